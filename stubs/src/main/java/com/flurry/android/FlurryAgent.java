package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK (com.flurry.android:analytics; the version asked for is not
 * served): an analytics service that is not reached here; it only counts the open sessions.
 */
public final class FlurryAgent {
    private static int openSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }
}
