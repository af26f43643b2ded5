/*
 * Static screen-adaptation helpers: adaptScreen scales sizes against a fixed design width and
 * publishes the factors to DimensionUtils, with FontScaleListener keeping the cached scaled
 * density current; the other methods convert dp to px and read the status bar height.
 */
package app.face;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    private static float designWidth = 375;
    private static float baseDensity = 0;
    static float scaledDensity = 0;
    public static float fontScale;
    public static float widthScale;
    public static int densityDpi;

    private static float getDensity(Context context) {
        if (context == null) {
            return 1;
        }
        return context.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values; a null context
        // uses density 1.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void adaptScreen(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Zero marks the first call, so the base densities are cached and the listener is
        // registered only once.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;
            FontScaleListener listener = new FontScaleListener(context);
            context.registerComponentCallbacks(listener);
        }
        // Example: 1080 px wide, density 3 and scaledDensity 3.3 give widthScale 2.88, fontScale
        // 3.168 and densityDpi 460.
        widthScale = displayMetrics.widthPixels / designWidth;
        fontScale = widthScale * (scaledDensity / baseDensity);
        densityDpi = (int) (160 * widthScale);

        DimensionUtils.widthScale = widthScale;
        DimensionUtils.fontScale = fontScale;
        DimensionUtils.densityDpi = densityDpi;
    }
}
