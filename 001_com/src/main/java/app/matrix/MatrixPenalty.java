/*
 * Scores a byte matrix of dark (1) and other cells in the manner of QR code mask penalty scoring,
 * and tests which cells a given mask pattern selects. totalPenalty adds the run penalty for rows
 * and for columns to the 2x2 block, finder-like pattern and dark-balance penalties; every helper
 * only reads the matrix through getArray, getWidth and getHeight. Rows are indexed first, so
 * bytes[h][w] is row h, column w.
 */
package app.matrix;

final class MatrixPenalty {
    /**
     * Scans each row (horizontal) or column for runs of equal values; a run of length n >= 5 costs
     * n - 5 + 3, so a run of 7 adds 5. Starting at length 0 with prevBit -1 leaves length at 1
     * after the first cell whichever branch runs.
     */
    private static int countRunPenalty(ByteMatrix byteMatrix, boolean horizontal) {
        int outer = horizontal ? byteMatrix.getHeight() : byteMatrix.getWidth();
        int inner = horizontal ? byteMatrix.getWidth() : byteMatrix.getHeight();
        byte[][] bytes = byteMatrix.getArray();
        int penalty = 0;
        for (int i = 0; i < outer; i++) {
            int length = 0;
            byte prevBit = -1;
            for (int j = 0; j < inner; j++) {
                byte bit = horizontal ? bytes[i][j] : bytes[j][i];
                if (bit == prevBit) {
                    length++;
                } else {
                    if (length >= 5) {
                        penalty += length - 5 + 3;
                    }
                    length = 1;
                    prevBit = bit;
                }
            }
            // The last run of a line never meets a differing cell, so it is scored here.
            if (length >= 5) {
                penalty += length - 5 + 3;
            }
        }
        return penalty;
    }


    /**
     * Counts every 2x2 square of one value, overlaps included, at 3 points each: a 3x3 area of
     * equal cells holds four such squares and adds 12.
     */
    static int countBlockPenalty(ByteMatrix byteMatrix) {
        byte[][] bytes = byteMatrix.getArray();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int penalty = 0;
        for (int h = 0; h < height - 1; h++) {
            byte[] row = bytes[h];
            for (int w = 0; w < width - 1; w++) {
                byte value = row[w];
                if (value == row[w + 1] && value == bytes[h + 1][w] &&
                        value == bytes[h + 1][w + 1]) {
                    penalty++;
                }
            }
        }
        return 3 * penalty;
    }

    /**
     * Both ends are clamped to the array, so cells past the border count as non-dark and an empty
     * range returns true.
     */
    private static boolean isRangeWhite(byte[] array, int fromInclusive, int toExclusive) {
        fromInclusive = Math.max(fromInclusive, 0);
        toExclusive = Math.min(toExclusive, array.length);
        for (int i = fromInclusive; i < toExclusive; i++) {
            if (array[i] == 1) {
                return false;
            }
        }
        return true;
    }


    private static boolean isColumnRangeWhite(byte[][] data, int column,
                                              int fromInclusive, int toExclusive) {
        fromInclusive = Math.max(fromInclusive, 0);
        toExclusive = Math.min(toExclusive, data.length);
        for (int y = fromInclusive; y < toExclusive; y++) {
            if (data[y][column] == 1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Looks for 1,0,1,1,1,0,1 starting at each cell, across and down, with four non-dark cells
     * before or after it; each hit costs 40. Because the side checks are clamped, a pattern at the
     * matrix edge passes on that side with fewer than four cells checked.
     */
    static int countFinderPenalty(ByteMatrix byteMatrix) {
        byte[][] bytes = byteMatrix.getArray();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int penalty = 0;
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                byte[] bytesH = bytes[h];

                if (w + 6 < width &&
                        bytesH[w] == 1 && bytesH[w + 1] == 0 && bytesH[w + 2] == 1 &&
                        bytesH[w + 3] == 1 && bytesH[w + 4] == 1 && bytesH[w + 5] == 0 &&
                        bytesH[w + 6] == 1 &&
                        (isRangeWhite(bytesH, w - 4, w) || isRangeWhite(bytesH, w + 7, w + 11))) {
                    penalty++;
                }
                if (h + 6 < height &&
                        bytes[h][w] == 1 && bytes[h + 1][w] == 0 && bytes[h + 2][w] == 1 &&
                        bytes[h + 3][w] == 1 && bytes[h + 4][w] == 1 && bytes[h + 5][w] == 0 &&
                        bytes[h + 6][w] == 1 &&
                        (isColumnRangeWhite(bytes, w, h - 4, h) || isColumnRangeWhite(bytes, w, h + 7, h + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * 40;
    }

    /**
     * Example: 441 cells with 260 dark give |520 - 441| * 10 / 441 = 1 by integer division, then *
     * 10 = 10, so 10 points per whole 5% step away from half dark. A matrix with no cells makes
     * the divisor zero and throws ArithmeticException.
     */
    static int countBalancePenalty(ByteMatrix byteMatrix) {
        byte[][] bytes = byteMatrix.getArray();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int numDarkCells = 0;
        for (int h = 0; h < height; h++) {
            byte[] bytesH = bytes[h];
            for (int w = 0; w < width; w++) {
                if (bytesH[w] == 1) {
                    numDarkCells++;
                }
            }
        }
        int numTotalCells = byteMatrix.getHeight() * byteMatrix.getWidth();
        return Math.abs(numDarkCells * 2 - numTotalCells) * 10 / numTotalCells * 10;
    }


    /**
     * Returns true when cell (i, j) is selected by mask pattern 0 to 7; any other pattern throws
     * IllegalArgumentException. For pattern 5 both addends are non-negative, so it matches only
     * when i * j is divisible by 6, as for i = 2, j = 3.
     */
    static boolean isMaskPatternMatch(int maskPattern, int i, int j) {
        int intermediate = 0;
        int temp = 0;
        switch (maskPattern) {
            case 0:
                temp = (i + j) & 1;
                break;
            case 1:
                temp = j & 1;
                break;
            case 2:
                temp = i % 3;
                break;
            case 3:
                temp = (i + j) % 3;
                break;
            case 4:
                temp = ((j / 2) + (i / 3)) & 1;
                break;
            case 5:
                intermediate = i * j;
                temp = (intermediate & 1) + (intermediate % 3);
                break;
            case 6:
                intermediate = i * j;
                temp = ((intermediate & 1) + (intermediate % 3)) & 1;
                break;
            case 7:
                intermediate = i * j;
                temp = ((intermediate % 3) + ((i + j) & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return temp == 0;
    }


    static int totalPenalty(ByteMatrix byteMatrix) {
        return countRunPenalty(byteMatrix, true) + countRunPenalty(byteMatrix, false)
                + countBlockPenalty(byteMatrix) + countFinderPenalty(byteMatrix)
                + countBalancePenalty(byteMatrix);
    }
}
