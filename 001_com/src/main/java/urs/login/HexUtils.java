/*
 * Hex helpers that compare hex strings numerically through BigInteger and convert bytes to
 * lowercase hex and back. They also render a string's UTF-8 bytes as uppercase hex. toHex and
 * fromHex are inverses for even-length lowercase or uppercase input.
 */
package urs.login;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class HexUtils {
    public static int compareHexStrings(@NonNull String a, @NonNull String b) {
        // Both strings are parsed as base-16 numbers, so "0a" equals "a" and leading zeros do not
        // affect order; a non-hex string throws NumberFormatException.
        BigInteger bigA = new BigInteger(a, 16);
        BigInteger bigB = new BigInteger(b, 16);
        return bigA.compareTo(bigB);
    }

    private static final String digits = "0123456789abcdef";

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }

        final StringBuilder hex = new StringBuilder(2 * data.length);
        for (final byte b : data) {
            // The masks split the byte into high and low nibbles; for b = -1 (0xFF) both indexes
            // are 15, appending "ff".
            hex.append(digits.charAt((b & 0xF0) >> 4)).append(digits.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    /**
     * Converts a string that represents an hexadecimal number to an array of byte.
     */
    public static byte[] fromHex(String s) {
        if (s == null) {
            return null;
        }
        // An odd-length string loses its last character; "abc" yields the single byte 0xab.
        int len = s.length() / 2;
        byte[] r = new byte[len];
        for (int i = 0; i < len; i++) {
            // Integer.valueOf reads "ff" as 255, and byteValue narrows it to -1.
            r[i] = Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return r;
    }

    private static String toHexUpper(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes == null) {
            return hex.toString().toUpperCase();
        }
        for (byte b : bytes) {
            // Masking with 0xFF avoids sign extension; one-digit results such as "a" for 10 are
            // padded to "0a".
            String s = Integer.toHexString(b & 0xFF);
            if (s.length() == 1) {
                hex.append("0").append(s);
            } else {
                hex.append(s);
            }
        }
        return hex.toString().toUpperCase();
    }

    public static int compareBigHex(@NonNull BigInteger bigA, @NonNull String b) {
        BigInteger bigB = new BigInteger(b, 16);
        return bigA.compareTo(bigB);
    }

    public static String stringToHex(String string) {
        if (string == null) {
            return null;
        }
        return toHexUpper(string.getBytes(StandardCharsets.UTF_8));
    }
}
