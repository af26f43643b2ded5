package com.netease.cbgbase.utils;

import android.text.TextUtils;

import java.util.Locale;

public class UrlUtils2 {

    /** True for http://, https:// and file:// urls, whatever their case. */
    public static boolean isHttpOrFileUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://");
    }
}
