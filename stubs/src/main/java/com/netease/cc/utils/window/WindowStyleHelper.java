package com.netease.cc.utils.window;

import android.view.View;
import android.view.Window;

/** Stand-in for the live-room SDK's page window style (in no file): the page lays out behind the system bars. */
public class WindowStyleHelper {
    public static void apply(Window window) {
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
