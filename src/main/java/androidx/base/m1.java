/*
 * Holds one static method, w, which ignores its View and returns immediately.
 */
package androidx.base;

import android.view.View;

public final class m1 {
    // 空实现
    public static void w(View view) {
    }
}
