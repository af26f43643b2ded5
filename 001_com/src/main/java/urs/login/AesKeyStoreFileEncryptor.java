/*
 * Keeps a 128-bit AES key in a password-protected key store file and uses it to encrypt and
 * decrypt token strings. initialize must run first, because it is what writes the key store file.
 * After that, encrypt and decrypt reload the file on every call, read the entry under the
 * configured alias and pass the key's HexUtils.toHex form to AesUtils. The writer and the readers
 * both use the same KeyStoreConfig path, alias and password, so changing any of them leaves an
 * existing file unreadable by this code.
 */
package urs.login;

import android.content.Context;

import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用基于keyStore本地文件的AES加密机制
 */
public class AesKeyStoreFileEncryptor implements TokenCipher {
    private final static String LOG_TAG = "d";
    private final Context context;
    private final KeyStoreConfig config;

    /**
     * Reports only that a file exists at the configured path. It does not open the file or check
     * that the alias entry can be read.
     */
    public boolean isKeyStoreReady() {
        return keyStoreFileExists();
    }

    public static class KeyStoreConfig {
        public final String path;
        public final String alias;
        public final String password;

        public KeyStoreConfig(String path, String alias, String password) {
            this.path = path;
            this.alias = alias;
            this.password = password;
        }
    }

    public AesKeyStoreFileEncryptor(Context context, KeyStoreConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Synchronized so that two initialize calls on the same instance cannot both find no file and
     * both write one. An existing file is kept as it is, along with its old key.
     */
    private synchronized void createKeyStore() throws URSException {
        try {
            if (keyStoreFileExists()) {
                return;
            }
            //keyStoreFile 不存在
            long startTime = System.currentTimeMillis();
            LogcatUtils.i(LOG_TAG, "CreateKeyStore Start...");
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null sets up an empty key store, which must happen before an entry can
            // be set.
            ks.load(null, null);
            KeyGenerator kg = KeyGenerator.getInstance("AES");
            kg.init(128, new SecureRandom());

            SecretKeySpec key = (SecretKeySpec) kg.generateKey();
            ks.setKeyEntry(config.alias, key, config.password.toCharArray(), null);
            FileOutputStream os = new FileOutputStream(config.path);
            try {
                ks.store(os, config.password.toCharArray());
            } finally {
                os.close();
            }
            LogcatUtils.ih(LOG_TAG,
                    "CreateKeyStore End, cost: " + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one from the existence check or from the write, surfaces as
            // URSException code 661001 with the cause attached.
            throw URSException.create(661001, "创建KeyStore文件失败", e);
        }
    }

    /**
     * 加载加密密钥, 密钥用于加解密
     */
    private String loadKey() throws Exception {
        // Throws FileNotFoundException when initialize has not yet created the file.
        InputStream is = new FileInputStream(config.path);
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            ks.load(is, config.password.toCharArray());
        } finally {
            is.close();
        }
        Key key = ks.getKey(config.alias, config.password.toCharArray());
        byte[] blockBytes = key.getEncoded();
        return HexUtils.toHex(blockBytes);
    }

    @Override
    public String encrypt(String plain) throws Exception {
        // The key is read from the file on every call, so a replaced key store file takes effect
        // at once without a new instance.
        final String key = loadKey();
        return AesUtils.encryptCbc(plain, key, key);
    }

    @Override
    public String decrypt(String cipher) throws Exception {
        final String key = loadKey();
        return AesUtils.decryptCbc(cipher, key, key);
    }

    private boolean keyStoreFileExists() {
        return new File(config.path).exists();
    }

    @Override
    public String getName() {
        return "AESKeyStoreFileEncryptor";
    }

    @Override
    public void initialize() throws Exception {
        createKeyStore();
    }
}
