package com.netease.cbg.network;

import java.util.List;

import app.webview.WebViewHelper;
import cookie.AppCookieJar;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Hands the cookies that the app's servers set on to the web pages' cookie store, so that pages
 * opened later share the app's session.
 */
public class CbgCookieListenerImpl implements AppCookieJar.CookieListener {

    @Override
    public void onCookiesSaved(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            WebViewHelper.setCookie(url.toString(), cookie.toString());
        }
    }
}
