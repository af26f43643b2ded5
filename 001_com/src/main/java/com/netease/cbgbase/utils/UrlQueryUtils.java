package com.netease.cbgbase.utils;

/** Url queries under the name other callers use; the work is {@link UrlUtils}'. */
public class UrlQueryUtils {

    public static String appendQuery(String url, String query) {
        return UrlUtils.appendQuery(url, query);
    }
}
