package com.netease.cc.utils;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/** The live room's bottom dialogs: full width, at the bottom of the screen. */
public class DialogWindowUtil {
    public static void setup(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
