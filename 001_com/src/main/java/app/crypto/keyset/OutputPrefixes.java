package app.crypto.keyset;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class OutputPrefixes {
    public static final byte[] emptyPrefix = new byte[0];

    /**
     * Returns the 5-byte output prefix for {@code key}, or an empty array for RAW keys.
     */
    public static byte[] outputPrefix(com.google.crypto.tink.proto.Keyset.Key key) throws GeneralSecurityException {
        // LEGACY and CRUNCHY share lead byte 0 and TINK uses 1. Each is followed by key.getKeyId() as a
        // 4-byte big-endian int, so the prefix is 1 + 4 = 5 bytes.
        switch (key.getOutputPrefixType()) {
            case LEGACY: // fall through
            case CRUNCHY: {
                return ByteBuffer.allocate(5).put(
                        (byte) 0).putInt(key.getKeyId()).array();
            }
            case TINK: {
                return ByteBuffer.allocate(5).put((byte) 1).putInt(key.getKeyId()).array();
            }
            case RAW:
                // RAW keys add no bytes in front of the output.
                return emptyPrefix;
            default:
                throw new GeneralSecurityException("unknown output prefix type");
        }
    }
}
