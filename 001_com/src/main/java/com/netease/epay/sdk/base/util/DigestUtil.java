/*
 * Hashes text with MD5 and renders the digest as lower-case hex.
 */
package com.netease.epay.sdk.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of the SDK's identifiers. */
public class DigestUtil {
    private DigestUtil() {
    }

    /** Lower-case hex MD5 of the UTF-8 text; null for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // %02x keeps each byte's leading zero, so the 16-byte digest always gives 32
                // characters; for example, byte 0x0a becomes "0a", not "a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this case is rethrown unchecked
            // instead of being returned as a value.
            throw new IllegalStateException(e);
        }
    }
}
