package app.face;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and the scales that DisplayUtils.adaptScreen works out; dp values are converted
 * with the system density.
 */
public class DimensionUtils {
    public static final float DEFAULT_WIDTH_SCALE = 1f;
    public static final float DEFAULT_HEIGHT_SCALE = 1f;

    public static int screenWidth = metrics().widthPixels;
    public static int screenHeight = metrics().heightPixels;
    public static float widthScale;
    public static float fontScale;
    public static int densityDpi;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** True once DisplayUtils.adaptScreen has set the scales. */
    public static boolean isInitFinish() {
        return widthScale > 0;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
