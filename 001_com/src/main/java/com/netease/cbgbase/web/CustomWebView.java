/*
 * Default web view whose delegate is a SystemWebViewImpl and whose content view is the view
 * itself. Every constructor ends by running the base initialisation and then exposing two
 * JavaScript objects to pages.
 */
package com.netease.cbgbase.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.webview.WebViewDelegate;
import app.webview.WebViewJsBridge;

import com.netease.cbg.models.OpenGameRoomObject;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.web.impl.SystemWebViewImpl;

/**
 * 默认的浏览器实现
 */

public class CustomWebView extends BaseWebView {

    public CustomWebView(@NonNull Context context) {
        this(context, null);
    }

    private void initWebView2() {
        super.initWebView();
        // Pages see these objects as the globals Android and OpenGameRoom; both are added after
        // super.initWebView has run.
        webView.addJavascriptInterface(new WebViewJsBridge(this), "Android");
        webView.addJavascriptInterface(new OpenGameRoomObject(getContext()), "OpenGameRoom");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LogHelper.h("CbgBaseWebView", "onDetachedFromWindow");
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initWebView2();
    }

    /**
     * Passes only the context to the superclass, then runs the same initialisation as the other
     * constructors.
     */
    public CustomWebView(@NonNull Context context, int defStyleRes) {
        super(context);

        initWebView2();
    }

    @Override
    @NonNull
    public View createContentView(@NonNull Context context) {
        return this;
    }


    @Override
    protected WebViewDelegate createWebView(){
        // Also stored in the inherited webView field, which initWebView2 uses to add the
        // interfaces.
        webView = new SystemWebViewImpl();
        return webView;
    }

}
