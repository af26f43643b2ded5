package barcode.ean;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

/**
 * The 2 or 5 digit add-on right of a UPC/EAN code: its own start guard, then digits in L or G
 * form, each but the last followed by a one-module space and bar. The order of forms carries the
 * add-on's check: the value mod 4 for two digits, a weighted digit sum for five.
 */
final class UpcEanExtensionReader {
    private static final int[] EXTENSION_START_PATTERN = {1, 1, 2};
    /** Bit 4 - i is set when digit i is in G form; the index is the five digits' check value. */
    private static final int[] FIVE_DIGIT_FORMS = {0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05};

    private final int[] counters = new int[4];

    Result decodeRow(int rowNumber, BitArray row, int rowOffset) throws NotFoundException {
        int[] range = UpcEanReader.findGuardPattern(row, rowOffset, false, EXTENSION_START_PATTERN);
        try {
            return decode(rowNumber, row, range, 5);
        } catch (NotFoundException e) {
            return decode(rowNumber, row, range, 2);
        }
    }

    private Result decode(int rowNumber, BitArray row, int[] startRange, int digits) throws NotFoundException {
        StringBuilder text = new StringBuilder(digits);
        int end = row.getSize();
        int rowOffset = startRange[1];
        int forms = 0;
        for (int x = 0; x < digits && rowOffset < end; x++) {
            int match = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.allDigitPatterns);
            text.append((char) ('0' + match % 10));
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (match >= 10) {
                forms |= 1 << (digits - 1 - x);
            }
            if (x != digits - 1) {
                rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
            }
        }
        if (text.length() != digits) {
            throw NotFoundException.getNotFoundInstance();
        }
        int check = digits == 2 ? Integer.parseInt(text.toString()) % 4 : fiveDigitCheck(text);
        int expected = digits == 2 ? check : FIVE_DIGIT_FORMS[check];
        if (forms != expected) {
            throw NotFoundException.getNotFoundInstance();
        }
        return new Result(text.toString(), null, new ResultPoint[]{
                new ResultPoint((startRange[0] + startRange[1]) / 2.0f, rowNumber),
                new ResultPoint(rowOffset, rowNumber)},
                BarcodeFormat.UPC_EAN_EXTENSION);
    }

    /** Digits 1, 3 and 5 weigh 3, digits 2 and 4 weigh 9; the check is the sum mod 10. */
    static int fiveDigitCheck(CharSequence s) {
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            sum += (s.charAt(i) - '0') * (i % 2 == 0 ? 3 : 9);
        }
        return sum % 10;
    }
}
