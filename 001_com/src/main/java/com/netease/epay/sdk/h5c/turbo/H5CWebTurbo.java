package com.netease.epay.sdk.h5c.turbo;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.h5c.AbsWebTurbo;
import com.netease.epay.sdk.h5c.WebTurboConfig;

/**
 * The H5 cashier accelerator: warms up one WebView when the config asks for it. Offline packages
 * are the maker's and none are shipped, so there is none to load.
 */
public class H5CWebTurbo extends AbsWebTurbo {
    private WebView preparedWebView;

    @Override
    public void init(Context context, WebTurboConfig config) {
        super.init(context, config);
        if (config != null && config.webViewPrepare && preparedWebView == null) {
            preparedWebView = new WebView(context.getApplicationContext());
        }
    }

    @Override
    public void initOfflinePkg(Activity activity) {
    }

    @Override
    public void destroy() {
        if (preparedWebView != null) {
            preparedWebView.destroy();
            preparedWebView = null;
        }
    }
}
