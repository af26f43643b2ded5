/*
 * Paints a MaxiCode symbol in code and reads it back with MaxiCodeReader. symbol() turns text into
 * codewords with zxing's Reed-Solomon encoder and lays them on pixels, using the bit-position
 * table of the reader's own parser, read by reflection. image() wraps those pixels in a binarised
 * bitmap. The tests decode with the pure-barcode hint, find nothing without that hint or in a
 * blank image, and get a checksum failure once the top rows are blackened.
 */
package maxicode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;

public class MaxiCodeReaderTest {

    /**
     * The hint decoding needs: the same bitmap fails without it.
     */
    private static final Map<DecodeHintType, ?> PURE =
            Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
    /**
     * Pixels per module side: the image is 30 by 33 modules, so 120 by 132 pixels.
     */
    private static final int W = 4;

    /** Mode 4 symbol of an upper-case text: codewords, their RS symbols, laid on the module grid. */
    private static int[] symbol(String text) throws Exception {
        int[] data = new int[94];
        data[0] = 4;
        for (int i = 1; i < data.length; i++) {
            int k = i - 1;
            // Index 0 holds the mode, so the text starts at data[1], with 'A' giving 1: "CBGSCAN"
            // becomes 3, 2, 7, 19, 3, 1, 14. Positions past the text are filled with 33.
            data[i] = k < text.length() ? text.charAt(k) - 'A' + 1 : 33;
        }
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] codewords = new int[144];
        int[] primary = new int[20];
        System.arraycopy(data, 0, primary, 0, 10);
        // The first ten data codewords form the primary block; encode(primary, 10) writes ten
        // check symbols after them, filling codewords 0 to 19.
        rs.encode(primary, 10);
        System.arraycopy(primary, 0, codewords, 0, 20);
        // The other 84 data codewords are split by position parity into two blocks of 42, each
        // given 20 check symbols. They are written back interleaved from codeword 20: block 0 to
        // even offsets and block 1 to odd, ending at codeword 143.
        for (int parity = 0; parity < 2; parity++) {
            int[] block = new int[62];
            for (int i = 0; i < 42; i++) {
                block[i] = data[10 + 2 * i + parity];
            }
            rs.encode(block, 20);
            for (int i = 0; i < 62; i++) {
                codewords[20 + 2 * i + parity] = block[i];
            }
        }
        // Painting from the parser's own BITNR table keeps the module layout in step with what the
        // reader samples; each entry holds a bit number, and modules with a negative entry stay
        // light.
        Field f = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        f.setAccessible(true);
        int[][] bitnr = (int[][]) f.get(null);
        int width = 30 * W;
        int[] pixels = new int[width * 33 * W];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        // The pure-barcode path takes the symbol's bounds from the rectangle enclosing the dark
        // pixels, so darkening the first and last pixel stretches those bounds over the whole 30
        // by 33 module area.
        pixels[0] = 0xFF000000;
        pixels[pixels.length - 1] = 0xFF000000;
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                // Bit n lives in codeword n / 6, most significant bit first: bit 7 is codeword 1
                // under mask 1 << 4.
                boolean dark = bit >= 0 && (codewords[bit / 6] & (1 << (5 - bit % 6))) != 0;
                for (int py = 0; dark && py < W; py++) {
                    for (int px = 0; px < W; px++) {
                        // Odd rows shift right by W / 2 = 2 pixels; the check below drops any
                        // pixel pushed past the right edge.
                        int ix = x * W + px + (y & 1) * W / 2;
                        if (ix < width) {
                            pixels[(y * W + py) * width + ix] = 0xFF000000;
                        }
                    }
                }
            }
        }
        return pixels;
    }

    private static BinaryBitmap image(int[] pixels) {
        return new BinaryBitmap(new GlobalHistogramBinarizer(
                new RGBLuminanceSource(30 * W, 33 * W, pixels)));
    }

    @Test
    public void readsAMaxiCodeFromAPureImage() throws Exception {
        Result result = new MaxiCodeReader().decode(image(symbol("CBGSCAN")), PURE);
        assertEquals(BarcodeFormat.MAXICODE, result.getBarcodeFormat());
        assertEquals("CBGSCAN", result.getText());
    }

    @Test
    public void readsOnlyWhenAskedForAPureBarcode() throws Exception {
        BinaryBitmap bitmap = image(symbol("CBGSCAN"));
        // The same bitmap decodes with PURE, so these failures come from the hints alone, and
        // TRY_HARDER does not stand in for PURE_BARCODE.
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(bitmap, null));
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(bitmap,
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)));
    }

    @Test
    public void findsNothingInABlankImage() {
        // An all-white image has no dark pixel to bound a symbol.
        int[] white = new int[30 * W * 33 * W];
        java.util.Arrays.fill(white, 0xFFFFFFFF);
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(image(white), PURE));
    }

    @Test
    public void refusesADamagedPrimaryMessage() throws Exception {
        int[] pixels = symbol("CBGSCAN");
        // blacken rows 0-3 of the grid: far more damage than the primary RS block corrects
        for (int i = 0; i < 30 * W * 4 * W; i++) {
            // Four module rows are 4 * W pixel rows, so 30 * W * 4 * W = 1,920 pixels are set
            // dark.
            pixels[i] = 0xFF000000;
        }
        // The symbol is still located, so the failure is a ChecksumException from error correction
        // and not a NotFoundException.
        assertThrows(ChecksumException.class, () -> new MaxiCodeReader().decode(image(pixels), PURE));
    }
}
