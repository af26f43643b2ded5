/*
 * Provides a Tink PrimitiveWrapper that merges a PrimitiveSet of Aead keys into one Aead.
 * Encryption uses the primary entry and puts its identifier in front of the output. Decryption
 * chooses candidate keys by the leading identifier bytes and then falls back to raw keys.
 * register() adds the wrapper to the Registry, and AeadConfig calls it while its class
 * initialises.
 */
package crypto;

import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.Registry;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.PrimitiveWrapper;

import com.google.crypto.tink.subtle.Bytes;

public class AeadWrapper implements PrimitiveWrapper<Aead, Aead> {
    private static final Logger logger = Logger.getLogger(AeadWrapper.class.getName());
    // One instance, so that registering again, as the class initialiser of AeadConfig already
    // does, is accepted by the Registry.
    private static final AeadWrapper WRAPPER = new AeadWrapper();

    AeadWrapper() {
    }

    public static void register() throws GeneralSecurityException {
        Registry.registerPrimitiveWrapper(WRAPPER);
    }

    @Override
    public Class<Aead> getPrimitiveClass() {
        return Aead.class;
    }

    @Override
    public Class<Aead> getInputPrimitiveClass() {
        return Aead.class;
    }

    @Override
    public Aead wrap(final PrimitiveSet<Aead> primitives) {
        return new WrappedAead(primitives);
    }

    private static class WrappedAead implements Aead {
        private PrimitiveSet<Aead> primitives;

        public WrappedAead(PrimitiveSet<Aead> primitives) {
            this.primitives = primitives;
        }

        /**
         * The result is the primary's identifier followed by its ciphertext, so a 5-byte
         * identifier and 28 ciphertext bytes give 33 bytes. An empty identifier yields the bare
         * ciphertext, which the raw-key pass of decrypt reads.
         */
        @Override
        public byte[] encrypt(final byte[] plaintext, final byte[] associatedData) throws GeneralSecurityException {
            return Bytes.concat(
                    this.primitives.getPrimary().getIdentifier(),
                    this.primitives.getPrimary().getPrimitive().encrypt(plaintext, associatedData));
        }

        @Override
        public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData) throws GeneralSecurityException {
            // The first 5 bytes identify the key; try matching keys first, then raw keys on the whole input.
            if (ciphertext.length > 5) {
                // For a 33-byte input, prefix holds bytes 0 to 4 and ciphertextNoPrefix the other
                // 28. Inputs of 5 bytes or fewer skip this branch and go straight to the raw keys.
                byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
                byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
                List<PrimitiveSet.Entry<Aead>> entries = this.primitives.getPrimitive(prefix);
                for (PrimitiveSet.Entry<Aead> entry : entries) {
                    try {
                        return entry.getPrimitive().decrypt(ciphertextNoPrefix, associatedData);
                    } catch (GeneralSecurityException e) {
                        // A failure is logged and the next entry with the same identifier is
                        // tried, so one failing key does not stop the others.
                        logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
                    }
                }
            }
            // Raw entries get the whole input, first bytes included, because nothing was stripped
            // for them.
            List<PrimitiveSet.Entry<Aead>> rawEntries = this.primitives.getRawPrimitives();
            for (PrimitiveSet.Entry<Aead> entry : rawEntries) {
                try {
                    return entry.getPrimitive().decrypt(ciphertext, associatedData);
                } catch (GeneralSecurityException e) {
                }
            }
            // Reached when no entry decrypts. The individual causes are not attached.
            throw new GeneralSecurityException("decryption failed");
        }
    }
}
