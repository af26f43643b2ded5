package com.netease.link.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the maker's deep-link SDK (not served): a link of another app's scheme is opened
 * by the app that declares that scheme, through an ACTION_VIEW intent.
 */
public class SchemeHandler {

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** True when the url has a scheme other than http(s) and an installed app handles it. */
    public static boolean canHandle(Context context, String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.startsWith("http")) {
            return false;
        }
        return viewIntent(url).resolveActivity(context.getPackageManager()) != null;
    }

    public static void open(Context context, String url, Bundle extras, Integer flags) {
        Intent intent = viewIntent(url);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }
}
