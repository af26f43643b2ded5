package app.crypto.keyset;

import java.io.IOException;

import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.Keyset;

/**
 * Use read with write, and readEncrypted with writeEncrypted, from KeysetWriter.
 */
public interface KeysetReader {
    /**
     * @throws IOException if there is a problem reading the keyset.
     */
    Keyset read() throws IOException;

    /**
     * @throws IOException if there is a problem reading the keyset.
     */
    EncryptedKeyset readEncrypted() throws IOException;
}
