/*
 * Backs WebViewDelegate with a platform WebView. createContentView builds and configures an
 * InterceptSystemWebView and installs one WebViewClient and one WebChromeClient; these turn each
 * platform callback into the app's info types and pass it to hookDispatcher. The other methods
 * forward to that web view, so createContentView must run before them. hookDispatcher starts as a
 * fresh group until setWebHookDispatcher replaces it, and the clients read the field at each
 * event. lastUrl is written only by the page start and finish callbacks, including the direct call
 * from notifyPageStarted.
 */
package com.netease.cbgbase.web.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.webview.WebViewDelegate;
import app.webview.WebViewListenerGroup;

import com.netease.cbgbase.common.LogHelper;

import app.webview2.StringCallback;
import app.webview2.ValueCallbackAdapter;
import app.webview2.WebChromeClientHelper;
import app.webview2.WebResourceErrorInfo;
import app.webview2.WebResourceRequestInfo;
import app.webview2.WebResourceResponseInfo;

/**
 * 系统原生浏览器的实现
 */
public class SystemWebViewImpl implements WebViewDelegate {

    protected String lastUrl;//最后一次访问的url，仅供内部使用，

    /**
     * Null until createContentView runs. After release it is destroyed, and the platform does not
     * allow further use of a destroyed web view.
     */
    private InterceptSystemWebView webView;

