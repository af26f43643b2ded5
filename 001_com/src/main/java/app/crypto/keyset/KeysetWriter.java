package app.crypto.keyset;

import java.io.IOException;

import dispatch.DispatchInfo;

/**
 * writeEncrypted takes the same DispatchInfo type that KeysetReader.readEncrypted returns.
 */
public interface KeysetWriter {
    void write(com.google.crypto.tink.proto.Keyset keyset) throws IOException;

    void writeEncrypted(DispatchInfo keyset) throws IOException;
}
