package app.crypto.keyset;

import java.security.GeneralSecurityException;

/**
 * wrap merges an f_2 of B primitives into one P, and the two getters name B and P.
 */
public interface PrimitiveWrapper<B, P> {
    /** @return a wrapped primitive */
    P wrap(com.google.crypto.tink.PrimitiveSet<B> primitives)
            throws GeneralSecurityException;

    /** @return the primitive class associated with this wrapper */
    Class<P> getPrimitiveClass();

    /** @return the input class associated with this wrapper */
    Class<B> getInputClass();
}
