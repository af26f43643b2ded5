/*
 * Intercepts URL loads that should leave the WebView and hands each to the system with an
 * ACTION_VIEW intent. This covers direct .apk links on http, https or ftp, and any URL whose
 * scheme is in the hook's scheme set. Other URLs fall through as unhandled.
 */
package com.netease.cbgbase.web.hook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 处理需要以intent跳转的链接请求。
 */
public class IntentWebHook extends SimpleWebHook {

    /**
     * Global default scheme list. Each instance copies it when constructed, so entries added later
     * only affect hooks created afterwards.
     */
    public static Set<String> sSupportSchemeSet = new HashSet<>();

    private final static List<String> networkSchemes = Arrays.asList("http", "https", "ftp");

    protected Set<String> mSchemeSet = new HashSet<>(sSupportSchemeSet);

    /**
     * Requires onActivityCreate or onWebInit to have run first, since getContext() is called for
     * every url before any check.
     */
    @Override
    public boolean handleUrlLoading(final String url) {

        // 尝试以apk形式打开
        if (tryOpenApk(getContext(), url)) {
            return true;
        }

        String scheme = getScheme(url);
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        for (String item : mSchemeSet) {
            if (item != null && item.equalsIgnoreCase(scheme)) {
                openInBrowser(getContext(), url);
                return true;
            }
        }
        return super.handleUrlLoading(url);
    }

    /**
     * 尝试以apk的形式打开apk链接
     *
     * @param context
     * @param url
     * @return true 该链接是apk。false 非apk的链接
     */
    private boolean tryOpenApk(Context context, String url) {
        if (!TextUtils.isEmpty(url) && url.contains(".apk")) {

            String formatUrl = url;
            if (formatUrl.contains("?")) {
                formatUrl = formatUrl.substring(0, formatUrl.indexOf("?"));
            }

            if (TextUtils.isEmpty(formatUrl)) {
                return false;
            }

            String scheme = getScheme(formatUrl);
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }

            scheme = scheme.toLowerCase();
            if (!networkSchemes.contains(scheme)) {
                return false;
            }

            if (formatUrl.endsWith(".apk")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(formatUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                // Returns true even when startActivity throws, so a failed launch still counts as
                // handled.
                return true;
            }
        }
        return false;
    }

    private String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains("://")) {
            // Takes the text before the first "://". A url like "mailto:a" has none and gives
            // null, so it is never matched.
            return url.substring(0, url.indexOf("://"));
        }
        return null;
    }

    private void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
