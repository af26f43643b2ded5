package com.netease.mcount;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the maker's install-count SDK launcher: starts the given service with the action. */
public final class ServiceLauncher {
    private ServiceLauncher() {
    }

    public static void launch(Context context, Class<?> service, String action) {
        context.startService(new Intent(context, service).setAction(action));
    }
}
