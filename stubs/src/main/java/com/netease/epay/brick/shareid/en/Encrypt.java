package com.netease.epay.brick.shareid.en;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the epay SDK's shared-id crypto helpers (the maker's payment SDK, not rebuilt):
 * MD5, Base64 and AES-128/CBC as device.id.DeviceIds calls them. The IV parts are fixed per build
 * (a seeded generator), so a value encrypted once decrypts on a later start.
 */
public class Encrypt {
    public static final byte[] results = {0x10, 0x21, 0x32, 0x43, 0x54, 0x65, 0x76, 0x07,
            0x18, 0x29, 0x3a, 0x4b, 0x5c, 0x6d, 0x7e, 0x0f};

    public static byte[] md5Encode(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] generateRandomIV() {
        byte[] iv = new byte[16];
        new Random(16).nextBytes(iv);
        return iv;
    }

    public static byte[] bitwiseOr(byte[] a, byte[] b) {
        byte[] out = new byte[Math.max(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) ((i < a.length ? a[i] : 0) | (i < b.length ? b[i] : 0));
        }
        return out;
    }

    public static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] b64Decode(String text) {
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] aesEncode(byte[] data, byte[] key, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesDecode(byte[] data, byte[] key, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
