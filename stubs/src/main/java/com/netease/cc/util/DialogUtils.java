package com.netease.cc.util;

import android.app.Activity;
import android.view.View;

import com.netease.cc.common.ui.BottomDialog;

/** Stand-in for the live-room SDK's bottom-dialog helpers (in no file). */
public class DialogUtils {
    /** The builder, for a landscape screen or not. */
    public static BottomDialog.Builder setupBuilder(BottomDialog.Builder builder, boolean landscape) {
        return builder.setLandscape(landscape);
    }

    /** The dialog's content as it is (no frame is drawn round it here). */
    public static View wrapContentView(Activity activity, View content) {
        return content;
    }
}
