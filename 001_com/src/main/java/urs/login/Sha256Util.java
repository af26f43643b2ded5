/*
 * Hashes a string with SHA-256 and returns the digest as lowercase hex.
 */
package urs.login;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Sha256Util {
    /**
     * 将输入字符串进行 SHA-256 哈希，并返回十六进制表示的字符串
     * @param input 要哈希的原始字符串
     * @return 哈希后的十六进制字符串
     */
    public static String sha256Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder();
            for (byte b : hashBytes) {
                // 0xff & b turns the signed byte into 0..255. Byte -1 gives "ff", and byte 10
                // gives "a", which is padded to "0a", so the output is always 64 characters.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            // Checked exceptions are wrapped as unchecked. A null input also lands here, because
            // its NullPointerException is caught too.
            throw new RuntimeException("Error computing SHA-256 hash", e);
        }
    }
}
