package crypto;

import com.google.crypto.tink.aead.AesGcmKeyManager;

import java.security.GeneralSecurityException;

/** The AES-GCM key type that the AEAD setup registers. */
final class AccountRouter {
    String getConfigName() {
        return "type.googleapis.com/google.crypto.tink.AesGcmKey";
    }

    /** Registers the key type; newKeyAllowed lets keysets make new keys of it. */
    static void setEnabled(boolean newKeyAllowed) throws GeneralSecurityException {
        AesGcmKeyManager.register(newKeyAllowed);
    }
}
