package app.crypto.keyset;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Both streams must be given matching associated data. Ciphertext is processed as a stream, so a
 * message never has to fit into a single array.
 */
public interface StreamingAead {
    /**
     * Returns a decrypting stream that reads from {@code ciphertextSource}.
     *
     * @param ciphertextSource The stream the ciphertext is read from.
     * @param associatedData The associated data.
     */
    InputStream newDecryptingStream(InputStream ciphertextSource, byte[] associatedData)
            throws GeneralSecurityException, IOException;

    /**
     * Returns an encrypting stream that writes the ciphertext to {@code ciphertextChannel}.
     *
     * @param ciphertextChannel The ciphertext destination for writing the ciphertext.
     * @param associatedData The associated data.
     */
    OutputStream newEncryptingStream(OutputStream ciphertextChannel,
                                     byte[] associatedData)
            throws GeneralSecurityException, IOException;
}
