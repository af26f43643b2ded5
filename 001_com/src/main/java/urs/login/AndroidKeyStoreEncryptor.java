/*
 * Base for token ciphers whose key lives in the Android Keystore under one alias. Subclasses
 * supply encrypt and decrypt, while this class opens the keystore and judges whether the stored
 * key still works. isKeyAvailable counts a key as usable only if a trial encryption succeeds. It
 * deletes an entry that fails, so a later setup can create that entry afresh.
 */
package urs.login;

import android.content.Context;

import com.netease.urs.utils.LogcatUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;

public abstract class AndroidKeyStoreEncryptor implements TokenCipher {
    protected final Context context;
    protected final String alias;
    protected KeyStore keyStore;

    public AndroidKeyStoreEncryptor(Context context, String alias) {
        this.context = context;
        this.alias = alias;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded before any alias lookup. A failure here is rethrown
            // unchecked, so the constructor itself fails.
            keyStore.load(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 检查key状态是否可用。该key存在，并能正常加密，则认为能正常使用
     */
    public boolean isKeyAvailable() {
        try {
            if (!keyStore.containsAlias(alias)) {
                //key别名都不存在 那就是真没有。
                LogcatUtils.i(this.getClass().getSimpleName(),
                        "checkExistAvailability, key alias not exist.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        //key别名在里面
        try {
            LogcatUtils.i(this.getClass().getSimpleName(),
                    "checkExistAvailability, key alias exist, encrypt test...");
            // Trial encryption through the subclass's encrypt; its output is discarded.
            encrypt("URS");
            LogcatUtils.i(this.getClass().getSimpleName(),
                    "checkExistAvailability, key alias exist, encrypt success");
            return true;
        } catch (Exception e) {
            //出这个异常得把老的key给删了
            LogcatUtils.e(this.getClass().getSimpleName(),
                    "checkExistAvailability, key alias exist, but cause exception, delete keyAlias...",
                    e);
            try {
                keyStore.deleteEntry(alias);
                LogcatUtils.i(this.getClass().getSimpleName(),
                        "checkExistAvailability, key alias exist, but cause exception, delete keyAlias success");
            } catch (KeyStoreException e1) {
                LogcatUtils.e(this.getClass().getSimpleName(),
                        "checkExistAvailability, key alias exist, but cause exception, delete keyAlias fail",
                        e1);
            }
            // Returns false even when the delete itself failed.
            return false;
        }
    }
}
