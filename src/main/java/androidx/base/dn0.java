package androidx.base;

public final class dn0 {
    // 原始实现未随文件提供，调用方也看不出它做什么：保留空调用
    public static void a() {
    }

    public static void b() {
    }
}
