/*
 * Builds and parses strings, mostly URL query and parameter lists. The join overloads share one
 * pattern: write the first item, then the separator plus each further item. The Bundle and Map
 * forms build "key<sep>value" entries with the three-argument join and hand them to the list join.
 * joinUrlParams and appendUrlParams compose query strings, the getValue methods and parseUrlParams
 * read them back, and fen2yuan formats a fen amount as yuan with two decimals.
 */
package com.netease.cbgbase.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StringUtil {
    /**
     * Puts the separator between every character of input, so "abc" with "-" gives "a-b-c". Input
     * must not be empty, since its first character is read unconditionally.
     */
    public static String join(String input, String separator) {
        char[] chars = input.toCharArray();
        StringBuffer sb = new StringBuffer();
        sb.append(chars[0]);
        for (int i = 1; i < chars.length; i++) {
            sb.append(separator).append(chars[i]);
        }
        return sb.toString();
    }

    public static String join(String header, String splite, String footer) {
        return new StringBuffer().append(header).append(splite).append(footer).toString();
    }

    /**
     * An empty list gives ""; a single item is returned with no separator.
     */
    public static String join(List<String> strings, String separator) {
        int count = strings.size();
        if (count == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(strings.get(0));
        for (int i = 1; i < count; i++) {
            sb.append(separator).append(strings.get(i));
        }
        return sb.toString();
    }

    /**
     * Like join, but null and empty strings are left out.
     */
    public static String joinNonEmpty(List<String> strings, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            if (s == null || s.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Each item is turned to text by stringFilter before joining, in the same way as the list
     * join.
     */
    public static <T> String join(List<T> data, String separator, StringFilter<T> stringFilter) {
        int count = data.size();
        if (count == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(stringFilter.filter(data.get(0)));
        for (int i = 1; i < count; i++) {
            sb.append(separator).append(stringFilter.filter(data.get(i)));
        }
        return sb.toString();
    }

    public static String join(Bundle bundle, String fieldSeparator, String rowSeparator) {
        List<String> params = new ArrayList<>();
        for (String key : bundle.keySet()) {
            params.add(join(key, fieldSeparator, bundle.getString(key)));
        }
        return join(params, rowSeparator);
    }

    public static String join(Map<String, String> bundle, String fieldSeparator, String rowSeparator) {
        List<String> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : bundle.entrySet()) {
            params.add(join(entry.getKey(), fieldSeparator, entry.getValue()));
        }
        return join(params, rowSeparator);
    }

    /**
     * Values are URL-encoded as UTF-8 but keys are not. Copying into a HashMap means the pairs
     * come out in hash order, not the caller's order.
     */
    public static String joinUrlParams(Map<String, String> params) {
        Map<String, String> needParams = new HashMap<>();
        needParams.putAll(params);
        List<String> strings = new ArrayList<>();
        Set<Map.Entry<String, String>> entrySet = needParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            try {
                strings.add(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // do nothing
            }
        }
        return join(strings, "&");
    }

    public static String appendUrlParams(String url, Map<String, String> params) {
        return appendUrlParams(url, joinUrlParams(params));
    }

    public static String appendUrlParams(String url, String params) {
        // A '?' at position 0 is not counted, so only a '?' after some text makes the params join
        // with '&'.
        if (url.indexOf("?") > 0) {
            return url + "&" + params;
        } else {
            return url + "?" + params;
        }
    }

    /**
     * Returns everything after the first '?', including any '#' fragment, or null when there is no
     * '?'.
     */
    public static String getQuery(String url) {
        if (url == null) {
            return null;
        }

        if (url.contains("?")) {
            return url.substring(url.indexOf("?") + 1, url.length());
        } else {
            return null;
        }
    }

    /**
     * Params are split on ';' and the first entry starting with key= wins. Its value is returned
     * without decoding, so key a in "a=1;ab=2" gives "1".
     */
    public static String getValueFromParamsString(String key, String paramsString) {
        if (paramsString == null) {
            return null;
        }

        String[] params = paramsString.split(";");
        key += "=";
        for (int i = 0; i < params.length; ++i) {
            if (params[i].startsWith(key)) {
                return params[i].substring(key.length());
            }
        }

        return null;
    }

    /**
     * Same lookup as the semicolon form, but entries are split on '&'.
     */
    public static String getValueFromQueryString(String key, String queryString) {
        if (queryString == null) {
            return null;
        }

        String[] params = queryString.split("&");
        key += "=";
        for (int i = 0; i < params.length; ++i) {
            if (params[i].startsWith(key)) {
                return params[i].substring(key.length());
            }
        }

        return null;
    }

    /**
     * 从字符串中解析出参数组
     */
    public static Map<String, String> parseUrlParams(String url) {
        if (url == null) {
            return null;
        }

        // 如果有"?",截取之
        if (url.contains("?")) {
            url = url.substring(url.indexOf("?") + 1, url.length());
        }

        // 如果有"#",截取之
        if (!TextUtils.isEmpty(url)&&url.contains("#")) {
            url = url.substring(0,url.indexOf("#"));
        }

        if (url == null) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        // Without a '?', the whole string is read as the query. Entries that do not split into
        // exactly two parts on '=' are skipped, so "a=b=c" and "a=" are dropped. Values are
        // URL-decoded but keys are not, and a later duplicate key overwrites an earlier one.
        String[] params = url.split("&");
        for (int i = 0; i < params.length; ++i) {
            if (params[i].equals("")) {
                continue;
            }
            String[] param = params[i].split("=");
            if (param.length == 2) {
                // 避免包含"="导致数据异常
                try {
                    map.put(param[0], URLDecoder.decode(param[1],"utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return map;
    }

    /**
     * 分转元
     */
    public static String fen2yuan(String fen) {
        // Inserts a decimal point two digits from the end, padding with zeros: "5" gives "0.05",
        // "12" gives "0.12" and "1234" gives "12.34"; an empty string comes back unchanged.
        StringBuffer sb = new StringBuffer(fen);
        if (sb.length() == 1) {
            sb.insert(0, "0.0");
        } else if (sb.length() == 2) {
            sb.insert(0, "0.");
        } else if (sb.length() > 2) {
            sb.insert(sb.length() - 2, ".");
        }
        return sb.toString();
    }

    public static String fen2yuan(long fen) {
        // Negative amounts are formatted from their absolute value with a leading minus, so -5
        // gives "-0.05".
        if (fen >= 0) {
            return fen2yuan(String.valueOf(fen));
        } else {
            return "-" + fen2yuan(String.valueOf(Math.abs(fen)));
        }
    }

    public interface StringFilter<T> {
        String filter(T val);
    }
}
