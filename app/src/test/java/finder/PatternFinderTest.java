/*
 * Exercises PatternFinder's static helpers and FinderInfo. It covers the ratio test on a four-bar
 * run, choosing a stored pattern index for a measured run, moving counters at their highest and
 * lowest scores, and value equality of FinderInfo.
 */
package finder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.NotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternFinderTest {
    @Test
    public void finderRatioNeedsItsProportionAndNoOutsizedBar() {
        // (3 + 8) / 13 is in 0.79..0.89 and 8 < 1 * 10
        assertTrue(PatternFinder.isFinderRatio(new int[]{3, 8, 1, 1}));
        // Equal bars give (1 + 1) / 4 = 0.5, below the 0.79 lower bound.
        assertFalse(PatternFinder.isFinderRatio(new int[]{1, 1, 1, 1}));
        // 21 / 25 is in proportion, but 20 is ten times the narrowest bar
        assertFalse(PatternFinder.isFinderRatio(new int[]{1, 20, 2, 2}));
    }

    @Test
    public void theFirstCloseEnoughPatternWins() throws NotFoundException {
        int[][] patterns = {{2, 2, 2, 2}, {3, 8, 1, 1}, {3, 8, 2, 1}};
        // {6, 16, 2, 2} is {3, 8, 1, 1} scaled by two, and the result is the pattern's index, 1.
        assertEquals(1, PatternFinder.findBestPattern(new int[]{6, 16, 2, 2}, patterns));
        // No pattern fits {1, 9, 9, 1}, and findBestPattern signals this by throwing instead of
        // returning an index.
        assertThrows(NotFoundException.class,
                () -> PatternFinder.findBestPattern(new int[]{1, 9, 9, 1}, patterns));
    }

    @Test
    public void countersMoveAtTheirExtremesLowestIndexOnTies() {
        int[] counters = {5, 5, 5};
        PatternFinder.incrementMaxIndex(counters, new float[]{0.2f, 0.9f, 0.9f});
        PatternFinder.decrementMinIndex(counters, new float[]{0.1f, 0.5f, 0.1f});
        // The increment goes to index 1, the first of the two 0.9 scores, and the decrement to
        // index 0, the first of the two 0.1 scores, so {5, 5, 5} becomes {4, 6, 5}.
        assertArrayEquals(new int[]{4, 6, 5}, counters);
    }

    @Test
    public void findersAreEqualByValue() {
        FinderInfo a = new FinderInfo(3, new int[]{1, 2}, 10, 20, 7);
        // Equality here rests on the first argument alone: different arrays and numbers after it
        // still compare equal, and a different first argument does not.
        assertEquals(a, new FinderInfo(3, new int[]{9}, 0, 1, 2));
        assertFalse(a.equals(new FinderInfo(4, new int[]{1, 2}, 10, 20, 7)));
        // The last constructor argument comes back as the y coordinate of the second pattern
        // point.
        assertEquals(7f, a.getPatterns()[1].getY(), 0f);
    }
}
