/*
 * Base hook that does nothing beyond recording the WebView and Activity handed to onWebInit and
 * onActivityCreate. Every boolean handler returns false (not handled) and every other event is
 * ignored. Subclasses override only the callbacks they need and use getContext and isInActivity on
 * the recorded state.
 */
package com.netease.cbgbase.web.hook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 默认实现的{@link WebHook}.
 */
public class SimpleWebHook implements WebHook {

    protected WebView mWebView;
    protected Activity mActivity;

    /**
     * Prefers the activity and falls back to the WebView's context. If neither onActivityCreate
     * nor onWebInit has run, mWebView is null and the call throws NullPointerException.
     */
    protected Context getContext() {
        if (mActivity == null) {
            return mWebView.getContext();
        } else {
            return mActivity;
        }
    }

    protected boolean isInActivity() {
        return mActivity != null;
    }

    @Override
    public void onWebInit(WebView webView) {
        this.mWebView = webView;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * mActivity is left set here, so isInActivity still returns true after this call.
     */
    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public boolean loadMethod(String url, String data) {
        // Returning false lets WebHookDispatcher offer the event to the next hook.
        return false;
    }

    @Override
    public boolean openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        return false;
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean handleUrlLoading(String url) {
        return false;
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedError(WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void onReceivedHttpError(WebResourceRequest request, WebResourceResponse errorResponse) {

    }
}
