package com.netease.cbg.tracker.widget;

import android.app.Activity;
import android.content.Context;

import com.netease.cbg.util.ExposureHelper;

/**
 * Keeps the exposure views of a screen honest when its content changes without a scroll: after a
 * page switch, every ExposureView of the screen checks itself once the new page is laid out.
 */
public class WidgetTracker {
    private static final WidgetTracker instance = new WidgetTracker();

    public static WidgetTracker getInstance() {
        return instance;
    }

    public void onPageChanged(Context context) {
        if (context instanceof Activity) {
            ExposureHelper.scheduleExposureCheck(((Activity) context).getWindow().getDecorView());
        }
    }
}
