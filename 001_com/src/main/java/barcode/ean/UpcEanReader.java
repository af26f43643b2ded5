package barcode.ean;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

/**
 * <p>Encapsulates functionality and implementation that is common to UPC and EAN families
 * of one-dimensional barcodes.</p>
 */
public abstract class UpcEanReader extends OneDReader {

  // Thresholds used when matching observed bar widths against the expected patterns.
  private static final float MAX_AVG_VARIANCE = 0.48f;
  private static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;

  /**
   * Guard widths are in module units; only the ratio between bars matters when matching.
   */
  static final int[] startGuardPattern = {1, 1, 1};
  static final int[] middleGuardPattern = {1, 1, 1, 1, 1};
  static final int[] sixBarPattern = {1, 1, 1, 1, 1, 1};
  static final int[][] leftDigitPatterns = {
      {3, 2, 1, 1},  // 0
      {2, 2, 2, 1},  // 1
      {2, 1, 2, 2},  // 2
      {1, 4, 1, 1},  // 3
      {1, 1, 3, 2},  // 4
      {1, 2, 3, 1},  // 5
      {1, 1, 1, 4},  // 6
      {1, 3, 1, 2},  // 7
      {1, 2, 1, 3},  // 8
      {3, 1, 1, 2},  // 9
  };
  /**
   * Indices 0-9 hold leftDigitPatterns as they are; index 10 + d holds digit d's widths in reverse
   * order, so a decodeDigit result of 10 or more means digit result - 10 in its mirrored form.
   */
  static final int[][] allDigitPatterns = new int[20][];

  static {
      System.arraycopy(leftDigitPatterns, 0, allDigitPatterns, 0, 10);
      for (int i = 10; i < 20; i++) {
          int[] pattern = leftDigitPatterns[i - 10];
          int[] reversed = new int[pattern.length];
          for (int j = 0; j < pattern.length; j++) {
              reversed[j] = pattern[pattern.length - j - 1];
          }
          allDigitPatterns[i] = reversed;
      }
  }

  /**
   * Every decodeRow call on this instance reuses this buffer and clears it first, so one reader
   * must not decode on two threads at once.
   */
  private final StringBuilder decodeRowStringBuffer;
  private final UpcEanExtensionReader extensionReader;
  private final CountryCodeLookup countryReader;

  protected UpcEanReader() {
    decodeRowStringBuffer = new StringBuilder(20);
    extensionReader = new UpcEanExtensionReader();
    countryReader = new CountryCodeLookup();
  }

