/*
 * Bridges OkHttp's cookie callbacks to an in-memory java.net CookieManager. Response cookies are
 * converted and stored under the request URI, then looked up by URI and converted back for later
 * requests. The null store argument gives the manager its default in-memory store, so cookies last
 * only as long as this jar.
 */
package com.netease.epay.sdk.base.netcookie;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** The pay client's cookies, kept for the run in a java.net cookie store. */
public class JavaNetCookieJar implements CookieJar {
    private final CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
            httpCookie.setDomain(cookie.domain());
            httpCookie.setPath(cookie.path());
            httpCookie.setSecure(cookie.secure());
            httpCookie.setHttpOnly(cookie.httpOnly());
            manager.getCookieStore().add(url.uri(), httpCookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (HttpCookie httpCookie : manager.getCookieStore().get(url.uri())) {
            // Only name and value carry over; the domain is set to the request's host, and path,
            // secure and httpOnly are not copied back.
            cookies.add(new Cookie.Builder().name(httpCookie.getName()).value(httpCookie.getValue())
                    .domain(url.host()).build());
        }
        return cookies;
    }
}
