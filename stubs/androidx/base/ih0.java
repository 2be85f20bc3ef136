// Stub: shrunk Kotlin null checks; hands on to kotlin-stdlib's Intrinsics.
package androidx.base;

import kotlin.jvm.internal.Intrinsics;

public final class ih0 {
    // parameter check
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    // expression check
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
