package com.netease.cc.utils.adapter;

import android.app.Activity;
import android.view.View;

/** Stand-in for the live-room SDK's screen-cutout adapter (in no file): no cutout is known here, so no extra width and the view as it is. */
public class ViewAdapter {
    public static int getExtraWidth(Activity activity) {
        return 0;
    }

    public static View adaptView(Activity activity, View view) {
        return view;
    }
}
