package com.netease.epay.sdk.base.speed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A page's content in a frame named after the page (where the page's load time is taken). */
public class SpeedFrameLayout extends FrameLayout {
    private final String pageName;

    private SpeedFrameLayout(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
    }

    public static View wrapper(String pageName, View content) {
        SpeedFrameLayout frame = new SpeedFrameLayout(content.getContext(), pageName);
        frame.addView(content);
        return frame;
    }

    public String getPageName() {
        return pageName;
    }
}
