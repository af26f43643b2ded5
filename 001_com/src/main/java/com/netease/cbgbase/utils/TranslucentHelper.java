package com.netease.cbgbase.utils;

import android.app.Activity;

/**
 * Turns an activity's window translucent, so what lies beneath shows through while the content is
 * dragged away.
 */
public class TranslucentHelper {

    /** Called once the window is translucent. */
    public interface Listener {
        void onTranslucent(boolean translucent);
    }

    public static void convertToTranslucent(Activity activity, Listener listener) {
        boolean translucent = activity.setTranslucent(true);
        if (listener != null) {
            listener.onTranslucent(translucent);
        }
    }
}
