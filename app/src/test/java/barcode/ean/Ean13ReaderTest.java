/*
 * Builds scanned rows for Ean13Reader by hand and checks what it reads from them: the text, the
 * country metadata, the row's y, two- and five-digit add-ons, the allowed-extension hint, the
 * checksum helpers and a corrupted check digit. row() turns EAN13Writer's modules into a bit
 * string, appends an add-on built from the L and G tables, then doubles every module into a
 * BitArray. Each test then decodes such a row, or edits it first.
 */
package barcode.ean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.EAN13Writer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ean13ReaderTest {
    /**
     * The seven-module patterns of digits 0 to 9 in the L and G sets, indexed by digit; row()
     * picks one table per add-on digit by its form letter, and the check-digit test reuses L.
     */
    private static final String[] L = {"0001101", "0011001", "0010011", "0111101", "0100011",
            "0110001", "0101111", "0111011", "0110111", "0001011"};
    private static final String[] G = {"0100111", "0110011", "0011011", "0100001", "0011101",
            "0111001", "0000101", "0010001", "0001001", "0010111"};

    /** One scanned row: a quiet zone, the code's modules two pixels wide, an optional add-on. */
    private static BitArray row(String code, String addOnDigits, String addOnForms) {
        // Ten white modules of quiet zone go before the code, matched by ten appended after it.
        StringBuilder bits = new StringBuilder("0000000000");
        for (boolean b : new EAN13Writer().encode(code)) {
            bits.append(b ? '1' : '0');
        }
        if (addOnDigits != null) {
            // Nine white modules of gap, then the add-on's 1011 start guard.
            bits.append("000000000").append("1011");
            for (int i = 0; i < addOnDigits.length(); i++) {
                int d = addOnDigits.charAt(i) - '0';
                bits.append(addOnForms.charAt(i) == 'G' ? G[d] : L[d]);
                // The 01 separator goes only between add-on digits, never after the last one.
                if (i < addOnDigits.length() - 1) {
                    bits.append("01");
                }
            }
        }
        bits.append("0000000000");
        // Two pixels per module: bit i sets pixels 2i and 2i+1, so the array is twice the bit
        // count long.
        BitArray row = new BitArray(bits.length() * 2);
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                row.set(2 * i);
                row.set(2 * i + 1);
            }
        }
        return row;
    }

    @Test
    public void decodesARowWithItsCountry() throws Exception {
        Result result = new Ean13Reader().decodeRow(3, row("6901234567892", null, null), null);
        assertEquals("6901234567892", result.getText());
        assertEquals("CN", result.getResultMetadata().get(ResultMetadataType.POSSIBLE_COUNTRY));
        assertEquals(3f, result.getResultPoints()[0].getY(), 0f);
    }

    @Test
    public void readsTwoAndFiveDigitAddOnsOnlyWithTheirCheck() throws Exception {
        Result two = new Ean13Reader().decodeRow(0, row("5901234123457", "13", "LG"), null);
        assertEquals("13", two.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
        // 5*3 + 2*9 + 4*3 + 9*9 + 5*3 = 141: check 1, forms G L G L L
        Result five = new Ean13Reader().decodeRow(0, row("5901234123457", "52495", "GLGLL"), null);
        assertEquals("52495", five.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
        // 12 % 4 is 0, so L G is no valid add-on and the main code stands alone
        Result wrong = new Ean13Reader().decodeRow(0, row("5901234123457", "12", "LG"), null);
        assertNull(wrong.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
    }

    @Test
    public void allowedExtensionsRejectACodeWithoutOne() {
        assertThrows(NotFoundException.class, () -> new Ean13Reader().decodeRow(0,
                row("5901234123457", null, null),
                Collections.singletonMap(DecodeHintType.ALLOWED_EAN_EXTENSIONS, new int[]{2, 5})));
    }

    @Test
    public void checksumRules() throws Exception {
        assertEquals(7, UpcEanReader.computeChecksum("590123412345"));
        assertEquals(true, UpcEanReader.checksumValid("5901234123457"));
        assertEquals(false, UpcEanReader.checksumValid("5901234123458"));
        assertEquals(false, UpcEanReader.checksumValid(""));
    }

    @Test
    public void aBrokenCheckDigitIsAChecksumError() {
        // The writer checks the digit too, so the row is made right and one digit is flipped:
        // 7 in its right-hand form becomes 8.
        BitArray row = row("5901234123457", null, null);
        // Pixel offset of the last digit: 10 quiet modules, the 3-module start guard, six left
        // digits of 7, the 5-module centre guard and five right digits of 7, all doubled, giving 2
        // * 95 = 190.
        int start = 2 * (10 + 3 + 6 * 7 + 5 + 5 * 7);
        String eight = L[8];
        for (int i = 0; i < 7; i++) {
            // A right-hand digit is its L pattern inverted, so a 0 in L[8] is a black module; only
            // the modules that differ are flipped, both pixels of each.
            boolean black = eight.charAt(i) == '0';
            if (row.get(start + 2 * i) != black) {
                row.flip(start + 2 * i);
                row.flip(start + 2 * i + 1);
            }
        }
        assertThrows(ChecksumException.class, () -> new Ean13Reader().decodeRow(0, row, null));
    }
}
