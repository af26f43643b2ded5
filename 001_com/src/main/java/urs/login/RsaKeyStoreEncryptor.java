/*
 * Encrypts and decrypts strings with a 2048-bit RSA key pair held in the Android Keystore under
 * the base class alias, creating the pair on demand. The UTF-8 bytes are split into 240-byte
 * pieces, each piece is encrypted with the public key using PKCS#1 padding, and the 256-byte
 * results are joined and hex-encoded. decrypt reverses this with the private key, 256 bytes at a
 * time, and decodes the joined bytes as UTF-8. A pair created after the old one is lost cannot
 * decrypt earlier output.
 */
package urs.login;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.netease.urs.utils.LogcatUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;

public class RsaKeyStoreEncryptor extends AndroidKeyStoreEncryptor {

    /**
     * Log tag for key pair generation timing.
     */
    private static final String TAG = "s3";

    @Override
    public String getName() {
        return "RSAKeyStoreEncryptor";
    }

    public RsaKeyStoreEncryptor(Context context, String alias) {
        super(context, alias);
    }

    @Override
    public void initialize() throws Exception {
        // generate key pair.
        generateKeyPair();
    }

    @Override
    public String encrypt(String data) throws Exception {
        // Empty or null input returns null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        if (!keyStore.containsAlias(alias)) {
            generateKeyPair();
        }
        // A freshly loaded local KeyStore shadows the inherited field; load(null) is required
        // before entries can be read.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        KeyStore.Entry entry = keyStore.getEntry(alias, null);
        // An entry of another kind under this alias gives null rather than an exception.
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            return null;
        }

        PublicKey publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        List<byte[]> byteList = new ArrayList<>();
        int length = 0;
        // 240 bytes stays under the 245-byte limit of PKCS#1 padding with a 2048-bit key, and each
        // piece encrypts to 256 bytes.
        int maxSize = 240;

        // Each packet is split with a certain length and then encrypted.
        for (int offset = 0; offset < bytes.length; offset += maxSize) {
            // Calculate the length of the current chunk.
            int chunkSize = Math.min(maxSize, bytes.length - offset);
            // The last piece may be shorter. For 500 bytes the pieces are 240, 240 and 20, giving
            // 3 × 256 = 768 bytes, or 1536 hex characters.
            byte[] chunk = new byte[chunkSize];
            // Copy data.
            System.arraycopy(bytes, offset, chunk, 0, chunkSize);
            byte[] encrypted = rsaEncrypt(chunk, publicKey);
            // Save encrypted data.
            byteList.add(encrypted);
        }

        for (byte[] item : byteList) {
            length += item.length;
        }

        // Create new ByteBuffer.
        ByteBuffer buffer = ByteBuffer.allocate(length);

        // Add each encrypted data bytes to ByteBuffer.
        for (byte[] item : byteList) {
            buffer.put(item);
        }

        // Convert ByteBuffer to byte[].
        byte[] array = buffer.array();
        return HexUtils.toHex(array);
    }

    @Override
    public String decrypt(String dataStr) throws Exception {
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        // Creating a pair here means a fresh key, which cannot decrypt data made with an earlier
        // one.
        if (!keyStore.containsAlias(alias)) {
            generateKeyPair();
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(alias, null);
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            return null;
        }

        PrivateKey privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        // convert hex string to byte array.
        byte[] bytes = HexUtils.fromHex(dataStr);
        List<byte[]> byteList = new ArrayList<>();
        int length = 0;
        // Get the length of the bytes array.
        int totalLength = bytes.length;
        // One RSA block for a 2048-bit key. The decoded input must be a whole number of 256-byte
        // blocks, or arraycopy throws on the last block.
        int maxSize = 256;

        // Each packet is split with a certain length and then decrypt.
        for (int offset = 0; offset < totalLength; offset += maxSize) {
            byte[] chunk = new byte[maxSize];
            System.arraycopy(bytes, offset, chunk, 0, maxSize);
            // Holds decrypted plaintext despite its name; each block yields up to 240 bytes.
            byte[] encrypted = rsaDecrypt(chunk, privateKey);
            // Save decrypted data.
            byteList.add(encrypted);
        }

        for (byte[] item : byteList) {
            length += item.length;
        }

        // Create new ByteBuffer.
        ByteBuffer buffer = ByteBuffer.allocate(length);

        // Add each decrypted data bytes to ByteBuffer.
        for (byte[] item : byteList) {
            buffer.put(item);
        }

        // Convert ByteBuffer to byte array.
        byte[] array = buffer.array();

        // Decoding after joining all blocks lets a multi-byte UTF-8 character split across two
        // pieces come back whole.
        return new String(array, StandardCharsets.UTF_8);
    }

    private void generateKeyPair() throws Exception {
        // Whether key exists.
        if (keyStore.containsAlias(alias)) {
            // An existing pair is kept, so repeated calls never replace it.
            return;
        }
        long start = System.currentTimeMillis();
        LogcatUtils.i(TAG, "GenerateKeyPair Start...");
        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");

        // Set certificate validity check.
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.YEAR, 999);

        KeyGenParameterSpec parameterSpec =
                new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA512)
                        .setKeySize(2048)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setCertificateNotBefore(startTime.getTime())
                        .setCertificateNotAfter(endTime.getTime())
                        .build();
        keyPairGenerator.initialize(parameterSpec);
        keyPairGenerator.generateKeyPair();
        LogcatUtils.ih(TAG,
                "GenerateKeyPair End, cost: " + (System.currentTimeMillis() - start) + "ms");
    }

    private byte[] rsaEncrypt(byte[] data, PublicKey key) throws Exception {
        // A new Cipher is created for each block.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private byte[] rsaDecrypt(byte[] data, PrivateKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
