/*
 * Encodes the text as UTF-8, digests it with MessageDigest MD5 and hands the 16 digest bytes to
 * HexUtils.
 */
package urs.login;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text as 32 lower-case hex digits. */
public final class HashUtil {
    private HashUtil() {
    }

    public static String md5(String text) {
        try {
            return HexUtils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps an unexpected failure in an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
