/*
 * Appends an app marker to the web view's user agent at initialisation. The marker holds
 * "APP_CBG/" with the app name, product identifier, version name and version code separated by
 * slashes. Channel apps also get the last user channel.
 */
package com.netease.cbg.web;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.cbg.common.AppType;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.web.hook.SimpleWebHook;

public class UAWebHook extends SimpleWebHook {
    public static Thunder thunder;

    @Override
    public void onWebInit(WebView web) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{web}, new Class[]{WebView.class}, this, thunder, false, 3398)) {
                ThunderUtil.dropVoid(new Object[]{web}, new Class[]{WebView.class}, this, thunder, false, 3398);
                return;
            }
        }
        super.onWebInit(web);
        String appName = AppType.getInstance().getName();
        ProductFactory factory = ProductFactory.getCurrent();
        // A missing product is written as the literal text "null".
        String productName = factory == null ? "null" : factory.getIdentifier();
        String versionName = AppUtil.getVersionName(web.getContext());
        int versionCode = AppUtil.getVersionCode(web.getContext());
        // On API 17 and later the system default user agent is read, so a string already changed
        // on this WebView is not built upon; older versions use the settings' current string.
        // Example: default "UA", app "a", product "p", version "1.2", code 12 gives "UA
        // APP_CBG/a/p/1.2/12 " with a trailing space.
        String baseUa = String.format("%s %s ",
                Build.VERSION.SDK_INT >= 17
                        ? WebSettings.getDefaultUserAgent(web.getContext())
                        : web.getSettings().getUserAgentString(),
                String.format("APP_CBG/%s/%s/%s/%s",
                        appName,
                        productName,
                        versionName,
                        versionCode));
        // The trailing space of baseUa plus the leading space here leave two spaces before
        // game_channel; the value is "unknown" when there is no product or the stored channel is
        // empty.
        String ua = AppType.getInstance().isChannelApp() ? baseUa + " game_channel/" +
                (ProductFactory.getCurrent() == null || ProductFactory.getCurrent().
                        getProductSetting().mString_mLastUserChannel.isEmpty() ? "unknown"
                        : ProductFactory.getCurrent().getProductSetting().mString_mLastUserChannel.value()) : baseUa;
        web.getSettings().setUserAgentString(ua);
    }
}
