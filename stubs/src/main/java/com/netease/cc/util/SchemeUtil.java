package com.netease.cc.util;

import android.app.Activity;
import android.util.Log;

/** Stand-in (live-room SDK): the pages its own cc:// links open are not here; nothing opens. */
public class SchemeUtil {
    public static void openScheme(Activity activity, String url) {
        Log.w("SchemeUtil", "no page for " + url);
    }
}
