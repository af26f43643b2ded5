package com.netease.epay.brick.stface.util;

import android.widget.TextView;

/** View helpers of the face check pages. */
public class UiUtil {
    private UiUtil() {
    }

    public static void setLinkColor(TextView textView, int color) {
        textView.setLinkTextColor(color);
    }
}
