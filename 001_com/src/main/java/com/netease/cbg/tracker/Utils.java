/*
 * Helpers for the tracker: gzip compression of log text, query-string building, and one shared
 * executor. The executor has a single thread, so tasks passed to execute, such as DB saves and
 * send-thread wake-ups, run one at a time in submission order.
 */
package com.netease.cbg.tracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class Utils {
    static ExecutorService executor = Executors.newSingleThreadExecutor();

    protected static byte[] compress(String str) throws IOException {
        // Null or empty input returns null. Callers read null as nothing to send.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        // close() must come before toByteArray(), because it finishes the gzip stream and writes
        // its trailer.
        gzip.close();
        return out.toByteArray();
    }

    protected static String appendUrlParams(String url, String params) {
        if (url.indexOf("?") > 0) {
            return url + "&" + params;
        }
        return url + "?" + params;
    }

    protected static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    protected static String mapToUrlParamsString(Map<String, String> params) {
        List<String> list = new ArrayList<>();
        Set<String> keys = params.keySet();
        for(String key : keys) {
            try {
                // Only values are URL-encoded, keys are not. A pair whose encoding fails is
                // skipped.
                list.add(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "UTF-8")));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return join(list, "&");
    }

    /**
     * Puts sep only between items. For example, ["a","b","c"] with "&" gives "a&b&c", and an empty
     * list gives "".
     */
    public static String join(List<String> stringList, String sep) {
        final int size = stringList.size();
        if (size == 0)
            return "";
        final StringBuffer buffer = new StringBuffer();
        buffer.append(stringList.get(0));
        for (int i = 1; i < size; i++) {
            buffer.append(sep);
            buffer.append(stringList.get(i));
        }
        return buffer.toString();
    }
}
