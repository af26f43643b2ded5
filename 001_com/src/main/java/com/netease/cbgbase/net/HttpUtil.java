/*
 * Static helpers that build OkHttp form bodies and duplicate java.net cookies, either as plain
 * copies or rescoped to the host of a given URL with the root path.
 */
package com.netease.cbgbase.net;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HttpUtil {

    public static HttpCookie copy(HttpCookie cookie) {
        HttpCookie copy = new HttpCookie(cookie.getName(), cookie.getValue());
        copy.setVersion(cookie.getVersion());
        copy.setDomain(cookie.getDomain());
        copy.setPath(cookie.getPath());
        copy.setMaxAge(cookie.getMaxAge());
        copy.setComment(cookie.getComment());
        copy.setCommentURL(cookie.getCommentURL());
        copy.setDiscard(cookie.getDiscard());
        copy.setPortlist(cookie.getPortlist());
        copy.setValue(cookie.getValue());
        copy.setSecure(cookie.getSecure());
        copy.setDiscard(cookie.getDiscard());
        return copy;
    }

    /**
     * Copies the cookie and scopes it to the URL's host and path "/". If URI.create rejects the
     * URL, the exception is printed and the copy keeps the original domain and path.
     */
    public static HttpCookie copy(String url, HttpCookie cookie) {
        HttpCookie copy = copy(cookie);
        try {
            URI uri = URI.create(url);
            copy.setDomain(uri.getHost());
            copy.setPath("/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Returns null for null input. Otherwise it returns a new list with one rescoped copy per
     * cookie, in the same order, leaving the original cookies unchanged.
     */
    public static List<HttpCookie> copy(String url, List<HttpCookie> cookieList) {
        if (cookieList == null) {
            return cookieList;
        }
        List<HttpCookie> newCookieList = new ArrayList<>();
        for (HttpCookie cookie : cookieList) {
            newCookieList.add(copy(url, cookie));
        }
        return newCookieList;
    }

    /**
     * A null map yields an empty form body; entries are added in the map's iteration order.
     */
    public static RequestBody createRequestBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
