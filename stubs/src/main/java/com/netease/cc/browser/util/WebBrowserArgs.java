package com.netease.cc.browser.util;

import android.os.Bundle;

import com.netease.cc.services.global.model.WebBrowserModel;

/** Stand-in (live-room SDK browser): a browser fragment's model, read back from its arguments. */
public class WebBrowserArgs {
    public static WebBrowserModel fromBundle(Bundle bundle) {
        return (WebBrowserModel) bundle.getSerializable(WebBrowserModel.KEY);
    }
}
