/*
 * Encrypts and decrypts byte arrays together with associated data, reporting failures as
 * GeneralSecurityException.
 */
package app.crypto.keyset;

import java.security.GeneralSecurityException;

public interface Aead {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;

}
