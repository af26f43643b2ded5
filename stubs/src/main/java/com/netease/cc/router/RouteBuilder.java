package com.netease.cc.router;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Stand-in (live-room SDK router): a route's page and its parameters, opened by navigate(). */
public class RouteBuilder {
    private final Context context;
    private final String route;
    private final Intent intent = new Intent();

    RouteBuilder(Context context, String route) {
        this.context = context;
        this.route = route;
    }

    public RouteBuilder withParam(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public RouteBuilder withParam(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public RouteBuilder withParam(String key, java.io.Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public RouteBuilder withParam(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public void navigate() {
        String page = Router.pageOf(route);
        if (context == null || page == null) {
            Log.w("Router", "no page for route " + route);
            return;
        }
        intent.setClassName(context, page);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
