/*
 * Copies cookies from the app's HTTP cookie store into the WebView cookie store, so pages send the
 * same cookies as native requests. It runs whenever a web view is initialised. syncCookie is
 * static, so it can also be called without a hook instance. Cookies are copied for the root HTTPS
 * address and, when a current product exists, for that product's HTTPS address.
 */
package com.netease.cbg.web;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.cookie.HttpCookieManager;
import com.netease.cbgbase.web.hook.SimpleWebHook;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SyncCookieWebHook extends SimpleWebHook {
    public static Thunder thunder;

    @Override
    public void onWebInit(WebView web) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{web}, new Class[]{WebView.class}, this, thunder, false, 3395)) {
                ThunderUtil.dropVoid(new Object[]{web}, new Class[]{WebView.class}, this, thunder, false, 3395);
                return;
            }
        }
        super.onWebInit(web);
        // Runs after the base initialisation, using the web view's context.
        syncCookie(web.getContext());
    }

    public static void syncCookie(Context context) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{context}, new Class[]{Context.class}, null, thunder, true, 3396)) {
                ThunderUtil.dropVoid(new Object[]{context}, new Class[]{Context.class}, null, thunder, true, 3396);
                return;
            }
        }
        try {
            new WebView(context);
            setCookiesForUrl(GlobalConfig.getInstance().mRootHttp.getHttpsUrl(""));
            ProductFactory factory = ProductFactory.getCurrent();
            if(factory != null) {
                setCookiesForUrl(factory.Http.getHttpsUrl(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setCookiesForUrl(String url) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{url}, new Class[]{String.class}, null, thunder, true, 3397)) {
                ThunderUtil.dropVoid(new Object[]{url}, new Class[]{String.class}, null, thunder, true, 3397);
                return;
            }
        }

        HttpCookieManager cookieManager = HttpCookieManager.getInstance();
        // Returns the cookies the store would send for this URL; each one is written back under
        // the same URL through Cookie.toString, which renders it in Set-Cookie form with its
        // attributes.
        List<Cookie> cookies = cookieManager.loadForRequest(HttpUrl.parse(url));
        CookieManager webViewCookieManager = CookieManager.getInstance();
        for (Cookie cookie : cookies) {
            webViewCookieManager.setCookie(url, cookie.toString());
        }
    }
}
