/*
 * Turns account text into a Base64 data and IV pair and back, using a cipher from a CipherProvider
 * picked once in the constructor. Without a usable cipher the plain UTF-8 bytes are Base64-encoded
 * with an empty IV, and decryptWith reads such bytes back as UTF-8, so both paths round-trip.
 */
package epay.login;

import android.content.Context;

import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.SdkBase64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class AccountCipher {

    CipherProvider cipherProvider;
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Uses the keystore provider when it already holds a key or is supported; otherwise uses
     * file-based storage tied to the context.
     */
    public AccountCipher(Context context) {
        CipherProvider keystore = new KeystoreCipherProvider();
        this.cipherProvider = keystore.isKeyStored() || keystore.isSupported() ? keystore : new FileCipherProvider(context);
    }

    public String[] encrypt(String plainText) {
        Cipher cipher = canUseCipher() ? cipherProvider.getCipher(true, null) : null;
        return encryptWith(cipher, plainText.getBytes(CipherProvider.CHARSET));
    }

    /**
     * Slot 0 holds the data and slot 1 the IV, the order decrypt takes them in. If doFinal fails,
     * the exception is logged and the array is returned as filled so far.
     */
    String[] encryptWith(Cipher cipher, byte[] plainTextBytes) {
        String[] strings = new String[2];
        if (cipher != null) {
            //data编码
            try {
                byte[] iv = cipher.getIV();
                strings[1] = SdkBase64.encode(iv);
                byte[] encryptedBytes = cipher.doFinal(plainTextBytes);
                strings[0] = SdkBase64.encode(encryptedBytes);
                return strings;
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                ExceptionUtil.printException(e, null);
                return strings;
            }
        }
        strings[0] = SdkBase64.encode(plainTextBytes);
        strings[1] = SdkBase64.encode(EMPTY_BYTES);
        return strings;
    }

    public String decrypt(String encryptedData, String iv) {
        // iv must be the slot-1 value produced by encrypt.
        Cipher cipher = canUseCipher() ? cipherProvider.getCipher(false, SdkBase64.decode(iv)) : null;
        return decryptWith(cipher, SdkBase64.decode(encryptedData));
    }

    /**
     * True when a key is already stored, or else when the provider reports support.
     */
    private boolean canUseCipher(){
        boolean keyStored = cipherProvider.isKeyStored();
        return keyStored?keyStored:cipherProvider.isSupported();
    }

    String decryptWith(Cipher cipher, byte[] encryptedBytes) {
        if (cipher != null) {
            try {
                byte[] decryptedPwdBytes = cipher.doFinal(encryptedBytes);
                return new String(decryptedPwdBytes, CipherProvider.CHARSET);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                ExceptionUtil.printException(e, null);
            }
        }
        return new String(encryptedBytes, CipherProvider.CHARSET);
    }
}
