/*
 * String helpers for URL query strings, plus size formatting and joining. appendParams chains
 * buildQuery, which encodes values and joins pairs with joinNonEmpty, into appendQuery.
 * addFullscreenParams uses that chain to add two fixed parameters. parseQuery goes the other way,
 * splitting and decoding a query into a map.
 */
package com.netease.cbgbase.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UrlUtils {
    public static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }

        // A "?" at index 0 counts as no query. Example: a.html plus x=1 gives a.html?x=1, while
        // a.html?y=2 gives a.html?y=2&x=1.
        if (url.indexOf("?") > 0) {
            url = url + "&" + query;
        } else {
            url = url + "?" + query;
        }

        return url;
    }


    public static String formatSize(long size) {
        // The value is shown divided by 100: 5 gives 0.05, 42 gives 0.42, 12345 gives 123.45 and
        // -7 gives -0.07.
        if (size >= 0) {
            return insertDecimalPoint(String.valueOf(size));
        } else {
            return "-" + insertDecimalPoint(String.valueOf(Math.abs(size)));
        }
    }

    public static String insertDecimalPoint(String str) {
        StringBuffer stringBuffer = new StringBuffer(str);
        // Pads short strings so two digits always follow the point; an empty string is returned
        // unchanged.
        if (stringBuffer.length() == 1) {
            stringBuffer.insert(0, "0.0");
        } else if (stringBuffer.length() == 2) {
            stringBuffer.insert(0, "0.");
        } else if (stringBuffer.length() > 2) {
            stringBuffer.insert(stringBuffer.length() - 2, ".");
        }
        return stringBuffer.toString();
    }

    public static String addFullscreenParams(String url) {
        // Skipped when cbg_fullscreen appears anywhere in the url, so repeated calls add nothing.
        if (!url.contains("cbg_fullscreen")) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("cbg_fullscreen", "2");
            paramsMap.put("from_app", "1");
            url = UrlUtils.appendParams(url, paramsMap);
        }
        return url;
    }

    public static String concatThree(String path, String host, String search) {
        return new StringBuffer().append(path).append(host).append(search).toString();
    }

    public static String joinNonEmpty(List<String> list, String splitBy) {
        int length = list.size();
        // The first element is always appended, even if empty; later empty ones are skipped.
        // Example: [a, , b] with a comma gives a,b, while [, b] gives ,b.
        if (length == 0) {
            return "";
        }
        StringBuffer param = new StringBuffer();
        param.append(list.get(0));
        for (int i = 1; i < length; i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                param.append(splitBy);
                param.append(list.get(i));
            }
        }
        return param.toString();
    }

    public static <T> String joinFiltered(List<T> list, String splitBy, Filter<T> filter) {
        int length = list.size();
        if (length == 0) {
            return "";
        }
        StringBuffer param = new StringBuffer();
        // Same rule as joinNonEmpty, applied to the filter's output for each item.
        param.append(filter.filter(list.get(0)));
        for (int i = 1; i < length; i++) {
            String item = filter.filter(list.get(i));
            if (!TextUtils.isEmpty(item)) {
                param.append(splitBy);
                param.append(item);
            }
        }
        return param.toString();
    }

    public static String buildQuery(Map<String, String> params) {
        // HashMap order, so the pair order is unspecified; keys are not encoded and values are
        // UTF-8 encoded.
        Map<String, String> copy = new HashMap<String, String>();
        copy.putAll(params);

        List<String> queries = new ArrayList<String>();
        for (Map.Entry<String, String> entry : copy.entrySet()) {
            try {
                // A null value makes encode throw, and that pair is silently dropped.
                queries.add(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8")));
            } catch (Exception e) {
                //ignore
            }
        }

        return joinNonEmpty(queries, "&");
    }

    public static Map<String, String> parseQuery(String url) {
        if (url == null) {
            return null;
        }

        String queryString = url;
        // Without a "?" the whole string is parsed as the query; anything after "#" is dropped.
        if (url.contains("?")) {
            queryString = url.substring(url.indexOf("?") + 1, url.length());
        }

        if (!TextUtils.isEmpty(queryString) && queryString.contains("#")) {
            queryString = queryString.substring(0, queryString.indexOf("#"));
        }

        if (queryString == null) {
            return null;
        }

        Map<String, String> queryParameter = new HashMap<String, String>();

        String[] params = queryString.split("&");
        for (int i = 0; i < params.length; i++) {
            if (!params[i].equals("")) {
                String parameter[] = params[i].split("=");

                // Only pairs with exactly one "=" are kept, so a=1&b&c=x=y&d= gives only a=1. Keys
                // stay undecoded, and a repeated key keeps its last value.
                if (parameter.length == 2) {
                    String key = parameter[0];
                    try {
                        String value = URLDecoder.decode(parameter[1], "utf-8");
                        queryParameter.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return queryParameter;
    }

    public static String appendParams(String url, Map<String, String> paramsMap) {
        String query = buildQuery(paramsMap);
        return appendQuery(url, query);
    }

    /** True for http://, https:// and file:// urls, whatever their case. */
    public static boolean isHttpOrFileUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://");
    }

    /**
     * Maps each list item to the text joinFiltered appends; an empty result skips that item unless
     * it is the first.
     */
    public interface Filter<T> {
        String filter(T t);
    }
}
