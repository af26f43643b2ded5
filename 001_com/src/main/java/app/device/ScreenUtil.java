/*
 * Gives the screen size in pixels from the window service, and the density from the system display
 * metrics.
 */
package app.device;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            // getRealSize reports the full display, including system bar areas, in the current
            // orientation. The -1 below means there is no window service.
            wm.getDefaultDisplay().getRealSize(point);
            return point.y;
        } else {
            return -1;
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            return point.x;
        } else {
            return -1;
        }
    }

    /**
     * 获取屏幕密度dpi
     */
    public static int getScreenDensityDpi(){
        // Uses the system resources, so no Context is needed.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.densityDpi;
    }
}
