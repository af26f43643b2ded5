package app.crypto.keyset;

import java.security.GeneralSecurityException;

/**
 * verifyMac reports a mismatch only by throwing, so callers must not swallow its exception.
 */
public interface MacPrimitive {
    /**
     * Computes a message authentication code (MAC) for the given data.
     */
    byte[] computeMac(byte[] data) throws GeneralSecurityException;

    /**
     * Verifies {@code mac} against {@code data}.
     *
     * @throws GeneralSecurityException if verification fails
     */
    void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException;
}
