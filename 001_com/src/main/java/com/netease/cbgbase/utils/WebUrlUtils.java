package com.netease.cbgbase.utils;

/** Web urls under the name other callers use; the work is {@link UrlUtils}'. */
public class WebUrlUtils {

    public static String addFullscreenParams(String url) {
        return UrlUtils.addFullscreenParams(url);
    }
}
