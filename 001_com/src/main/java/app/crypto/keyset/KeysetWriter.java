package app.crypto.keyset;

import java.io.IOException;

import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.Keyset;

/**
 * writeEncrypted takes the same EncryptedKeyset type that KeysetReader.readEncrypted returns.
 */
public interface KeysetWriter {
    void write(Keyset keyset) throws IOException;

    void writeEncrypted(EncryptedKeyset keyset) throws IOException;
}
