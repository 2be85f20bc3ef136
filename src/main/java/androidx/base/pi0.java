/*
 * Holds one static method, b, whose body is empty, so a call returns immediately.
 */
package androidx.base;

public final class pi0 {
    // 空实现
    public static void b() {
    }
}
