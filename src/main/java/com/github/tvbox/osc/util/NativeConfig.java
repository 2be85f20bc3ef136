/*
 * Fetches configuration strings by key from a native library and returns them either as stored or
 * AES-decrypted with a key from the same library; any failure yields an empty string.
 */
package com.github.tvbox.osc.util;

import androidx.base.AES;

public final class NativeConfig {
    private static final String TAG = "NativeConfig";

    static {
        try {
            // A load failure is swallowed so the class still initialises; the native calls then
            // throw, and getConfigValue catches that.
            System.loadLibrary("nativeconfig");
        } catch (Throwable ignored) {
        }
    }

    private static native String nativeGetCipher(String key);

    private static native String nativeGetAesKey();

    public static String getConfigValue(String key) {
        try {
            String encoded = nativeGetCipher(key);
            if (encoded == null || encoded.isEmpty()) {
                return "";
            }
            // hdtv_type, and any value starting with "http" or "fake", skips decryption.
            if ("hdtv_type".equals(key)) {
                return encoded;
            }
            if (encoded.startsWith("http") || encoded.startsWith("fake")) {
                return encoded;
            }
            // Other values are decrypted with the key supplied by the native library
            String aesKey = nativeGetAesKey();
            String decoded = AES.decrypt(encoded, aesKey);
            // Null or empty decryption output also becomes "", which callers cannot tell apart
            // from a missing key.
            return (decoded != null && !decoded.isEmpty()) ? decoded : "";
        } catch (Throwable e) {
            return "";
        }
    }
}
