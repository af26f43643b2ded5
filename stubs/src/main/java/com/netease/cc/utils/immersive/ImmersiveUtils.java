package com.netease.cc.utils.immersive;

import android.app.Activity;
import android.view.View;

/** Stand-in for the live-room SDK's immersive helper: the page draws under the status bar (dark icons when asked). */
public class ImmersiveUtils {
    public static void setImmersive(Activity activity, boolean darkIcons) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
