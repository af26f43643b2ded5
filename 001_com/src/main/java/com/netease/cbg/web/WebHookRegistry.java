/*
 * Builds one listener group that holds a new instance of each default web view hook, added in
 * constructor order with NativeCallWebHook first. Each registry creates fresh instances, so
 * per-instance state such as NativeCallWebHook's action manager is not shared between registries.
 */
package com.netease.cbg.web;

import app.webhook.FileChooserHook;
import app.webhook.MenuRefreshDelegate;
import app.webhook.WebChromeHook;
import app.webhook.WebHistoryClearHook;
import app.webview.WebViewListenerGroup;
import app.webview3.FileChooserHandler;
import webcommon.CommonWebHook;

public class WebHookRegistry extends WebViewListenerGroup {
    public WebHookRegistry() {
        addListener(new NativeCallWebHook());
        addListener(new CommonWebHook());
        addListener(new WebChromeHook());
        addListener(new FileChooserHandler());
        addListener(new LoginWebHook());
        addListener(new WebErrorReporter());
        addListener(new HeadlineSharePlugin());
        addListener(new FileChooserHook());
        // Added without arguments, so when a web view is set it takes its product from
        // getCommonService.
        addListener(new CookieSyncWebHook());
        addListener(new ShareWebHook());
        addListener(new WebHistoryClearHook());
        addListener(new MenuRefreshDelegate());
        addListener(new PermissionChromeClient());
    }
}