  @Override
  public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    // Finds the start guard first; the overload below lets a caller pass a guard it has already
    // located.
    return decodeRow(rowNumber, row, findStartGuard(row), hints);
  }

  public Result decodeRow(int rowNumber, BitArray row, int[] startGuardRange, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {

    // Optional. When present it receives, in order, the start guard centre, the end of the middle
    // section and the end guard centre.
    ResultPointCallback resultPointCallback =
        hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

    if (resultPointCallback != null) {
      resultPointCallback.foundPossibleResultPoint(new ResultPoint(
          (startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
    }

    StringBuilder result = decodeRowStringBuffer;
    result.setLength(0);
    int endStart = decodeMiddle(row, startGuardRange, result);

    if (resultPointCallback != null) {
      resultPointCallback.foundPossibleResultPoint(new ResultPoint(endStart, rowNumber));
    }

    int[] endRange = findMiddlePattern(row, endStart); //end guard after the decoded middle

    if (resultPointCallback != null) {
      resultPointCallback.foundPossibleResultPoint(new ResultPoint((endRange[0] + endRange[1]) / 2.0f, rowNumber));
    }

    // The quiet zone reaches one guard width past the guard: a guard at 80..86 needs white pixels
    // 86..92. An end at or past row.getSize() is rejected even if the row is white up to its edge.
    int end = endRange[1] + (endRange[1] - endRange[0]);
    // the end guard must be followed by a white quiet zone as wide as the guard
    if (end >= row.getSize() || !row.isRange(endRange[1], end, false)) {
      throw NotFoundException.getNotFoundInstance();
    }

    String resultString = result.toString();

    // Shorter results are rejected as a format error before the checksum is tried.
    if(resultString.length() < 8) throw FormatException.getFormatInstance();

    if (!checkChecksum(resultString)) {
      throw ChecksumException.getChecksumInstance();
    }

    float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
    float right = (endRange[1] + endRange[0]) / 2.0f;
    BarcodeFormat format = getBarcodeFormat();
    Result decodeResult = new Result(resultString,null,
        new ResultPoint[]{new ResultPoint(left,rowNumber), new ResultPoint(right, rowNumber)},
        format);
    int extensionLength = 0;

    // An extension is optional. Any ReaderException leaves extensionLength at 0 and the main
    // result stands.
    try {
      Result extensionResult = extensionReader.decodeRow(rowNumber, row, endRange[1]);
      decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
      decodeResult.addResultPoints(extensionResult.getResultPoints());
      decodeResult.putAllMetadata(extensionResult.getResultMetadata());
      extensionLength = extensionResult.getText().length();
    } catch (ReaderException re) {
      // no extension present
    }

    // With this hint the extension length must be listed. A missing extension counts as length 0,
    // so barcodes without one pass only if 0 is in the list.
    int[] allowedEANExtensions =
        hints == null ? null : (int[]) hints.get(DecodeHintType.ALLOWED_EAN_EXTENSIONS);
    if (allowedEANExtensions != null) {
      boolean valid = false;
      for (int length : allowedEANExtensions) {
        if (extensionLength == length) {
          valid = true;
          break;
        }
      }
      if (!valid) {
        throw NotFoundException.getNotFoundInstance();
      }
    }

    // Country metadata is looked up only for EAN_13 and UPC_A, and a null lookup adds nothing.
    if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
      String countryID = countryReader.getCountryCode(resultString);
      if (countryID != null) {
        decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryID);
      }
    }

    return decodeResult;
  }

  /**
   * Empty input gives false. A non-digit last character gives Character.digit -1, which never
   * equals a 0-9 checksum. Non-digits elsewhere throw FormatException.
   */
  static boolean checksumValid(CharSequence s) throws FormatException {//Checks the last digit against the checksum of the others
    int length = s.length();
    if (length == 0) {
      return false;
    }

    int checkDigit = Character.digit(s.charAt(length - 1), 10);
    return computeChecksum(s.subSequence(0,length - 1)) == checkDigit;
  }

  /**
   * Weights the digits 3,1,3,1... starting from the rightmost one. For example, "123" gives (3 +
   * 1) * 3 + 2 = 14 and (1000 - 14) % 10 = 6.
   */
  static int computeChecksum(CharSequence s) throws FormatException {// Computes the expected check digit for the given digits
    int sum = 0;//cumulative sum
    for (int i = s.length() - 1; i >= 0; i -= 2) {//sums every 2 digits offset by 1, starting from right
      int digit = s.charAt(i) - '0';
      if (digit < 0 || digit > 9) {
        throw FormatException.getFormatInstance();
      }
      sum += digit;
    }
    sum *= 3;//weights the digits summed above by 3
    for (int i = s.length() - 2; i >= 0; i -= 2) {//sums the remaining digits
      int digit = s.charAt(i) - '0';
      if (digit < 0 || digit > 9) {
        throw FormatException.getFormatInstance();
      }
      sum += digit;
    }
    // Subtracting from 1000 keeps the operand non-negative, so the result stays in 0-9 while sum
    // is at most 1000.
    return (1000 - sum) % 10;
  }


  static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern) throws NotFoundException {
      return decodeGuardPattern(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
  }

  /**
   * counters must have pattern.length entries, all zero. Returns {start, end}, where end is the
   * first pixel after the match, and throws if the row ends first.
   */
  private static int[] decodeGuardPattern(
      BitArray row, int rowOffset, boolean whiteFirst, int[] pattern, int[] counters) throws NotFoundException{

      int width = row.getSize();
      // Skips to the first pixel of the expected colour, so leading pixels of the other colour are
      // not counted.
      rowOffset = whiteFirst ? row.getNextUnset(rowOffset) :
      row.getNextSet(rowOffset);
      int counterPosition = 0;
      int patternStart = rowOffset;
      int patternLength = pattern.length;
      boolean isWhite = whiteFirst;
      for (int x = rowOffset; x < width; x++) {
          if (row.get(x) != isWhite) {
              counters[counterPosition]++; 
              //values grow with bit length,
              //so only matter as ratios
          } else {
              // All runs in the window are filled, so the whole window is tested against the
              // pattern.
              if (counterPosition == patternLength - 1) {
                  if (OneDReader.patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE)
                  < MAX_AVG_VARIANCE) {
                      return new int[]{patternStart, x};
                  } else {
                      // No match: drop the first two runs, one black and one white, so the window
                      // still starts on the same colour. The remaining counts are kept instead of
                      // rescanned.
                      patternStart += counters[0] + counters[1];
                      int structure = counterPosition - 1;
                      System.arraycopy(counters, 2, counters, 0, structure);
                      counters[structure] = 0;
                      counters[counterPosition] = 0;
                      counterPosition--;// counters shifted left by two
                  }
              } else {
                  counterPosition++;
              }
              // The pixel at x opens the next run, so that run starts at 1.
              counters[counterPosition] = 1;
              isWhite = !isWhite;
          }
      }
      throw NotFoundException.getNotFoundInstance();
  }

  /**
   * @param row row of black/white values to search
   * @return start/end horizontal offset of the start guard pattern
   * @throws NotFoundException if no UPC or EAN guard pattern found
   */
  static int[] findStartGuard(BitArray row) throws NotFoundException {
    // Repeats the guard search from the end of each rejected candidate until one has its quiet
    // zone. A row with no such guard ends in the NotFoundException from decodeGuardPattern.
    int[] startPattern = startGuardPattern;
    int[] counters = new int[startPattern.length];
    int[] result = null;
    boolean startFound = false;
    int nextStart = 0;
    while (!startFound) {
      // decodeGuardPattern adds to the counters, so they must start at zero on each attempt.
      Arrays.fill(counters, 0, startPattern.length, 0); //resets 
      result = decodeGuardPattern(row, nextStart, false, startPattern, counters);
      int start = result[0];
      nextStart = result[1];
      // the guard must be preceded by a white quiet zone as wide as the guard itself
      int quietStart = start - (nextStart - start);
      // A guard closer to the row start than its own width has no room for the zone and is
      // skipped. For example, a guard at 3..9 would need pixels -3..3.
      if (quietStart >= 0) {
        startFound = row.isRange(quietStart, start, false);
      }
    }
    return result;
  }

  boolean checkChecksum(String s) throws FormatException {
    return checksumValid(s);
  }

  /**
   * @param row row of black/white values to search
   * @param rowOffset position to start search
   * @return start/end horizontal offset of guard pattern, as an array of two ints
   * @throws NotFoundException if pattern is not found
   */
  int[] findMiddlePattern(BitArray row, int rowOffset) throws NotFoundException {
    // Matches the three-module 1:1:1 guard starting on black; decodeRow uses it for the end guard.
    int[] startPattern = startGuardPattern;
    return findGuardPattern(row, rowOffset, false, startPattern);
  }

  /**
   * Attempts to decode a single UPC/EAN-encoded digit.
   *
   * @param row row of black/white values to decode
   * @param counters the counts of runs of observed black/white/black/... values
   * @param rowOffset horizontal offset to start decoding from
   * @param patterns the set of patterns to use to decode -- sometimes different encodings
   * for the digits 0-9 are used, and this indicates the encodings for 0 to 9 that should
   * be used
   * @return index of the best matching pattern
   * @throws NotFoundException if digit cannot be decoded
   */
  static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns)
      throws NotFoundException {
      // Fills counters with the run widths starting at rowOffset, one per pattern element.
      OneDReader.recordPattern(row, rowOffset, counters);
      // Starting at the threshold means a pattern is accepted only if its variance is below
      // MAX_AVG_VARIANCE. On a tie the lower index wins.
      float best = MAX_AVG_VARIANCE;
      int bestMatch = -1;
      int max = patterns.length;
      for (int i = 0; i < max; i++) {
          int[] pattern = patterns[i];
          float variance = OneDReader.patternMatchVariance(counters, pattern,
          MAX_INDIVIDUAL_VARIANCE);
          if (variance < best) {
              best = variance;
              bestMatch = i;
          }
      }
      if(bestMatch >= 0) return bestMatch;
      else throw NotFoundException.getNotFoundInstance();
  }


  /**
   * Subclasses override this to decode the portion of a barcode between the start
   * and end guard patterns.
   *
   * @param row row of black/white values to search
   * @param startRange start/end offset of start guard pattern
   * @param resultString {@link StringBuilder} to append decoded chars to
   * @return horizontal offset of first pixel after the "middle" that was decoded
   * @throws NotFoundException if decoding could not complete successfully
   */
  protected abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
      throws NotFoundException;

  abstract BarcodeFormat getBarcodeFormat();

}
