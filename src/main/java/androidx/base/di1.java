/*
 * Holds one static method, c, which ignores its Context and returns immediately.
 */
package androidx.base;

import android.content.Context;

public final class di1 {
    // 空实现
    public static void c(Context ctx) {
    }
}
