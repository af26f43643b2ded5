/*
 * Builds the arithmetic of a prime field once. The constructor walks the powers of the generator
 * to fill expTable and logTable; multiply, inverse and log then turn products into sums of
 * exponents, while add and subtract work mod modulus directly. GaloisPoly takes its zero and one
 * from here and does each coefficient step through these methods.
 */
package reedsolomon;

/**
 * <p>The prime field GF(modulus) with a generator, as {@link ReedSolomonDecoder} works in it:
 * exp/log tables, inverse and modular arithmetic on symbols 0 .. modulus-1.</p>
 */
public final class GaloisField {

    /** The field of PDF417 error correction codewords: GF(929) with generator 3. */
    public static final GaloisField DEFAULT = new GaloisField(929, 3);

    private final int modulus;
    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly zero;
    private final GaloisPoly one;

    private GaloisField(int modulus, int generator) {
        this.modulus = modulus;
        expTable = new int[modulus];
        logTable = new int[modulus];
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            expTable[i] = x;
            // expTable[i] is generator^i mod modulus. The product stays below modulus × generator,
            // so 929 × 3 cannot overflow an int.
            x = (x * generator) % modulus;
        }
        // Stops before modulus-1 because expTable[modulus-1] is 1 again; including it would make
        // log(1) read modulus-1 instead of 0.
        for (int i = 0; i < modulus - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new GaloisPoly(this, new int[]{0});
        one = new GaloisPoly(this, new int[]{1});
    }

    GaloisPoly getZero() {
        return zero;
    }

    GaloisPoly getOne() {
        return one;
    }

    GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    int add(int a, int b) {
        return (a + b) % modulus;
    }

    int subtract(int a, int b) {
        return (modulus + a - b) % modulus;
    }

    int exp(int a) {
        return expTable[a];
    }

    int log(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return logTable[a];
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Relies on a^(modulus-1) = 1. In GF(929), inverse(3) is expTable[927] = 310, and 3 × 310
        // = 930 ≡ 1.
        return expTable[modulus - logTable[a] - 1];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
    }

    int getSize() {
        return modulus;
    }
}
