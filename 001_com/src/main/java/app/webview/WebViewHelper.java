/*
 * Static helpers around the platform WebView: clearing cache and cookies, finding the installed
 * WebView package, reading the default user agent with a persisted fallback, checking URL schemes
 * and creating web views through WebViewFactory.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebView;

import app.setting2.WebCacheSetting;
import app.webview2.ValueCallbackAdapter;

public class WebViewHelper {
    private static String userAgent;

    public static void clearCache(Context context, boolean includeDiskFiles) {
        // A throwaway WebView is created only to reach clearCache, whose cache is shared by the
        // app's web views, and is destroyed right after.
        WebView webView = new WebView(context);
        webView.clearCache(includeDiskFiles);
        webView.destroy();
    }

    @SuppressLint("WebViewApiAvailability")
    @Nullable
    public static PackageInfo getCurrentWebViewPackage() {
        // WebView.getCurrentWebViewPackage exists only from API 26 (O), so older devices get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WebView.getCurrentWebViewPackage();
        }
        return null;
    }

    public static String getUserAgent(Context context) {
        // The value is cached in a static field, and each successful platform lookup is also saved
        // to WebCacheSetting so a later failure can reuse it.
        if (TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
                WebCacheSetting.getInstance().defaultUserAgent.save(userAgent);
            } catch (Throwable e) {
                // If the platform call throws, the last saved value is used; only when nothing was
                // saved does it become a fixed marker and the error is logged. Because the marker
                // is not empty, later calls return it without retrying.
                userAgent = WebCacheSetting.getInstance().defaultUserAgent.load();
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = "GetUserAgentError";
                    LogHelper.C(e);
                }
            }
        }
        return userAgent;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static BaseWebView createWebView(Context context, String url) {
        BaseWebView webView = WebViewFactory.createWebView(context, url);
        // A null from the factory means no creator was set, so a CustomWebView is built instead.
        if (webView == null) {
            webView = new CustomWebView(context);
        }
        return webView;
    }

    public static WebViewDelegate createCustomWebView(Context context) {
        return new CustomWebView(context);
    }

    public static void clearCookies() {
        // Synchronous, whole-store removal with no result reported.
        CookieManager.getInstance().removeAllCookie();
    }

    public static void clearCookiesAsync(ValueCallbackAdapter<Boolean> callback) {
        // The method reference adapts the adapter to the platform ValueCallback, which receives
        // whether any cookie was removed.
        CookieManager.getInstance().removeAllCookies(callback::onReceiveValue);
    }

    public static void setCookie(String url, String cookie) {
        CookieManager.getInstance().setCookie(url, cookie);
    }
}
