package barcode.ean;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 * EAN-13: six left digits in L or G form, whose order of forms gives the first digit, the middle
 * guard, then six right digits.
 */
public final class Ean13Reader extends UpcEanReader {
    /** Bit 5 - i is set when left digit i is in G form; the index is the first digit. */
    private static final int[] FIRST_DIGIT_FORMS = {0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A};

    private final int[] counters = new int[4];

    @Override
    protected int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString) throws NotFoundException {
        int end = row.getSize();
        int rowOffset = startRange[1];
        int forms = 0;
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int match = decodeDigit(row, counters, rowOffset, allDigitPatterns);
            resultString.append((char) ('0' + match % 10));
            rowOffset = after(rowOffset);
            if (match >= 10) {
                forms |= 1 << (5 - x);
            }
        }
        int first = indexOf(FIRST_DIGIT_FORMS, forms);
        resultString.insert(0, (char) ('0' + first));
        rowOffset = findGuardPattern(row, rowOffset, true, middleGuardPattern)[1];
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            resultString.append((char) ('0' + decodeDigit(row, counters, rowOffset, leftDigitPatterns)));
            rowOffset = after(rowOffset);
        }
        return rowOffset;
    }

    private int after(int rowOffset) {
        for (int counter : counters) {
            rowOffset += counter;
        }
        return rowOffset;
    }

    static int indexOf(int[] values, int value) throws NotFoundException {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.EAN_13;
    }
}
