package com.netease.cbgbase.net.cookie;

import java.util.List;

import cookie.AppCookieJar;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar shared by image loading and the web views: the one the HTTP client uses
 * ({@link AppCookieJar}), so every request sees the same cookies.
 */
public class HttpCookieManager implements CookieJar {
    private static final HttpCookieManager sInstance = new HttpCookieManager();

    public static HttpCookieManager getInstance() {
        return sInstance;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        AppCookieJar.getInstance().saveFromResponse(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return AppCookieJar.getInstance().loadForRequest(url);
    }
}
