package statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar of a screen. */
public class StatusBarUtil {

    /**
     * Gives the status bar {@code color}; where the system can't colour it (before Lollipop) the
     * bar keeps its theme colour, {@code darkColor} being the theme's dark primary.
     */
    public static void setStatusBarColor(Activity activity, int color, int darkColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
