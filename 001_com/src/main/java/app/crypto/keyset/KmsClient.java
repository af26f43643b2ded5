package app.crypto.keyset;

import java.security.GeneralSecurityException;

/**
 * KmsClients picks the first registered client whose supports accepts the URI.
 */
public interface KmsClient {
    /** Returns true if this client does support {@code keyUri}. */
    boolean supports(String keyUri);

    /**
     * @return an {@link Aead} for {@code keyUri}
     */
    Aead getAead(String keyUri) throws GeneralSecurityException;

}
