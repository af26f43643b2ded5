package support;

import android.content.Context;

/** How the scan pages lay out: the orientation of the screen they open on. */
public class ScreenHelper {
    public static int getDisplayMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
