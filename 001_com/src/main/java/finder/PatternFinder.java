/*
 * Base for one-dimensional readers that find patterns from runs of module widths. Each instance
 * owns fixed scratch arrays that subclasses get through the final getters and fill in place, so
 * their contents carry over between calls. The static helpers test counts against a width ratio,
 * adjust the count whose float value is smallest or largest, and pick the first close pattern.
 */
package finder;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class PatternFinder extends OneDReader {
    private final float[] floatBuffer = new float[4];
    private final float[] floatCounts = new float[4];
    /**
     * Eight counters, from whose length the two half arrays take their size of four.
     */
    private final int[] counters = new int[8];
    private final int[] halfCounters = new int[this.counters.length / 2];
    private final int[] halfStarts = new int[this.counters.length / 2];
    private final int[] startCounts = new int[4];

    protected PatternFinder() {
    }

    /**
     * Decrements the counter paired with the smallest float. The strict comparison gives a tie to
     * the lowest index. Indexes run over counters.length, so floatCounts must be at least that
     * long.
     */
    protected static void decrementMinIndex(int[] counters, float[] floatCounts) {
        int index = 0;
        float minT = floatCounts[index];
        for (int i = 1; i < counters.length; i++) {
            if (floatCounts[i] < minT) {
                minT = floatCounts[i];
                index = i;
            }
        }
        counters[index] = counters[index] - 1;
    }

    /**
     * Mirror of decrementMinIndex: increments the counter paired with the largest float, and ties
     * again go to the lowest index.
     */
    protected static void incrementMaxIndex(int[] counters, float[] floatCounts) {
        int index = 0;
        float maxT = floatCounts[index];
        for (int i = 1; i < counters.length; i++) {
            if (floatCounts[i] > maxT) {
                maxT = floatCounts[i];
                index = i;
            }
        }
        counters[index] = counters[index] + 1;
    }

    /**
     * For counts {3, 8, 1, 1}, value1 is 11 and value2 is 13, a ratio of about 0.846, which is
     * inside the range. Min 1 and max 8 pass max < min * 10, so the result is true. Any zero count
     * fails the second test. All zeros give 0/0, which is NaN and fails the first. The ratio uses
     * only the first four counts, while min and max span the whole array.
     */
    protected static boolean isFinderRatio(int[] counters) {
        int value1 = counters[0] + counters[1];
        int value2 = counters[2] + value1 + counters[3];
        float ratio = (float) value1 / value2;
        if (!(ratio >= 0.7916667f && ratio <= 0.89285713f)) {
            return false;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int counter : counters) {
            if (counter > max) {
                max = counter;
            }
            if (counter < min) {
                min = counter;
            }
        }
        return max < min * 10;
    }

    // Returns the index of the first pattern that matches closely enough.
    protected static int findBestPattern(int[] counters, int[][] patterns) throws NotFoundException {
        // Patterns are tried in order, and the first with a variance below 0.2 wins even if a
        // later one fits better. 0.45 is the per-element limit passed to
        // OneDReader.patternMatchVariance.
        for (int index = 0; index < patterns.length; index++) {
            if (patternMatchVariance(counters, patterns[index], 0.45f) < 0.2f) {
                return index;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * These getters return the live arrays, not copies, so writes by a subclass change this
     * instance's state.
     */
    protected final int[] getCounters() {
        return this.counters;
    }

    protected final int[] getStartCounts() {
        return this.startCounts;
    }

    protected final int[] getHalfCounters() {
        return this.halfCounters;
    }

    protected final float[] getFloatCounts() {
        return this.floatCounts;
    }

    protected final int[] getHalfStarts() {
        return this.halfStarts;
    }

    protected final float[] getFloatBuffer() {
        return this.floatBuffer;
    }
}
