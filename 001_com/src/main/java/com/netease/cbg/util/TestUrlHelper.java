/*
 * In non-release builds with the test-server and fixUrl switches on, rewrites product URLs to
 * point at the current test base URL. Whenever the rewrite changes a URL, a toast shows the old
 * and new origins. resolveTestUrl is the entry point, rewriteUrl decides the new URL, and
 * describeUrl reduces each URL to its origin through UrlUtils for the toast. Each method may be
 * answered by ThunderUtil first when the static thunder field is set.
 */
package com.netease.cbg.util;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.ApiUrlBuilder;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.common.ExpiringValue;
import com.netease.cbgbase.utils.ToastUtils;

public class TestUrlHelper {

    private static final ExpiringValue freshTestMd5Switch = new ExpiringValue("key_fresh_test_md5", 60.0F, true);

    public static Thunder thunder;

    /**
     * URL自动转换为测试服
     */
    public static String resolveTestUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 17537)) {
                return (String) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 17537);
            }
        }
        ThunderUtil.canTrace(17537);
        String newUrl = rewriteUrl(url);
        // Compares by value, so a URL that is unchanged, including null, shows no toast.
        if (!TextUtils.equals(newUrl, url)) {
            String text = String.format("测试地址动态替换\n%s\n%s",
                    describeUrl(url),
                    describeUrl(newUrl)
            );
            ToastUtils.showToastText(CbgApp.getContext(), text);
        }
        return newUrl;
    }

    private static String rewriteUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 17539)) {
                return (String) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 17539);
            }
        }
        ThunderUtil.canTrace(17539);
        ProductContext productContext = ProductContext.getDefaultFactory();
        // Each early return keeps the URL as it is: a release build, test server off, an empty
        // URL, no default product context, or fixUrl disabled.
        if (BuildType.isRelease()) {
            return url;
        }
        if (!GlobalManualCenterConfig.getInstance().isTestServer.getValue()) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (productContext == null) {
            return url;
        }
        if (!AppSettings.getInstance().fixUrl.isEnabled()) {
            return url;
        }
        if (url.startsWith("http") && url.contains("wap/page") && url.contains(ProductContext.getDefaultFactory().getProductKey())) {
            return ApiUrlBuilder.getUserBaseUrl(productContext) + "/" + url.substring(url.indexOf("wap/page"));
        }
        if (url.startsWith("http") && url.contains("wap/page") && url.contains(productContext.getProductKey())) {
            return ApiUrlBuilder.getCurrentBaseUrl() + "/" + url.substring(url.indexOf("wap/page"));
        }
        // Does the same splice for "cgi/mweb" paths, onto the current base URL.
        if (url.startsWith("http") && url.contains("cgi/mweb") && url.contains(productContext.getProductKey())) {
            return ApiUrlBuilder.getCurrentBaseUrl() + "/" + url.substring(url.indexOf("cgi/mweb"));
        }
        // docker=1 URLs do not have to start with http; only their path and query are kept, joined
        // to the current base URL with "?".
        if (url.contains("docker=1") && url.contains(productContext.getProductKey())) {
            return ApiUrlBuilder.getCurrentBaseUrl() + Uri.parse(url).getPath() + "?" + Uri.parse(url).getQuery();
        }
        return url;
    }

    private static String describeUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 17538)) {
                return (String) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 17538);
            }
        }
        ThunderUtil.canTrace(17538);
        return UrlUtils.INSTANCE.getOrigin(url);
    }
}
