package com.netease.cbgbase.utils;

import java.util.Map;

/** Url building under the name other callers use; the work is {@link UrlUtils}'. */
public class UrlUtil {

    public static String appendQuery(String url, String query) {
        return UrlUtils.appendQuery(url, query);
    }

    public static String appendParams(String url, Map<String, String> params) {
        return UrlUtils.appendParams(url, params);
    }
}
