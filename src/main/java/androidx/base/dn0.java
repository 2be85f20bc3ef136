/*
 * Holds two static methods, a and b, both with empty bodies.
 */
package androidx.base;

public final class dn0 {
    // 空实现
    public static void a() {
    }

    public static void b() {
    }
}
