package androidx.base;

public final class s0 {
    public static String a(String a, String b) {
        return a + b;
    }
}
