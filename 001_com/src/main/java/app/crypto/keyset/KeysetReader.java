package app.crypto.keyset;

import java.io.IOException;

import dispatch.DispatchInfo;

/**
 * Use read with write, and readEncrypted with writeEncrypted, from KeysetWriter.
 */
public interface KeysetReader {
    /**
     * @throws IOException if there is a problem reading the keyset.
     */
    com.google.crypto.tink.proto.Keyset read() throws IOException;

    /**
     * @throws IOException if there is a problem reading the keyset.
     */
    DispatchInfo readEncrypted() throws IOException;
}
