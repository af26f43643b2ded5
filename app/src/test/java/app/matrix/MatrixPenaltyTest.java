package app.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatrixPenaltyTest {

    private static ByteMatrix matrix(String... rows) {
        ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                m.getArray()[y][x] = (byte) (rows[y].charAt(x) - '0');
            }
        }
        return m;
    }

    @Test
    public void scoresRunsAlongRowsAndColumns() {
        // one row run of 7 (5 points); each of the 7 columns is 0,1 with no run; no block or
        // finder; 10 of 14 dark gives 4 balance steps (40)
        ByteMatrix m = matrix("1111111", "0101010");
        assertEquals(45, MatrixPenalty.totalPenalty(m));
        // a 5x5 uniform matrix: 5 row runs and 5 column runs of 5, 3 points each (30), 16 blocks
        // (48) and all light (100)
        assertEquals(178, MatrixPenalty.totalPenalty(matrix("00000", "00000", "00000", "00000", "00000")));
    }

    @Test
    public void blocksOverlap() {
        assertEquals(12, MatrixPenalty.countBlockPenalty(matrix("111", "111", "111")));
        assertEquals(0, MatrixPenalty.countBlockPenalty(matrix("10", "01")));
    }

    @Test
    public void finderPatternNeedsWhiteOnOneSide() {
        assertEquals(40, MatrixPenalty.countFinderPenalty(matrix("10111010000")));
        assertEquals(0, MatrixPenalty.countFinderPenalty(matrix("11011101111")));
    }

    @Test
    public void balanceCountsWholeFivePercentSteps() {
        // 6 of 10 dark: |12 - 10| * 10 / 10 = 2 steps
        assertEquals(20, MatrixPenalty.countBalancePenalty(matrix("1111110000")));
        assertEquals(0, MatrixPenalty.countBalancePenalty(matrix("1100")));
    }

    @Test
    public void maskPatternsAndTheirRange() {
        assertTrue(MatrixPenalty.isMaskPatternMatch(0, 1, 1));
        assertFalse(MatrixPenalty.isMaskPatternMatch(0, 1, 2));
        assertTrue(MatrixPenalty.isMaskPatternMatch(2, 3, 5));
        assertThrows(IllegalArgumentException.class, () -> MatrixPenalty.isMaskPatternMatch(8, 0, 0));
    }
}
