/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters. A null string
 * or any hashing failure gives the empty string.
 */
package androidx.base;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MD5 {
    // 字符串的 MD5（小写十六进制）
    public static String encode(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // A negative byte such as -1 prints as ff, because %02x formats a byte as its
                // unsigned value.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
