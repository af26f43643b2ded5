/*
 * Hex-based AES helpers. Each method hex-decodes its key (and IV) through HexUtils, runs a
 * javax.crypto Cipher in a single doFinal call, and converts between UTF-8 text and hex. A null
 * input text returns null before any key check; every other failure comes out as URSException.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * Decrypts hex ciphertext with AES/ECB/PKCS5Padding. An empty key throws before the try block.
     * Bad hex, a wrong key length or bad padding are logged and rethrown with the cause attached.
     */
    public static String decryptEcb(String cipher, String keyHex) throws URSException {
        if (cipher == null) {
            return null;
        }
        if (TextUtils.isEmpty(keyHex)) {
            throw URSException.create(661003, "AES解密Key为空");
        }
        try {
            byte[] C = HexUtils.fromHex(cipher);
            Cipher aesECB = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec aesKey = new SecretKeySpec(HexUtils.fromHex(keyHex), "AES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            aesECB.init(2, aesKey);
            byte[] B = aesECB.doFinal(C);
            return new String(B, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogcatUtils.e("AESUtils", e);
            throw URSException.create(661003, "AES解密失败", e);
        }
    }

    /**
     * Needs both key and IV as hex and returns the plaintext as UTF-8. The empty-key exception is
     * raised inside the try block, so the catch wraps it again with the decryption-failure
     * message.
     */
    public static String decryptCbc(String cipherHex, String keyHex, String ivHex) throws URSException {
        if (cipherHex == null) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(keyHex)) {
                if (!TextUtils.isEmpty(ivHex)) {
                    byte[] cipherBytes = HexUtils.fromHex(cipherHex);
                    Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    instance.init(2, new SecretKeySpec(HexUtils.fromHex(keyHex), "AES"), new IvParameterSpec(HexUtils.fromHex(ivHex)));
                    return new String(instance.doFinal(cipherBytes), StandardCharsets.UTF_8);
                }
            }
            throw URSException.create(661003, "AES CBC解密key为空");
        } catch (Exception e) {
            throw URSException.create(661003, "AES CBC解密失败", e);
        }
    }

    /**
     * Encrypts UTF-8 text with mode 1 (Cipher.ENCRYPT_MODE) and returns hex, the inverse of
     * decryptCbc for the same key and IV. Because of PKCS7 padding, a 5-byte text becomes one
     * 16-byte block, which is 32 hex characters.
     */
    public static String encryptCbc(String plain, String keyHex, String ivHex) throws URSException {
        if (plain == null) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(keyHex)) {
                if (!TextUtils.isEmpty(ivHex)) {
                    byte[] fromHex = HexUtils.fromHex(keyHex);
                    SecretKeySpec secretKeySpec = new SecretKeySpec(fromHex, "AES");
                    Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    instance.init(1, secretKeySpec, new IvParameterSpec(HexUtils.fromHex(ivHex)));
                    return HexUtils.toHex(instance.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
                }
            }
            throw URSException.create(661002, "AES CBC加密key为空");
        } catch (Exception e) {
            throw URSException.create(661002, "AES CBC加密失败", e);
        }
    }
}
