package androidx.base;

/**
 * Hidden-value decoder of NativeConfig. Not written as a working decoder: every value reads as
 * null, so NativeConfig gives "".
 */
public final class f {
    public static String a(String encoded, String key) {
        return null;
    }
}
