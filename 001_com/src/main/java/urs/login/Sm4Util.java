/*
 * Encrypts and decrypts text with SM4 in CBC mode with PKCS7 padding, using a new Bouncy Castle
 * provider instance for each cipher. Key, IV and ciphertext are all passed as hex strings and
 * decoded first. The public OrDefault methods never throw: on any failure they print the stack
 * trace and return their input unchanged, so callers cannot tell a failed call from a successful
 * one by type.
 */
package urs.login;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Sm4Util {

    public static String generateRandomKey() {
        String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int n = alphabet.length();
        StringBuilder stringBuilder = new StringBuilder();
        Random randomizer = new SecureRandom();
        // Draws 32 characters from the 62-character alphabet with SecureRandom, then passes the
        // string through HashUtil.md5.
        for (int i = 0; i < 32; i++) {
            stringBuilder.append(alphabet.charAt(randomizer.nextInt(n)));
        }
        return HashUtil.md5(stringBuilder.toString());
    }

    private static String decryptSm4(String key, String iv, String result) throws Exception {
        // Mode 2 is Cipher.DECRYPT_MODE; the plaintext bytes are turned into a String with the
        // platform default charset.
        Cipher cipher = createSm4Cipher(2, HexUtils.fromHex(key), HexUtils.fromHex(iv));
        return new String(cipher.doFinal(HexUtils.fromHex(result)));
    }

    private static Cipher createSm4Cipher(int mode, byte[] key, byte[] iv)
            throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS7Padding", new BouncyCastleProvider());
        cipher.init(mode, new SecretKeySpec(key, "SM4"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String encryptSm4(String key, String iv, String value) throws Exception {
        return HexUtils
                .toHex(createSm4Cipher(1, HexUtils.fromHex(key), HexUtils.fromHex(iv)).doFinal(value.getBytes()));
    }

    public static String decryptSm4OrDefault(String key, String iv, String result) {
        try {
            return decryptSm4(key, iv, result);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the still-encrypted hex input is returned as if it were plaintext.
            return result;
        }
    }

    public static String encryptSm4OrDefault(String key, String iv, String value) {
        try {
            return encryptSm4(key, iv, value);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

}
