/*
 * Returns PERMISSION_GRANTED or PERMISSION_DENIED for WRITE_EXTERNAL_STORAGE in the given context,
 * without requesting it.
 */
package androidx.base;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

public final class StoragePermission {
    // 存储权限状态
    public static int check(Context ctx) {
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
