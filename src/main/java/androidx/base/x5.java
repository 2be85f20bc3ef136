/*
 * Holds one static method, c, whose body is empty, so a call returns immediately.
 */
package androidx.base;

public final class x5 {
    // 空实现
    public static void c() {
    }
}
