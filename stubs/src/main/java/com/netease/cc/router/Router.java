package com.netease.cc.router;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-room SDK's page router (com.netease.cc.router has no file in the repo):
 * a route name opens the SDK page that the repo holds under it; routes to pages that are not here
 * (the customer service, routes in a JSON parameter) open nothing.
 */
public class Router {
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("bannerweb", "com.netease.cc.activity.banner.BannerActivity");
        PAGES.put("FeedBackUploadActivity", "com.netease.cc.activity.more.feedback.FeedBackUploadActivity");
    }

    public static RouteBuilder build(Context context, String route) {
        return new RouteBuilder(context, route);
    }

    static String pageOf(String route) {
        return PAGES.get(route);
    }

    public static void openWithParameter(Context context, String parameter) {
        Log.w("Router", "no page for parameter " + parameter);
    }
}
