/*
 * Records one found pattern: its value, the int array it was built from, and two ResultPoints at
 * its start and end columns on row y. Equality and hashing use value alone, so two instances with
 * the same value but different positions are equal.
 */
package finder;

import com.google.zxing.ResultPoint;

public final class FinderInfo {
    private final int[] points;
    private final ResultPoint[] resultPoints;
    private final int value;

    public FinderInfo(int value, int[] points, int xStart, int xEnd, int y) {
        this.value = value;
        this.points = points;
        this.resultPoints = new ResultPoint[]{new ResultPoint(xStart, y), new ResultPoint(xEnd, y)};
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FinderInfo)) {
            return false;
        }
        FinderInfo other = (FinderInfo) o;
        return this.value == other.value;
    }

    public ResultPoint[] getPatterns() {
        return this.resultPoints;
    }

    public int[] getPoints() {
        return this.points;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }
}
