package com.netease.cc.util;

import android.app.Activity;
import android.util.Log;

/** Stand-in (live-room SDK): the pages its own cc:// links open are not here; nothing opens. */
public class SchemeRouter {
    public static void route(Activity activity, String url) {
        Log.w("SchemeRouter", "no page for " + url);
    }
}
