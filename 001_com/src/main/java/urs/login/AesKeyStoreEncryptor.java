/*
 * Encrypts and decrypts strings with an AES-256 GCM key held in the Android Keystore under the
 * alias from the base class. Both encrypt and decrypt create the key on demand if the alias is
 * missing, so initialize is optional. The output is hex text of the IV followed by the ciphertext
 * and tag. A key created after the old one is lost is a new random key, so it cannot decrypt text
 * produced before.
 */
package urs.login;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.netease.urs.utils.LogcatUtils;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Uses keyStore and alias from AndroidKeyStoreEncryptor, so both must be ready before any method
 * here runs.
 */
public class AesKeyStoreEncryptor extends AndroidKeyStoreEncryptor {

    private static final String TAG = "c";

    @Override
    public String getName() {
        return "AESKeyStoreEncryptor";
    }

    public AesKeyStoreEncryptor(Context context, String alias) {
        super(context, alias);
    }

    @Override
    public void initialize() throws Exception {
        // Create new key.
        generateAesKey();
    }

    @Override
    public String encrypt(String data) throws Exception {
        // Empty or null input gives null rather than an encrypted empty string.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        if (!keyStore.containsAlias(alias)) {
            generateAesKey();
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the provider picks a fresh one for each call; it is read back from
        // the cipher and stored with the output.
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
        // Generate IV, initialization vector.
        byte[] iv = cipher.getIV();

        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // Layout is IV then ciphertext with tag. For "hello" (5 bytes), a 12-byte IV and a 16-byte
        // tag give 33 bytes, or 66 hex characters.
        byte[] encryptedData = new byte[iv.length + encrypted.length];
        // Add iv to encrypted data.
        System.arraycopy(iv, 0, encryptedData, 0, iv.length);
        System.arraycopy(encrypted, 0, encryptedData, iv.length, encrypted.length);
        return HexUtils.toHex(encryptedData);
    }

    @Override
    public String decrypt(String encryptedDataStr) throws Exception {
        if (TextUtils.isEmpty(encryptedDataStr)) {
            return null;
        }
        if (!keyStore.containsAlias(alias)) {
            generateAesKey();
        }
        // convert hex string to byte array.
        byte[] encryptedData = HexUtils.fromHex(encryptedDataStr);
        // Because encryptedData add IV to the first 12 bytes.
        byte[] iv = new byte[12];
        // The first 12 bytes are taken as the IV. Input shorter than 12 bytes makes this length
        // negative and throws.
        byte[] encrypted = new byte[encryptedData.length - iv.length];

        System.arraycopy(encryptedData, 0, iv, 0, iv.length);
        System.arraycopy(encryptedData, iv.length, encrypted, 0, encrypted.length);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 128-bit tag length must match encryption; wrong key or altered bytes make doFinal
        // throw instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new GCMParameterSpec(128, iv));

        byte[] decrypted = cipher.doFinal(encrypted);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private SecretKey getSecretKey() throws Exception {
        // Keystore keys have no password, so null is passed; this returns null if the alias is
        // absent.
        return (SecretKey) keyStore.getKey(alias, null);
    }

    private void generateAesKey() throws Exception {
        // Check if alias is already exist.
        if (keyStore.containsAlias(alias)) {
            // The early return means a second call never replaces an existing key.
            return;
        }
        long start = System.currentTimeMillis();
        LogcatUtils.i(TAG, "GenerateKey Start...");

        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.YEAR, 999);

        KeyGenerator keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        KeyGenParameterSpec spec =
                new KeyGenParameterSpec.Builder(
                        alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setKeySize(256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setCertificateNotBefore(startTime.getTime())
                        .setCertificateNotAfter(endTime.getTime())
                        .build();

        keyGenerator.init(spec);
        keyGenerator.generateKey();
        LogcatUtils.ih(TAG,
                "GenerateKey End, cost: " + (System.currentTimeMillis() - start) + "ms");
    }

}
