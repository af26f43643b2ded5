/*
 * Keeps polynomials normalised in the constructor and builds every result as a new GaloisPoly.
 * Each coefficient step goes through the owning GaloisField, so polynomials from different fields
 * must not be combined.
 */
package reedsolomon;

/**
 * <p>A polynomial over a {@link GaloisField}, coefficients held highest degree first and
 * without leading zeros (the zero polynomial is {0}).</p>
 */
final class GaloisPoly {

    private final GaloisField field;
    private final int[] coefficients;

    GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        // Stops one short of the end so that an all-zero input keeps a single 0: {0, 0, 5} becomes
        // {5}, and {0, 0} becomes {0}.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        // With no leading zeros the caller's array is kept as it is rather than copied, so callers
        // must not change it afterwards.
        this.coefficients = first == 0 ? coefficients
                : java.util.Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    int getDegree() {
        return coefficients.length - 1;
    }

    boolean isZero() {
        // Correct only because the constructor strips leading zeros, which leaves {0} as the sole
        // form of zero.
        return coefficients[0] == 0;
    }

    /** @return the coefficient of the x^degree term */
    int getCoefficient(int degree) {
        // Indexes from the end. For {2, 0, 5} (2x² + 5), getCoefficient(0) is 5 and
        // getCoefficient(2) is 2; a degree above getDegree goes out of bounds.
        return coefficients[coefficients.length - 1 - degree];
    }

    int evaluateAt(int a) {
        int result = 0;
        for (int c : coefficients) {
            // Horner's rule over the coefficients, highest degree first. {2, 0, 5} at a = 1 gives
            // 2, then 2, then 7.
            result = field.add(field.multiply(a, result), c);
        }
        return result;
    }

    GaloisPoly add(GaloisPoly other) {
        int[] big = coefficients.length >= other.coefficients.length ? coefficients : other.coefficients;
        int[] small = big == coefficients ? other.coefficients : coefficients;
        int[] sum = big.clone();
        // Aligns the shorter polynomial's low-order terms with the end of the longer one's array.
        int offset = big.length - small.length;
        for (int i = 0; i < small.length; i++) {
            sum[offset + i] = field.add(small[i], big[offset + i]);
        }
        return new GaloisPoly(field, sum);
    }

    GaloisPoly subtract(GaloisPoly other) {
        return add(other.negative());
    }

    GaloisPoly multiply(GaloisPoly other) {
        if (isZero() || other.isZero()) {
            return field.getZero();
        }
        int[] product = new int[coefficients.length + other.coefficients.length - 1];
        for (int i = 0; i < coefficients.length; i++) {
            for (int j = 0; j < other.coefficients.length; j++) {
                product[i + j] = field.add(product[i + j],
                        field.multiply(coefficients[i], other.coefficients[j]));
            }
        }
        return new GaloisPoly(field, product);
    }

    GaloisPoly negative() {
        int[] result = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            result[i] = field.subtract(0, coefficients[i]);
        }
        return new GaloisPoly(field, result);
    }

    GaloisPoly multiplyByScalar(int scalar) {
        if (scalar == 0) {
            return field.getZero();
        }
        int[] result = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            result[i] = field.multiply(coefficients[i], scalar);
        }
        return new GaloisPoly(field, result);
    }

    GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (coefficient == 0) {
            return field.getZero();
        }
        // copyOf pads zeros at the low end, shifting every term up by degree: {1, 2} times 3x²
        // gives {3, 6, 0, 0}.
        int[] result = java.util.Arrays.copyOf(multiplyByScalar(coefficient).coefficients,
                coefficients.length + degree);
        return new GaloisPoly(field, result);
    }
}
