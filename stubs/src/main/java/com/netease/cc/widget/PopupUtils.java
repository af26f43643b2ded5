package com.netease.cc.widget;

import android.app.Activity;

/**
 * Stand-in for the live-room SDK's popup (in no file) that a purchase refused for the account's
 * state asks for: the popup's page is the SDK's and is not here, so none shows.
 */
public class PopupUtils {
    public static void show(Activity activity) {
    }
}
