/*
 * Round-trips text through Pdf417Writer and Pdf417Reader by turning the written bit matrix into an
 * ARGB bitmap for the reader, and checks the margin hint and the inputs both sides refuse.
 */
package app.pdf417;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

import org.junit.Test;

public class Pdf417Test {

    /**
     * Maps each set module to opaque black and each clear one to opaque white, row by row, so the
     * hybrid binarizer sees a sharp two-tone image.
     */
    private static BinaryBitmap image(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    @Test
    public void writtenSymbolReadsBack() throws Exception {
        BitMatrix matrix = new Pdf417Writer().encode("order 2026-12-15 #4711", BarcodeFormat.PDF_417, 400, 200);
        Result result = new Pdf417Reader().decode(image(matrix));
        assertEquals("order 2026-12-15 #4711", result.getText());
        assertEquals(BarcodeFormat.PDF_417, result.getBarcodeFormat());
    }

    @Test
    public void marginHintWidensTheQuietZone() throws Exception {
        // Both calls ask for the same tiny size, so only the margin hint differs; a margin of 5
        // adds 5 modules on each side, 10 across each dimension.
        BitMatrix plain = new Pdf417Writer().encode("x", BarcodeFormat.PDF_417, 1, 1,
                Collections.singletonMap(EncodeHintType.MARGIN, 0));
        BitMatrix wide = new Pdf417Writer().encode("x", BarcodeFormat.PDF_417, 1, 1,
                Collections.singletonMap(EncodeHintType.MARGIN, 5));
        assertEquals(plain.getWidth() + 10, wide.getWidth());
        assertEquals(plain.getHeight() + 10, wide.getHeight());
    }

    @Test
    public void refusesOtherFormatsAndBlankImages() {
        assertThrows(IllegalArgumentException.class,
                () -> new Pdf417Writer().encode("x", BarcodeFormat.QR_CODE, 100, 100));
        // An all-clear 200x100 matrix becomes a blank white image, in which the reader finds no
        // symbol.
        assertThrows(NotFoundException.class,
                () -> new Pdf417Reader().decode(image(new BitMatrix(200, 100))));
    }
}
