/*
 * Holds one static method, a, which ignores its Activity and returns immediately.
 */
package androidx.base;

import android.app.Activity;

public final class fm {
    // 空实现
    public static void a(Activity activity) {
    }
}
