/*
 * Checks the Reed–Solomon decoder over GF(929) with 8 error-correction symbols. The local encoder
 * builds valid codewords and each test corrupts them in a different way. Four errors are within
 * the decoder's reach, an untouched codeword needs no change, and six errors are beyond it.
 */
package reedsolomon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.ChecksumException;
import org.junit.Test;

public class ReedSolomonDecoderTest {

    private static final int P = 929;
    private static final int EC = 8;

    /** A codeword of GF(929) whose EC symbols make c(3^i) == 0 for i = 1..EC. */
    private static int[] encode(int... data) {
        int[] g = {1};
        for (int i = 1, root = 3; i <= EC; i++, root = root * 3 % P) {
            int[] next = new int[g.length + 1];
            for (int j = 0; j < g.length; j++) {
                next[j] = (next[j] + g[j]) % P;
                // Both factors are below 929, so the product fits in an int before the reduction.
                next[j + 1] = (next[j + 1] + P - g[j] * root % P) % P;
            }
            g = next;
        }
        int[] c = new int[data.length + EC];
        System.arraycopy(data, 0, c, 0, data.length);
        int[] r = c.clone();
        for (int i = 0; i < data.length; i++) {
            int f = r[i];
            for (int j = 0; j < g.length; j++) {
                r[i + j] = (r[i + j] + P - f * g[j] % P) % P;
            }
        }
        for (int i = data.length; i < c.length; i++) {
            // The outer % P turns a zero remainder into 0 rather than 929.
            c[i] = (P - r[i]) % P;
        }
        return c;
    }

    @Test
    public void correctsErrorsPutIntoACodeword() throws ChecksumException {
        int[] sent = encode(12, 900, 3, 455, 0, 77, 801, 16);
        int[] received = sent.clone();
        received[1] = 5;
        received[6] = 928;
        received[13] = 0;
        received[15] = 400;
        // Eight EC symbols correct up to four errors, so all four are fixed and decode is expected
        // to return that count.
        assertEquals(4, new ReedSolomonDecoder().decode(received, EC, null));
        assertArrayEquals(sent, received);
    }

    @Test
    public void leavesAnIntactCodewordAlone() throws ChecksumException {
        int[] sent = encode(1, 2, 3);
        int[] received = sent.clone();
        assertEquals(0, new ReedSolomonDecoder().decode(received, EC, null));
        assertArrayEquals(sent, received);
    }

    @Test
    public void refusesMoreErrorsThanItCanCorrect() {
        int[] received = encode(12, 900, 3, 455, 0, 77, 801, 16);
        for (int i = 0; i < 6; i++) {
            // Each step adds 100 + i, which is under 929, so all six symbols really change and the
            // errors exceed the four that can be corrected.
            received[i] = (received[i] + 100 + i) % P;
        }
        assertThrows(ChecksumException.class, () -> new ReedSolomonDecoder().decode(received, EC, null));
    }
}
