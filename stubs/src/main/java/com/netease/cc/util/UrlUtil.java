package com.netease.cc.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in (live-room SDK): a url's query parameters. */
public class UrlUtil {
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /** The url as the page loads it (no sign-in parameters are added: no live-room login is up). */
    public static String processUrl(String url) {
        return url;
    }
}