    protected WebViewListenerGroup hookDispatcher = new WebViewListenerGroup();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    public View createContentView(@NonNull Context context) {
        webView = new InterceptSystemWebView(context) {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // At the start of each touch, reports the current scroll position through
                // onScrollChanged with old and new values equal, then lets normal touch handling
                // run.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
                }

                return super.onTouchEvent(event);
            }
        };
        
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        
        // 配置WebView
        webView.getSettings().setJavaScriptEnabled(true);//是否支持JavaScript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webView.getSettings().setUseWideViewPort(true);//支持viewport宽度
        webView.getSettings().setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        webView.getSettings().setDomStorageEnabled(true);//支持DOM 的存储
        // 100 keeps page text at its own size whatever the system font scale.
        webView.getSettings().setTextZoom(100);//设置文本缩放百分比，默认100
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//https页面只允许加载http图片等被动资源，不允许加载http脚本
        webView.setBackgroundColor(Color.TRANSPARENT);
        //开启本地协议访问权限
        webView.getSettings().setAllowFileAccess(true);
        // Lets pages start audio and video without a tap first.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        if (LogHelper.d) {
            WebView.setWebContentsDebuggingEnabled(true);//允许chrome调试web
        }
        //允许第三方cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Both clients forward to hookDispatcher, so listeners on it see every page and UI event
        // from here on.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        return webView;
    }

    /**
     * 页面加载事件的回调
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        /**
         * 网页加载完成
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            lastUrl = url;
            hookDispatcher.onPageFinished(url);

            LogHelper.h("CbgBaseWebView", "onPageFinished-> url:" + url);

        }

        /**
         * 网页加载开始
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);

            LogHelper.h("CbgBaseWebView", "onPageStarted-> url:" + url);

            // Written at start and again at finish, so it holds whichever of the two the platform
            // reported last.
            lastUrl = url;
            hookDispatcher.onPageStarted(url, favicon);

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);

            hookDispatcher.onLegacyReceivedError(errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);

            // Request and error are wrapped in the app's info types before dispatch.
            hookDispatcher.onReceivedError(WebResourceRequestInfo.of(webResourceRequest), WebResourceErrorInfo.of(webResourceError));
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

            hookDispatcher.onReceivedHttpError(WebResourceRequestInfo.of(webResourceRequest), WebResourceResponseInfo.from(webResourceResponse));
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

            hookDispatcher.onScaleChanged(oldScale, newScale);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A listener may answer the request itself. A non-null answer is rebuilt as a platform
            // response with its status, reason, headers and body; null leaves the request to the
            // default handling, which loads it normally.
            WebResourceResponseInfo responseInfo = hookDispatcher.shouldInterceptRequest(WebResourceRequestInfo.of(request));
            if(responseInfo != null){
                return new WebResourceResponse(responseInfo.getMimeType(), responseInfo.getEncoding(),
                        responseInfo.getStatusCode(), responseInfo.getReasonPhrase(),
                        responseInfo.getResponseHeaders(), responseInfo.getData());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            LogHelper.h("CbgBaseWebView", "shouldOverrideUrlLoading-> url:" + url);

            // A listener returning true stops the web view from loading this url. The platform's
            // request-based overload by default calls this one, so both paths reach the listeners.
            if (hookDispatcher.shouldOverrideUrlLoading(url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }
    };

    /**
     * 浏览器UI事件的回调
     */

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // The request goes to the listeners unanswered; granting or denying it is left to
            // them.
            hookDispatcher.onPermissionRequest(request);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            hookDispatcher.onConsoleMessage(com.netease.cbgbase.web.adapter.ConsoleMessage.from(consoleMessage));
            // super's result is returned, so listeners cannot mark the message as handled.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Progress runs from 0 to 100; isLoading treats any value under 100 as still loading.
            hookDispatcher.onProgressChanged(i);

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            hookDispatcher.onReceivedTitle(title);
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the platform that a listener owns the chooser and will later
            // call the wrapped callback; false leaves it to the platform.
            return hookDispatcher.onShowFileChooser(ValueCallbackAdapter.of(filePathCallback),
                    WebChromeClientHelper.fromFileChooserParams(fileChooserParams));
        }

        @Nullable
        @Override
        public View getVideoLoadingProgressView() {
            return hookDispatcher.getVideoLoadingProgressView();
        }

        @Override
        public void onHideCustomView() {
            hookDispatcher.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // The platform callback is wrapped so that a listener can close the custom view
            // through it.
            hookDispatcher.onShowCustomView(view, WebChromeClientHelper.fromCustomViewCallback(customViewCallback));
        }

    };

    @Override
    public void release() {
        try {
            // Loads a blank page first, then removes children, clears history, pauses and
            // destroys. An exception at any step is printed and skips the remaining steps.
            webView.loadUrl("about:blank");

            webView.removeAllViews();

            webView.clearHistory();

            webView.onPause();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void invokeCallback(@Nullable StringCallback callback, String message) {
        // A null callback means nobody wants the result, so the value is dropped.
        if (callback != null) {
            callback.accept(message);
        }
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void loadUrl(@Nullable String url) {
        webView.loadUrl(url);
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public String getDefaultUserAgent() {
        // The platform default for this context, unaffected by setUserAgentString;
        // getUserAgentString returns the current value.
        return android.webkit.WebSettings.getDefaultUserAgent(webView.getContext());
    }

    @Nullable
    @Override
    public String getLastUrl() {
        return lastUrl;
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Nullable
    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getUserAgentString() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public void notifyPageStarted(String url) {
        // Runs the client's page-start handling directly with no favicon, so lastUrl and listeners
        // update as if this url had started; nothing is loaded.
        webViewClient.onPageStarted(webView, url, null);
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void loadDataWithCallback(String script, StringCallback callback) {
        // The result arrives later as a string, JSON-encoded by the platform, and goes to the
        // callback when one is given.
        webView.evaluateJavascript(script, value -> invokeCallback(callback, value));
    }

    @Override
    public void evaluateJavascript(String script) {
        // Runs the script and discards its result.
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void pause() {
        webView.onPause();
    }

    @Override
    public void clearWebCache() {
        // true also removes cached files on disk, not only the in-memory cache.
        webView.clearCache(true);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public boolean isLoading() {
        // For example, progress 80 gives true and 100 gives false.
        return webView.getProgress() < 100;
    }

    @Override
    public void scrollBy(int x, int y) {
        webView.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean enable) {
        webView.getSettings().setAllowFileAccessFromFileURLs(enable);
    }

    @Override
    public void setCanInterceptEvent(boolean can) {
        webView.setCanInterceptEvent(can);
    }

    @Override
    public void setUserAgentString(String userAgentString) {
        webView.getSettings().setUserAgentString(userAgentString);
    }

    @Override
    public void setWebHookDispatcher(WebViewListenerGroup webHookDispatcher) {
        // Replaces the group both clients use; later events reach only the new group, and
        // listeners on the old one are not carried over.
        hookDispatcher = webHookDispatcher;
    }
}
