package androidx.base;

public final class dg {
    // No hint in the callers of what drops a float message: nothing does.
    public static boolean g0() {
        return false;
    }
}
