/*
 * Keeps at most one chrome callback and one client callback, each set through an overload of
 * setCallback and replaced by a later call. Fullscreen-view and page-finished events from the base
 * handler go to the matching callback when one is set and are dropped otherwise.
 */
package com.netease.cbgbase.web;

import android.view.View;

import com.netease.cbgbase.web.callback.ChromeCallback;
import com.netease.cbgbase.web.client.WebViewClientCallback;

import app.webview2.WebChromeClientHelper.CustomViewHiddenCallback;
import app.webview3.DefaultWebHandler;

/** A web hook of CustomWebActivity that hands the page's fullscreen-view and page-loaded events to the callback a page sets. */
public class WebCallbackHook extends DefaultWebHandler {
    private ChromeCallback chromeCallback;
    private WebViewClientCallback clientCallback;

    public void setCallback(ChromeCallback callback) {
        chromeCallback = callback;
    }

    public void setCallback(WebViewClientCallback callback) {
        clientCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewHiddenCallback callback) {
        if (chromeCallback != null) {
            // The hidden-view callback is passed on as a method reference, so the page's callback
            // ends the custom view through it.
            chromeCallback.showCustomView(view, callback::onCustomViewHidden);
        }
    }

    @Override
    public void onHideCustomView() {
        if (chromeCallback != null) {
            chromeCallback.hideCustomView();
        }
    }

    @Override
    public void onPageFinished(String url) {
        // The base handler's page-finished work runs before the page's callback is told.
        super.onPageFinished(url);
        if (clientCallback != null) {
            clientCallback.onPageFinished(url);
        }
    }
}
