/*
 * Declares two public static Long constants for use elsewhere as fixed values.
 */
package app.constants;

public final class IdConstants {

    public static final Long largeId = 1794453562195L;

    public static final Long smallId = 28001L;
}
