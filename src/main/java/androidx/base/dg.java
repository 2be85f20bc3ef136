package androidx.base;

public final class dg {
    // Nothing drops a float message.
    public static boolean g0() {
        return false;
    }
}
