/*
 * Requests permissions with the fixed request code 1001, which
 * VoiceSearchDialog.onPermissionResult also checks.
 */
package androidx.base;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionHelper {
    // 请求码 1001：ScaledBaseActivity.onRequestPermissionsResult 等待的就是它
    public static void request(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1001);
    }
}
