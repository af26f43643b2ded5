/*
 * Corrects errors in a Reed-Solomon codeword over GaloisField.DEFAULT, in place. decode computes
 * the syndromes and returns at once when all are zero. Otherwise it runs the extended Euclidean
 * algorithm to get the error locator sigma and evaluator omega, finds sigma's roots by trying
 * every nonzero field element, and applies Forney's formula for the magnitudes. Inconsistent
 * codewords raise ChecksumException; a bad position met while correcting can leave earlier
 * corrections applied.
 */
package reedsolomon;

import com.google.zxing.ChecksumException;

/**
 * <p>Implements Reed-Solomon decoding, as the name implies.</p>
 */
public final class ReedSolomonDecoder {

    private final GaloisField field;

    public ReedSolomonDecoder() {
        field = GaloisField.DEFAULT;
    }

    /**
     * Each root i of the locator gives the error location inverse(i). The loop stops once
     * degree-many roots are found, and fewer roots than the degree means the errors cannot be
     * located.
     */
    private int[] findErrorLocations(GaloisPoly errorLocator) throws ChecksumException {
        int numErrors = errorLocator.getDegree();
        int[] result = new int[numErrors];
        int e = 0;
        for (int i = 1; i < field.getSize() && e < numErrors; i++) {
            if (errorLocator.evaluateAt(i) == 0) {
                result[e++] = field.inverse(i);
            }
        }
        if (e != numErrors) {
            throw ChecksumException.getChecksumInstance();
        }
        return result;
    }

    private int[] findErrorMagnitudes(GaloisPoly errorEvaluator,
                                      GaloisPoly errorLocator,
                                      int[] errorLocations) {

        // The formal derivative moves each i·c_i down one degree. Arrays are highest degree first,
        // so the coefficient of x^(i-1) sits at index degree - i.
        int errorLocatorDegree = errorLocator.getDegree();
        int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
        for (int i = 1; i <= errorLocatorDegree; i++) {
            formalDerivativeCoefficients[errorLocatorDegree - i] =
                    field.multiply(i, errorLocator.getCoefficient(i));
        }
        GaloisPoly formalDerivative =
                new GaloisPoly(field, formalDerivativeCoefficients);

        int s = errorLocations.length;
        int[] result = new int[s];
        for (int i = 0; i < s; i++) {
            // Forney: magnitude = -omega(X^-1) / sigma'(X^-1), where subtract(0, v) gives -v.
            int xiInverse = field.inverse(errorLocations[i]);
            int numerator = field.subtract(0, errorEvaluator.evaluateAt(xiInverse));
            int denominator = field.inverse(formalDerivative.evaluateAt(xiInverse));
            result[i] = field.multiply(numerator, denominator);
        }
        return result;
    }

    /**
     * Stops once the remainder's degree drops below R/2; with R = 4 it keeps dividing while the
     * degree is 2 or more. t follows the Bezout coefficient of b, which becomes sigma.
     */
    private GaloisPoly[] runEuclideanAlgorithm(GaloisPoly a,
                                               GaloisPoly b,
                                               int R) throws ChecksumException {
        // Assume a's degree is >= b's
        if (a.getDegree() < b.getDegree()) {
            GaloisPoly aa = a;
            a = b;
            b = aa;
        }

        GaloisPoly rLast = a;
        GaloisPoly r = b;
        GaloisPoly tLast = field.getZero();
        GaloisPoly t = field.getOne();

        // Run Euclidean algorithm until r's degree is less than R/2
        while (r.getDegree() >= R / 2) {
            GaloisPoly rLastLast = rLast;
            GaloisPoly tLastLast = tLast;
            rLast = r;
            tLast = t;

            // Divide rLastLast by rLast, with quotient in q and remainder in r
            if (rLast.isZero()) {
                // Oops, Euclidean algorithm already terminated?
                throw ChecksumException.getChecksumInstance();
            }
            r = rLastLast;
            GaloisPoly q = field.getZero();
            int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
            int dltInverse = field.inverse(denominatorLeadingTerm);
            // Long division: each pass cancels the leading term of r with a scaled, shifted rLast.
            while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
                int degreeDiff = r.getDegree() - rLast.getDegree();
                int scale = field.multiply(r.getCoefficient(r.getDegree()), dltInverse);
                q = q.add(field.buildMonomial(degreeDiff, scale));
                r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
            }

            // Bezout update: t becomes tLastLast - q·tLast.
            t = q.multiply(tLast).subtract(tLastLast).negative();
        }

        int sigmaTildeAtZero = t.getCoefficient(0);
        // Scaling by the inverse of sigma(0) makes sigma's constant term 1, which requires
        // sigma(0) to be nonzero.
        if (sigmaTildeAtZero == 0) {
            throw ChecksumException.getChecksumInstance();
        }

        int inverse = field.inverse(sigmaTildeAtZero);
        GaloisPoly sigma = t.multiplyByScalar(inverse);
        GaloisPoly omega = r.multiplyByScalar(inverse);
        return new GaloisPoly[]{sigma, omega};
    }

    public int decode(int[] received, int twoS, int[] erasures) throws ChecksumException {
        GaloisPoly poly = new GaloisPoly(field, received);
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        // Syndromes are the received polynomial evaluated at exp(twoS) down to exp(1), filled from
        // index 0 upward, so the highest power comes first.
        for (int i = twoS; i > 0; i--) {
            int eval = poly.evaluateAt(field.exp(i));
            syndromeCoefficients[twoS - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        if (noError) {
            return 0;
        }
        GaloisPoly knownErrors = field.getOne();
        if (erasures != null) {
            for (int erasure : erasures) {
                int b = field.exp(received.length - 1 - erasure);
                // Add (1 - bx) term:
                GaloisPoly term = new GaloisPoly(field, new int[]{field.subtract(0, b), 1});
                knownErrors = knownErrors.multiply(term);
            }
        }
        GaloisPoly syndrome = new GaloisPoly(field, syndromeCoefficients);
        // Starts from x^twoS and the syndrome polynomial.
        GaloisPoly[] sigmaOmega =
                runEuclideanAlgorithm(field.buildMonomial(twoS, 1), syndrome, twoS);
        GaloisPoly sigma = sigmaOmega[0];
        GaloisPoly omega = sigmaOmega[1];
        int[] errorLocations = findErrorLocations(sigma);
        int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, errorLocations);
        for (int i = 0; i < errorLocations.length; i++) {
            // Maps a location back to an array index: with 10 symbols and a location whose log is
            // 3, index 6 is corrected. A log beyond the array gives a negative index and throws.
            int position = received.length - 1 - field.log(errorLocations[i]);
            if (position < 0) {
                throw ChecksumException.getChecksumInstance();
            }
            received[position] = field.subtract(received[position], errorMagnitudes[i]);
        }
        // Returns how many symbols were corrected; 0 means the syndromes were all zero.
        return errorLocations.length;
    }
}
