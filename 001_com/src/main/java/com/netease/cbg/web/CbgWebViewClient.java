/*
 * Builds the user-agent string for app web pages, and clears the H5 entrance state on back when
 * the hosting activity was opened in virtual mode. setWebView reads a base agent once into a
 * static field shared by all instances. It then appends tags for platform, product, version,
 * channel and a few optional flags, and joins them with spaces. Each method first offers the call
 * to ThunderUtil under its own numeric id; if a thunder is set and canDrop accepts, the dropped
 * result is returned and the body is skipped.
 */
package com.netease.cbg.web;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.H5EntranceHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;

import app.webhook.EpayWebHook;
import app.webview3.DefaultWebHandler;

import java.util.ArrayList;
import java.util.List;

public class CbgWebViewClient extends DefaultWebHandler {
    /**
     * Base agent, static and filled only while empty, so every later web view builds on the first
     * base read rather than rereading its own agent.
     */
    private static String userAgent;
    public static Thunder thunder;

    public CbgWebViewClient() {
    }

    /**
     * Virtual mode comes from the "key_param_virtual" boolean extra of the hosting activity's
     * intent; without an activity it is false.
     */
    private boolean isVirtual() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11669)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11669);
        }
        ThunderUtil.canTrace(11669);
        return activity != null && (activity.getIntent().getBooleanExtra("key_param_virtual", false));
    }

    @Override
    public boolean canHandleBack() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11668)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11668);
        }
        ThunderUtil.canTrace(11668);
        // The entrance is cleared before delegating, and the base class alone still decides
        // whether back is handled.
        if (isVirtual()) {
            H5EntranceHelper.instance.clearH5Entrance();
        }
        return super.canHandleBack();
    }

    @Override
    public void setWebView(BaseWebView baseWebView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseWebView.class};
            if (ThunderUtil.canDrop(new Object[]{baseWebView}, argTypes, this, thunder, false, 11667)) {
                ThunderUtil.dropVoid(new Object[]{baseWebView}, argTypes, this, thunder, false, 11667);
                return;
            }
        }
        ThunderUtil.canTrace(11667);
        super.setWebView(baseWebView);

        // Product is the default factory, replaced by the activity's current product when the page
        // context is a CbgBaseActivity; a null product is written as the text "null".
        ProductContext factory = ProductFactory.getDefaultFactory();
        if (getPageContext() instanceof CbgBaseActivity) {
            factory = ((CbgBaseActivity) getPageContext()).getCurrentProduct();
        }
        String productName = factory == null ? "null" : factory.getProductKey();
        String versionName = AppUtils.getVersionNameCompat(baseWebView.getContext());
        int versionCode = AppUtils.getVersionCode(baseWebView.getContext());
        if (TextUtils.isEmpty(userAgent)) {
            // Falls back to the web view's default agent when its current agent string is empty.
            if (TextUtils.isEmpty(userAgent = baseWebView.getUserAgentString())) {
                userAgent = baseWebView.getDefaultUserAgent();
            }
        }
        List<String> userAgentList = new ArrayList<>();
        String prefix = isVirtual() ? "APP_CBG_VIRTUAL" : "APP_CBG";
        // With platform p, product k, version 2.1.0 and code 210 this gives
        // "APP_CBG/p/k/2.1.0/210", or "APP_CBG_VIRTUAL/p/k/2.1.0/210" in virtual mode.
        String ua = String.format(prefix + "/%s/%s/%s/%s", ChannelConfig.getInstance().getPlatform(),
                productName, versionName, versionCode);
        // Order is fixed: base agent, app tag, game channel, then the test-server flag,
        // home-dialog tag, epay agent and package channel when present, and finally the kyc entry.
        userAgentList.add(userAgent);
        userAgentList.add(ua);
        userAgentList.add("game_channel/" + ChannelConfig.getInstance().getChannel());
        if (GlobalManualCenterConfig.getInstance().isTestServer.isEnabled()) {
            userAgentList.add("is_cbg_test_server");
        }
        if (baseWebView.getTag(R.id.tag_webview_home_dialog) != null) {
            userAgentList.add(baseWebView.getTag(R.id.tag_webview_home_dialog).toString());
        }
        String epays = EpayWebHook.EpayWebUtil.getUserAgent(getPageContext());
        if (!TextUtils.isEmpty(epays)) {
            userAgentList.add(epays);
        }
        String packageChannel = CbgApp.getChannel();
        if (!TextUtils.isEmpty(packageChannel)) {
            userAgentList.add("package_channel/" + packageChannel);
        }
        // This entry starts with ";", so the joined agent ends in " ;kyc/h5face;kyc/2.0".
        userAgentList.add(";kyc/h5face;kyc/2.0");
        baseWebView.getUserAgentString();
        baseWebView.setUserAgentString(UrlUtils.joinNonEmpty(userAgentList, " "));
    }
}
