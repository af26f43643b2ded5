package com.netease.epay.sdk.base.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES of short texts with a key made from a text (its first 16 bytes, zero-padded). */
public class AES {
    private AES() {
    }

    public static byte[] encode(String data, String key) throws Exception {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }
}
