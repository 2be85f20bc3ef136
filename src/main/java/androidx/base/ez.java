/*
 * Holds one static method, b, whose body is empty, so a call returns immediately.
 */
package androidx.base;

public final class ez {
    // 空实现
    public static void b() {
    }
}
