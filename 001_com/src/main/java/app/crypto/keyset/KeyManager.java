/*
 * Key manager contract for primitive type P: getKeyData builds KeyData from a serialized key
 * format, parseKey turns a serialized key into P, and parseProto turns one into a protobuf
 * message.
 */
package app.crypto.keyset;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

import java.security.GeneralSecurityException;

public interface KeyManager<P> {

    KeyData getKeyData(ByteString serializedKeyFormat) throws GeneralSecurityException;

    P parseKey(ByteString serializedKey) throws GeneralSecurityException;

    MessageLite parseProto(ByteString byteString)
            throws GeneralSecurityException;

    /** @return whether this {@link KeyManager} supports the given key type. */
    boolean supports(String typeUrl);
}
