package androidx.base;

/**
 * Hidden-value decoder of NativeConfig. Not written as a working decoder: every value reads as
 * null, so NativeConfig gives "".
 */
public final class AES {
    public static String decrypt(String encoded, String key) {
        return null;
    }
}
