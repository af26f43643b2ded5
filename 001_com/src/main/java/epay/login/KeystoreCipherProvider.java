/*
 * Supplies AES/CBC/PKCS7 ciphers from a key held in the AndroidKeyStore under a fixed alias.
 * isSupported generates that key, and isKeyStored checks whether the alias exists. getCipher
 * returns null when the key is absent or any step throws. The keystore is loaded before each
 * access.
 */
package epay.login;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class KeystoreCipherProvider implements CipherProvider{
    /**
     * This stays null if AndroidKeyStore is unavailable; isKeyStored and isSupported then return
     * false, and getCipher reaches its catch and returns null.
     */
    private KeyStore keyStore;

    protected KeystoreCipherProvider(){
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Cipher getCipher(boolean isEncryptMode, byte[] iv) {
        try {
            // Before the keystore can be accessed, it must be loaded.
            keyStore.load(null);
            // AndroidKeyStore keys take no password, hence the null.
            SecretKey key = (SecretKey) keyStore.getKey("epaysdk_54mb6YC8", null);
            if(key==null)
                return null;

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Encryption lets the provider choose a random IV, which can be read from the cipher's
            // getIV(); decryption must be given that same IV.
            if(isEncryptMode)
                cipher.init(Cipher.ENCRYPT_MODE, key);
            else
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            return cipher;
        } catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean isKeyStored() {
        if(keyStore==null)
            return false;

        try {
            keyStore.load(null);
            return keyStore.containsAlias("epaysdk_54mb6YC8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isSupported() {
        if(keyStore == null)
            return false;

        try {
            // Create new key
            KeyGenerator keyGenerator= KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyStore.load(null);
            KeyGenParameterSpec.Builder p=new KeyGenParameterSpec.Builder(
                    "epaysdk_54mb6YC8",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
            );
            // This block mode and padding must match the "AES/CBC/PKCS7Padding" transformation in
            // getCipher, or cipher init fails.
            p.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            p.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(p.build());
            keyGenerator.generateKey();

            return true;
        } catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
