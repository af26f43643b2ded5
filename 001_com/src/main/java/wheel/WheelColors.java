package wheel;

/**
 * The colours the wheel skins paint with: a light background, a highlighted selection band
 * between two dividers, and a darker border.
 */
public final class WheelColors {

    public static final int COMMON_BACKGROUND_COLOR = 0xFFF5F5F5;
    public static final int COMMON_HIGHLIGHT_COLOR = 0xFFFFFFFF;
    public static final int COMMON_DIVIDER_COLOR = 0xFFCCCCCC;
    public static final int COMMON_BORDER_COLOR = 0xFF888888;
    public static final int HOLO_BORDER_COLOR = 0xFF33B5E5;

    private WheelColors() {
    }
}
