/*
 * Registers the AEAD configs before each test and checks the primitive that Tink's KeysetHandle
 * returns. Tagged keys prefix the ciphertext with a format byte and the primary key id, while raw
 * keys add no prefix. Tampered or truncated input fails with a GeneralSecurityException. The
 * class-name check confirms that the primitive handed back is the AeadWrapper one.
 */
package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AeadWrapperTest {
    @Before
    public void register() throws GeneralSecurityException {
        // Runs before each test so that getPrimitive below resolves through the registered
        // configs.
        AeadConfig.registerConfigs();
    }

    private static Aead aead(KeysetHandle handle) throws GeneralSecurityException {
        return handle.getPrimitive(Aead.class);
    }

    @Test
    public void encryptsUnderThePrimaryKeyAndDecrypts() throws Exception {
        KeysetHandle handle = KeysetHandle.generateNew(KeyTemplates.get("AES128_GCM"));
        Aead aead = aead(handle);
        byte[] plain = "role 123".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = aead.encrypt(plain, "ad".getBytes(StandardCharsets.UTF_8));
        // 5 bytes of key id in front of the ciphertext
        assertEquals(1, cipher[0]);
        // Bytes 1 to 4, read as a big-endian int, equal the keyset's primary key id.
        assertEquals(handle.getKeysetInfo().getPrimaryKeyId(),
                java.nio.ByteBuffer.wrap(cipher, 1, 4).getInt());
        assertArrayEquals(plain, aead.decrypt(cipher, "ad".getBytes(StandardCharsets.UTF_8)));
        assertTrue(aead.getClass().getName().startsWith(AeadWrapper.class.getName()));
    }

    @Test
    public void rawKeysGetTheWholeInputAndFailuresEndInOneError() throws Exception {
        Aead raw = aead(KeysetHandle.generateNew(KeyTemplates.get("AES128_GCM_RAW")));
        // A raw key adds no prefix, so the whole ciphertext goes to the key; null associated data
        // is accepted.
        byte[] cipher = raw.encrypt(new byte[]{1, 2, 3}, null);
        assertArrayEquals(new byte[]{1, 2, 3}, raw.decrypt(cipher, null));
        byte[] tampered = Arrays.copyOf(cipher, cipher.length);
        // Flips the lowest bit of the final byte, which lies inside the authentication tag.
        tampered[tampered.length - 1] ^= 1;
        GeneralSecurityException e = assertThrows(GeneralSecurityException.class, () -> raw.decrypt(tampered, null));
        // The failure surfaces as a single error with one fixed message.
        assertEquals("decryption failed", e.getMessage());
        // Three bytes are shorter than any valid ciphertext, so decryption fails as well.
        assertThrows(GeneralSecurityException.class, () -> raw.decrypt(new byte[3], null));
    }
}
