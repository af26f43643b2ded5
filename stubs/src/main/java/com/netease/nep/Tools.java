// Stand-in for the request-signing SDK (com.netease.nep) that the face-detect client calls: appends the
// extra infos and a SHA-256 of the body and infos to the URL as query parameters.
package com.netease.nep;

import android.net.Uri;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class Tools {
    public static String getPostMethodSignatures(String url, String body, Map extraInfos) throws Exception {
        Map<Object, Object> sorted = new TreeMap<>(extraInfos);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        StringBuilder plain = new StringBuilder(body == null ? "" : body);
        for (Map.Entry<Object, Object> entry : sorted.entrySet()) {
            builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            plain.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(plain.toString().getBytes("UTF-8"))) {
            sign.append(String.format("%02x", b));
        }
        return builder.appendQueryParameter("sign", sign.toString()).build().toString();
    }
}
