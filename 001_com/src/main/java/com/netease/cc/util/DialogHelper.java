package com.netease.cc.util;

import android.app.Activity;
import android.view.View;

import com.netease.cc.common.ui.BottomDialog;

/** Builds the live room's bottom dialogs. */
public class DialogHelper {

    /** A landscape dialog stands at the side, a portrait one at the bottom. */
    public static BottomDialog.Builder configureBuilder(BottomDialog.Builder builder, boolean landscape) {
        return builder.setLandscape(landscape);
    }

    /** The dialog's view: the content itself. */
    public static View createContentView(Activity activity, View content) {
        return content;
    }
}
