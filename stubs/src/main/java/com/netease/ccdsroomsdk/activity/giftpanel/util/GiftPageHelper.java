package com.netease.ccdsroomsdk.activity.giftpanel.util;

import android.app.Activity;

/** Stand-in for the live-room SDK's full gift page: that page is in no file, so it opens nothing. */
public class GiftPageHelper {
    public static void open(Activity activity) {
    }
}
