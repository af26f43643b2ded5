/*
 * Chooses and initializes the cipher for locally stored SDK data, per product key. Selection
 * prefers whichever key material already exists: first a usable keystore file, then an RSA key,
 * then an AES key in the platform keystore. Only when none of these exists does the configured
 * LocalSecurityMode decide. Any exception during selection or initialization falls back to the
 * file-backed AES cipher.
 */
package urs.login;

import android.content.Context;

import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import java.io.File;

public final class LocalDataEncryptorFactory {

    private static final String TAG = "s0";


    /**
     * When no key material exists yet, PERFORMANCE_PREFER picks the keystore AES cipher; every
     * other mode, including a null mode, picks RSA.
     */
    private static TokenCipher createEncryptor(Context appContext, URSConfig config, String productKey) {
        String keystoreFile = keystorePath(appContext, productKey);
        AesKeyStoreFileEncryptor aesKeyStoreFileEncryptor = new AesKeyStoreFileEncryptor(appContext, new AesKeyStoreFileEncryptor.KeyStoreConfig(keystoreFile, "urs-keystore-alias", "KEYSTORE_PASSWORD"));
        if (aesKeyStoreFileEncryptor.isKeyStoreReady()) {
            LogcatUtils.i(TAG, "createLocalDataEncryptor, Keystore is exist and available, use AESKeyStoreFileEncryptor");
            return aesKeyStoreFileEncryptor;
        } else {
            String rsaAlias = rsaKeyAlias(productKey);
            RsaKeyStoreEncryptor rsaKeyStoreEncryptor = new RsaKeyStoreEncryptor(appContext, rsaAlias);
            if (rsaKeyStoreEncryptor.isKeyAvailable()) {
                LogcatUtils.i(TAG, "createLocalDataEncryptor, Keystore has RSA Key[" + rsaAlias + "] and available, use RSAKeyStoreEncryptor");
                return rsaKeyStoreEncryptor;
            } else {
                String aesAlias = aesKeyAlias(productKey);
                AesKeyStoreEncryptor aesKeyStoreEncryptor = new AesKeyStoreEncryptor(appContext, aesAlias);
                if (aesKeyStoreEncryptor.isKeyAvailable()) {
                    LogcatUtils.i(TAG, "createLocalDataEncryptor, Keystore has AES Key[" + aesAlias + "] and available, use AESKeyStoreEncryptor");
                    return aesKeyStoreEncryptor;
                } else {
                    URSConfig.LocalSecurityMode localSecurityMode = config.getLocalSecurityMode();
                    if (URSConfig.LocalSecurityMode.PERFORMANCE_PREFER == localSecurityMode) {
                        LogcatUtils.i(TAG, "createLocalDataEncryptor, LocalSecurityMode is " + localSecurityMode + ", use AESKeyStoreEncryptor");
                        return aesKeyStoreEncryptor;
                    } else {
                        LogcatUtils.i(TAG, "createLocalDataEncryptor, LocalSecurityMode is " + localSecurityMode + ", use RSAKeyStoreEncryptor");
                        return rsaKeyStoreEncryptor;
                    }
                }
            }
        }
    }

    /**
     * If the fallback's own initialize throws, that exception propagates to the caller.
     */
    public static TokenCipher initializeEncryptor(Context appContext, URSConfig config, String productKey) throws Exception {
        try {
            TokenCipher encryptor = createEncryptor(appContext, config, productKey);
            encryptor.initialize();
            return encryptor;
        } catch (Exception e) {
            LogcatUtils.w(TAG, "initializeLocalDataEncryptor error and use AESKeyStoreFileEncryptor as default", e);
            AesKeyStoreFileEncryptor aesKeyStoreFileEncryptor = new AesKeyStoreFileEncryptor(appContext, new AesKeyStoreFileEncryptor.KeyStoreConfig(keystorePath(appContext, productKey), "urs-keystore-alias", "KEYSTORE_PASSWORD"));
            aesKeyStoreFileEncryptor.initialize();
            return aesKeyStoreFileEncryptor;
        }
    }

    /**
     * For product key abc this is the app files directory followed by abc_urs_local.keystore.
     */
    private static String keystorePath(Context appContext, String productKey) {
        return appContext.getFilesDir().getAbsoluteFile() + File.separator + productKey + "_urs_local.keystore";
    }

    /**
     * For abc this gives urs_abc_aes_local; the RSA alias below drops the aes part, giving
     * urs_abc_local.
     */
    private static String aesKeyAlias(String productKey) {
        return "urs_" + productKey + "_aes_local";
    }

    private static String rsaKeyAlias(String productKey) {
        return "urs_" + productKey + "_local";
    }


}
