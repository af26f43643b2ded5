/*
 * Copies cookies held by the app's own cookie jar into the web view's cookie store so pages share
 * the app's session. Both syncCookies and setWebView go through syncCookiesForUser, which creates
 * the custom web view, copies every jar cookie for the global config host and, for products not
 * marked as mobile games, for the product host, and then calls syncSidCookie. syncSidCookie finds
 * the cookie named sid and has setSidCookie write it again as app_sid, for the home host and, on
 * release game-channel builds, also for the host with the channel suffix removed.
 */
package com.netease.cbg.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cookie.AppCookieJar;
import app.webview.WebViewHelper;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.TransmitInfoHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.web.BaseWebView;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieSyncWebHook extends WebViewHook {
    /**
     * When non-null, each method first offers its arguments to ThunderUtil.canDrop and, if that
     * accepts, hands them to ThunderUtil.drop or dropVoid and skips its own body; when null, every
     * body runs as written.
     */
    public static Thunder thunder;

    /**
     * Builds a copy of the given cookie under the name app_sid, keeping its value, expiry, path
     * and the httpOnly and secure flags but bound to the given domain, and writes it for url. A
     * host-only source cookie gives a copy that is host-only on the new domain, so it is not sent
     * to subdomains.
     */
    private static void setSidCookie(String url, String domain, Cookie cookie) {
        Thunder thunder = CookieSyncWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class, String.class, Cookie.class};
            if (ThunderUtil.canDrop(new Object[]{url, domain, cookie}, paramTypes, null, thunder, true, 11687)) {
                ThunderUtil.dropVoid(new Object[]{url, domain, cookie}, paramTypes, null, CookieSyncWebHook.thunder, true, 11687);
                return;
            }
        }
        ThunderUtil.canTrace(11687);
        Cookie.Builder builder = new Cookie.Builder().name("app_sid").value(cookie.value()).domain(domain);
        builder.expiresAt(cookie.expiresAt()).path(cookie.path());
        if (cookie.httpOnly())
            builder.httpOnly();
        if (cookie.secure())
            builder.secure();
        if (cookie.hostOnly())
            builder.hostOnlyDomain(domain);
        WebViewHelper.setCookie(url, builder.build().toString());
    }

    public static void syncCookies(Context context) {
        Thunder thunder = CookieSyncWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, paramTypes, null, thunder, true, 11683)) {
                ThunderUtil.dropVoid(new Object[]{context}, paramTypes, null, CookieSyncWebHook.thunder, true, 11683);
                return;
            }
        }
        ThunderUtil.canTrace(11683);
        syncCookiesForUser(context, ProductContext.getDefaultFactory());
    }

    /**
     * Order matters: the custom web view is created before any setCookie call, the global host
     * cookies are copied first, then the product host cookies, then the sid copy. Any exception
     * stops the remaining steps and is only printed. A null factory skips the product host copy,
     * and syncSidCookie then fails inside its own try and only logs.
     */
    public static void syncCookiesForUser(Context context, ProductContext factory) {
        Thunder thunder = CookieSyncWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context, factory}, paramTypes, null, thunder, true, 11684)) {
                ThunderUtil.dropVoid(new Object[]{context, factory}, paramTypes, null, CookieSyncWebHook.thunder, true, 11684);
                return;
            }
        }
        ThunderUtil.canTrace(11684);
        try {
            WebViewHelper.createCustomWebView(context);
            copyCookiesForUrl(GlobalManualCenterConfig.getInstance().networkClient.buildHostUrl(""));
            // Mobile-game products skip only this copy; the sid copy below still runs for them.
            if (factory != null && !GameListConfig.getInstance().isMobileGame(factory.getProductKey())) {
                copyCookiesForUrl(factory.getNetworkClient().buildHostUrl(""));
            }
            syncSidCookie(factory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each cookie the app's jar would send to url into the web view store under that same
     * url, using the Set-Cookie form that Cookie.toString produces. HttpUrl.parse yields null when
     * url is not a well-formed http or https URL.
     */
    private static void copyCookiesForUrl(String url) {
        Thunder thunder = CookieSyncWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, null, thunder, true, 11685)) {
                ThunderUtil.dropVoid(new Object[]{url}, paramTypes, null, CookieSyncWebHook.thunder, true, 11685);
                return;
            }
        }
        ThunderUtil.canTrace(11685);
        List<Cookie> cookies = AppCookieJar.getInstance().loadForRequest(HttpUrl.parse(url));
        for (Cookie cookie : cookies) {
            WebViewHelper.setCookie(url, cookie.toString());
        }
    }

    /**
     * Uses the product's host URL both to load cookies and as the target, and returns early when
     * it is empty. The transmit cookie sync runs whether or not a sid cookie exists. Only the
     * first cookie named sid is copied, because the loop breaks after it.
     */
    private static void syncSidCookie(ProductContext factory) {
        Thunder thunder = CookieSyncWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{factory}, paramTypes, null, thunder, true, 11686)) {
                ThunderUtil.dropVoid(new Object[]{factory}, paramTypes, null, CookieSyncWebHook.thunder, true, 11686);
                return;
            }
        }
        ThunderUtil.canTrace(11686);
        try {
            String url = factory.getNetworkClient().buildHostUrl("");
            String homeUrl = factory.getNetworkClient().buildHostUrl("");
            if (TextUtils.isEmpty(homeUrl)) return;
            Uri homeUri = Uri.parse(homeUrl);
            List<Cookie> cookies = AppCookieJar.getInstance().loadForRequest(HttpUrl.parse(url));
            TransmitInfoHelper.instance.syncTransmitCookie(factory.asProductFactory(), homeUri);
            for (Cookie cookie : cookies) {
                if ("sid".equals(cookie.name())) {
                    setSidCookie(homeUrl, homeUri.getHost(), cookie);
                    // For example, with channel abc and a home URL containing "-abc", the sid is
                    // written a second time for the same URL with "-abc" removed, and with that
                    // URL's host as the domain.
                    if (ChannelConfig.getInstance().isGameChannel() && BuildType.isRelease() && homeUrl.contains(CbgApp.getGameChannel())) {
                        String gameUrl = homeUrl.replace("-" + CbgApp.getGameChannel(), "");
                        Uri uri = Uri.parse(gameUrl);
                        setSidCookie(gameUrl, uri.getHost(), cookie);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.j(e.getMessage());
        }
    }

    /**
     * The parent setup runs first; then cookies are synced for the page's context and the
     * ProductContext from getCommonService, so a sync happens each time a web view is attached.
     */
    @Override
    public void setWebView(BaseWebView webView) {
        Thunder thunder = CookieSyncWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {BaseWebView.class};
            if (ThunderUtil.canDrop(new Object[]{webView}, paramTypes, this, thunder, false, 11682)) {
                ThunderUtil.dropVoid(new Object[]{webView}, paramTypes, this, CookieSyncWebHook.thunder, false, 11682);
                return;
            }
        }
        ThunderUtil.canTrace(11682);
        super.setWebView(webView);
        syncCookiesForUser(webView.getContext(), getCommonService());
    }
}
