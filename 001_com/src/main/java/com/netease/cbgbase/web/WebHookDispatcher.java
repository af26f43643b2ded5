/*
 * Fans WebView and activity callbacks out to an ordered list of hooks while itself acting as one
 * hook. Void events go to every hook in insertion order. Boolean events stop at the first hook
 * that returns true, so earlier hooks take priority. The dispatcher keeps the WebView from
 * onWebInit and replays onWebInit to hooks added later, but onActivityCreate has no such replay.
 */
package com.netease.cbgbase.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.netease.cbgbase.web.hook.SimpleWebHook;
import com.netease.cbgbase.web.hook.WebHook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WebHookDispatcher extends SimpleWebHook {

    /**
     * Dispatch order is insertion order. The list is iterated directly, so a hook must not add or
     * remove hooks on this dispatcher from inside a callback, or the ArrayList iterator throws
     * ConcurrentModificationException.
     */
    private List<WebHook> hooks = new ArrayList<>();

    /**
     * Set only after every current hook has received onWebInit. addWebHook and addWebHooks read it
     * to decide whether a new hook needs onWebInit right away.
     */
    private boolean webInited; // webView 已初始化

    public WebHookDispatcher() {
    }

    /**
     * 浅拷贝
     */
    public WebHookDispatcher clone() {
        // The copy gets its own list holding the same hook objects, but no WebView, no activity
        // and webInited false. Hooks added to the copy are therefore not initialised until its own
        // onWebInit runs.
        WebHookDispatcher webHookDispatcher = new WebHookDispatcher();
        webHookDispatcher.addWebHooks(getWebHooks());
        return webHookDispatcher;
    }

    /**
     * 添加webHook。
     */
    public void addWebHook(WebHook webHook) {
        hooks.add(webHook);
        // A hook added after initialisation would otherwise never see the WebView, because
        // onWebInit has already been dispatched.
        if (webInited) {
            webHook.onWebInit(mWebView);
        }
    }

    public void addWebHooks(Collection<WebHook> webHooks) {
        hooks.addAll(webHooks);
        if (webInited && webHooks != null) {
            for (WebHook webHook : webHooks) {
                webHook.onWebInit(mWebView);
            }
        }
    }

    public void removeWebHook(WebHook webHook) {
        hooks.remove(webHook);
    }

    public void clear() {
        hooks.clear();
    }

    public List<WebHook> getWebHooks() {
        // Returns the live list, not a copy, so changes made through it alter which hooks receive
        // later events.
        return hooks;
    }

    @Override
    public boolean handleUrlLoading(String url) {
        // First match wins: with hooks A then B, if A returns true, B is never asked about this
        // url.
        for (WebHook webHook : hooks) {
            if (webHook.handleUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onWebInit(WebView webView) {
        // Stores the WebView in mWebView so that hooks added later can be initialised with it.
        super.onWebInit(webView);
        for (WebHook webHook : hooks) {
            webHook.onWebInit(webView);
        }
        webInited = true;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The dispatcher does not call super here, so its own mActivity stays null and only the
        // hooks hold the activity.
        for (WebHook webHook : hooks) {
            webHook.onActivityCreate(activity);
        }
    }

    @Override
    public void onActivityDestroy() {
        for (WebHook webHook : hooks) {
            webHook.onActivityDestroy();
        }
    }

    @Override
    public void onPageFinished(String url) {
        for (WebHook webHook : hooks) {
            webHook.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        for (WebHook webHook : hooks) {
            webHook.onReceivedTitle(title);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        for (WebHook webHook : hooks) {
            webHook.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        for (WebHook webHook : hooks) {
            webHook.onPageStarted(url, favicon);
        }
    }

    @Override
    public boolean loadMethod(String url, String data) {
        for (WebHook webHook : hooks) {
            if (webHook.loadMethod(url, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        for (WebHook webHook : hooks) {
            if (webHook.openFileChooser(uploadMsg, acceptType, capture)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        for (WebHook webHook : hooks) {
            if (webHook.onShowFileChooser(filePathCallback, fileChooserParams)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A hook that delivers a result but still returns false lets the same result reach the
        // following hooks too.
        for (WebHook webHook : hooks) {
            if (webHook.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        for (WebHook webHook : hooks) {
            webHook.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebResourceRequest request, WebResourceError error) {
        for (WebHook webHook : hooks) {
            webHook.onReceivedError(request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebResourceRequest request, WebResourceResponse errorResponse) {
        for (WebHook webHook : hooks) {
            webHook.onReceivedHttpError(request, errorResponse);
        }
    }
}
