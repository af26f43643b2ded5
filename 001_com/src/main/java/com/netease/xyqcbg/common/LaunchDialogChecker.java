package com.netease.xyqcbg.common;

import android.app.Activity;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.dialog.RealNameAuthDialog;

/**
 * The dialogs the xyq main screen may open at launch: the real-name check of the xyq product.
 */
public class LaunchDialogChecker {

    public void check(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        RealNameAuthDialog.Companion.show(activity, ProductFactory.getOrCreateFactory("xyq"));
    }
}
