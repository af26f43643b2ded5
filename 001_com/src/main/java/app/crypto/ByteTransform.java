package app.crypto;

import com.google.errorprone.annotations.Immutable;

import java.security.GeneralSecurityException;

/**
 * Functional interface for cryptographic primitives that transform one byte array into another.
 */
@Immutable
public interface ByteTransform {
  byte[] transform(byte[] buffer, int termId) throws GeneralSecurityException;
}
