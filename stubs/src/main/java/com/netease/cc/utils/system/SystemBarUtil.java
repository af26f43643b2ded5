package com.netease.cc.utils.system;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

/** Stand-in for the live-room SDK's system bar helper: a light status bar (dark icons) or not, on a dialog's window. */
public class SystemBarUtil {
    public static void applyLightMode(Dialog dialog, boolean light) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
