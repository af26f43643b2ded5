package com.netease.cbg.network;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import java.util.Collections;

import cookie.AppCookieJar;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session the app's server sets on an api answer reaches the web pages' cookie store, so a
 * page opened later shares the app's login (CbgApp registers the listener at start-up).
 */
@RunWith(RobolectricTestRunner.class)
public class CbgCookieListenerImplTest {

    @After
    public void clear() {
        AppCookieJar.getInstance().clearCookies();
        CookieManager.getInstance().removeAllCookie();
    }

    @Test
    public void aSessionTheServerSetsReachesTheWebPages() {
        String page = "http://127.0.0.1:8080/cgi/mweb/user";
        assertNull(CookieManager.getInstance().getCookie(page));

        AppCookieJar.getInstance().addCookieListener(new CbgCookieListenerImpl());
        HttpUrl api = HttpUrl.parse("http://127.0.0.1:8080/cgi/urs_sdk_login");
        AppCookieJar.getCookieJar().saveFromResponse(api,
                Collections.singletonList(Cookie.parse(api, "sid=s123; Path=/")));

        String webCookies = CookieManager.getInstance().getCookie(page);
        assertTrue(webCookies, webCookies != null && webCookies.contains("sid=s123"));
    }
}
