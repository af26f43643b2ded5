/*
 * Builds the base and endpoint URLs the app talks to by picking, in a fixed order of priority,
 * between a forced fixed host, HTTPS or plain test-server settings, and the root URLs from the
 * product or global config. getBaseUrl and getUserBaseUrl each reduce their chosen root with
 * encodeUrl, and getBaseUrl then moves it onto the dev host used by the default product's user
 * base URL. The other getters build on these two. Every method first gives the shared static
 * thunder hook the chance to supply the result for its arguments, and runs its own body only when
 * the hook declines.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.UrlUtils;

import java.util.Arrays;
import java.util.List;

public class ApiUrlBuilder {

    /**
     * Interchangeable test hosts; replaceDevHost swaps one for another, so adding a host here
     * makes it a target of that rewriting.
     */
    private static List<String> devHosts = Arrays.asList(
            "stage.shop.example", "stage2.shop.example", "stage3.shop.example",
            "qa.shop.example",  "qa2.shop.example");
    /**
     * Static and shared by all methods; while null, each method goes straight to
     * ThunderUtil.canTrace and its own logic.
     */
    public static Thunder thunder;

    public static String encodeUrl(String url) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            // When canDrop accepts these arguments, the value from drop is returned as is and the
            // rest of the method is skipped; the same pattern opens every method here.
            if (ThunderUtil.canDrop(new Object[]{url}, clsArr, null, thunder, true, 17012)) {
                return (String) ThunderUtil.drop(new Object[]{url}, clsArr, null, thunder, true, 17012);
            }
        }
        ThunderUtil.canTrace(17012);
        return UrlUtils.INSTANCE.getOrigin(url);
    }

    // Moves the url onto the same dev/test host that the current product's base url uses.
    private static String replaceDevHost(Context context, String url) {
        String url2 = url;
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url2}, clsArr, null, thunder, true, 17013)) {
                return (String) ThunderUtil.drop(new Object[]{context, url2}, clsArr, null, thunder, true, 17013);
            }
        }
        ThunderUtil.canTrace(17013);
        // Without a default product there is no base URL to align with, so the url is returned
        // unchanged.
        if (ProductContext.getDefaultFactory() == null) {
            return url2;
        }
        String userBaseUrl = getUserBaseUrl(ProductContext.getDefaultFactory());
        if (TextUtils.isEmpty(userBaseUrl) || TextUtils.isEmpty(url)) {
            return url2;
        }
        for (String next : devHosts) {
            if (userBaseUrl.contains(next) && !url2.contains(next)) {
                for (String str : devHosts) {
                    if (!TextUtils.equals(str, next) && url2.contains(str)) {
                        url2 = url2.replace(str, next);
                    }
                }
            }
        }
        return url2;
    }

    public static String getCgiBaseUrl(Context context) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 17014)) {
                return (String) ThunderUtil.drop(new Object[]{context}, clsArr, null, thunder, true, 17014);
            }
        }
        ThunderUtil.canTrace(17014);
        // The "/cgi/" suffix is added after getBaseUrl has already reduced and rewritten the root,
        // so it is never stripped.
        return getBaseUrl(context) + "/cgi/";
    }

    public static String getBaseUrl(Context context) {
        String rootUrl = null;
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 17010)) {
                return (String) ThunderUtil.drop(new Object[]{context}, clsArr, null, thunder, true, 17010);
            }
        }
        ThunderUtil.canTrace(17010);
        // The fixed URL returns early and skips both encodeUrl and replaceDevHost.
        if (AppSettings.getInstance().fixUrl.getBoolean()) {
            return "https://main.shop.example";
        }
        if (AppSettings.getInstance().testServerHttps2.getBoolean()) {
            rootUrl = AppSettings.getInstance().testServerUrlHttps.getValue();
            // When the HTTPS override is enabled but its stored URL is empty, the HTTPS root from
            // the global config is resolved instead.
            if (TextUtils.isEmpty(rootUrl)) {
                rootUrl = DebugToolHelper.resolveTestCenterRootUrl(GlobalManualCenterConfig.getInstance().httpsRootUrlAndroid.getString());
            }
        }
        // Reached when HTTPS is off or its lookups gave nothing; the plain test URL, then the
        // config's rootUrlAndroid, are the remaining fallbacks.
        if (TextUtils.isEmpty(rootUrl)) {
            rootUrl = AppSettings.getInstance().testServerUrl.getValue();
        }
        return replaceDevHost(context, encodeUrl(TextUtils.isEmpty(rootUrl) ? DebugToolHelper.resolveTestCenterRootUrl(GlobalManualCenterConfig.getInstance().rootUrlAndroid.getString()) : rootUrl));
    }

    public static String getCenterUrl(Context context, String productName) {
        String productName2 = productName;
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, productName2}, clsArr, null, thunder, true, 17019)) {
                return (String) ThunderUtil.drop(new Object[]{context, productName2}, clsArr, null, thunder, true, 17019);
            }
        }
        ThunderUtil.canTrace(17019);
        String userBaseUrl = getUserBaseUrl(ProductContext.getOrCreateFactory(productName2));
        // Only the product name "xyq" gets "/app2-cgi-bin/"; every other name, including null,
        // gets "/cbg-center/".
        if ("xyq".equals(productName2)) {
            return userBaseUrl + "/app2-cgi-bin/";
        }
        return userBaseUrl + "/cbg-center/";
    }

    // Inserts the first configured proxy host right after the scheme of a dev url.
    private static String applyDevProxy(String url) {
        String url2 = url;
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url2}, clsArr, null, thunder, true, 17011)) {
                return (String) ThunderUtil.drop(new Object[]{url2}, clsArr, null, thunder, true, 17011);
            }
        }
        ThunderUtil.canTrace(17011);
        if (TextUtils.isEmpty(url)) {
            return url2;
        }
        // The proxy applies only if enabled, the list has at least one entry and the url mentions
        // ".dev"; just the first list entry is used.
        if (GlobalManualCenterConfig.getInstance().devProxyEnabled.getValue() && GlobalManualCenterConfig.getInstance().devProxyList.getValue() != null && GlobalManualCenterConfig.getInstance().devProxyList.getValue().size() > 0 && url.contains(".dev")) {
            int indexOf = url.indexOf("://") + 3;
            url2 = url2.substring(0, indexOf) + GlobalManualCenterConfig.getInstance().devProxyList.getValue().get(0).host + url2.substring(indexOf);
        }
        return url2;
    }

    public static String getServerHost(ProductContext context) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 17018)) {
                return (String) ThunderUtil.drop(new Object[]{context}, clsArr, null, thunder, true, 17018);
            }
        }
        ThunderUtil.canTrace(17018);
        // A non-empty override wins over all product settings.
        String host = AppSettings.getInstance().serverHostOverride.getValue();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        if (AppSettings.getInstance().testServerHttps2.getBoolean()) {
            host = context.getServerInfoStore().testServerUrlHttps.getValue();
        }
        // The per-product HTTPS test URL is tried first when enabled, then the plain test URL,
        // then the config's cgiRootUrlAndroid. The value is returned without encodeUrl.
        String testHost = TextUtils.isEmpty(host) ? context.getServerInfoStore().testServerUrl.getValue() : host;
        return TextUtils.isEmpty(testHost) ? context.getConfig().cgiRootUrlAndroid : testHost;
    }

    public static String getRecommendUrl(Context context, ProductContext productContext) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context, productContext}, clsArr, null, thunder, true, 17009)) {
                return (String) ThunderUtil.drop(new Object[]{context, productContext}, clsArr, null, thunder, true, 17009);
            }
        }
        ThunderUtil.canTrace(17009);
        // A null product yields an empty string here, while getUserBaseUrl returns null for the
        // same case.
        if (productContext == null) {
            return "";
        }
        // The suggest host is used only when the user has a recommend id and the fixed URL mode is
        // on; otherwise the recommend URL equals the user base URL.
        if (!TextUtils.isEmpty(productContext.getUserInfo().getRecommendId()) && AppSettings.getInstance().fixUrl.getBoolean()) {
            return String.format("https://suggest.%s.shop.example", productContext.getIdentifier());
        }
        return getUserBaseUrl(productContext);
    }

    public static String getCurrentBaseUrl() {
        Thunder thunder = ApiUrlBuilder.thunder;
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 17015)) {
                return (String) ThunderUtil.drop(new Object[0], null, null, ApiUrlBuilder.thunder, true, 17015);
            }
        }
        ThunderUtil.canTrace(17015);
        // Returns null when no default product exists, since getUserBaseUrl checks for null.
        return getUserBaseUrl(ProductContext.getDefaultFactory());
    }

    public static String getUserBaseUrl(ProductContext productContext) {
        String rootUrl = null;
        if (thunder != null) {
            Class[] clsArr = new Class[]{ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{productContext}, clsArr, null, thunder, true, 17016)) {
                return (String) ThunderUtil.drop(new Object[]{productContext}, clsArr, null, thunder, true, 17016);
            }
        }
        ThunderUtil.canTrace(17016);
        if (productContext == null) {
            return null;
        }
        // Fixed mode builds the host from the product identifier and skips encodeUrl.
        if (AppSettings.getInstance().fixUrl.getBoolean()) {
            return String.format("https://%s-mobile.shop.example", new Object[]{productContext.getIdentifier()});
        }
        // The priority is HTTPS H5 test URL, proxied HTTPS config root, plain H5 test URL, then
        // proxied cgiRootUrlAndroid; each later source is tried only while rootUrl is still empty.
        if (AppSettings.getInstance().testServerHttps2.getBoolean()) {
            rootUrl = productContext.getServerInfoStore().testServerH5UrlHttps.getValue();
            if (TextUtils.isEmpty(rootUrl)) {
                rootUrl = applyDevProxy(productContext.getConfig().httpsCgiRootUrl);
            }
        }
        if (TextUtils.isEmpty(rootUrl)) {
            rootUrl = productContext.getServerInfoStore().testServerH5Url.getValue();
        }
        if (TextUtils.isEmpty(rootUrl)) {
            rootUrl = applyDevProxy(productContext.getConfig().cgiRootUrlAndroid);
            // The "/cbg-center" segment is removed only from this last fallback, so getCenterUrl
            // can append "/cbg-center/" without doubling it.
            if (!TextUtils.isEmpty(rootUrl) && rootUrl.contains("/cbg-center")) {
                rootUrl = rootUrl.replace("/cbg-center", "");
            }
        }
        // Every non-fixed result passes through encodeUrl, which defers to UrlUtils.getOrigin.
        return encodeUrl(rootUrl);
    }

    /**
     * A plain holder for a proxy's name, host and path, with no logic of its own.
     */
    public static class DevProxyEntry {
        public String name;
        public String host;
        public String path;
    }
}
