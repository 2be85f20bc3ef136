/*
 * Holds one static method, a, whose body is empty, so a call returns immediately.
 */
package androidx.base;

public final class m91 {
    // 空实现
    public static void a() {
    }
}
