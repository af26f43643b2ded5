/*
 * Callback contract between a WebView host and pluggable hooks. Lifecycle notifications, page-load
 * events and errors are plain notifications. The boolean methods let a hook claim an event, and
 * once a hook claims it, WebHookDispatcher stops offering it to later hooks.
 */
package com.netease.cbgbase.web.hook;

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

public interface WebHook {

    /**
     * SimpleWebHook stores this WebView, and getContext falls back to it when no activity was
     * supplied.
     */
    void onWebInit(WebView webView);

    void onActivityCreate(Activity activity);

    void onActivityDestroy();

    void onPageFinished(String url);

    void onReceivedTitle(String title);

    void onProgressChanged(int newProgress);

    void onPageStarted(String url, Bitmap favicon);

    /**
     * @return true以表明已处理该事件.
     */
    boolean loadMethod(String url, String data);

    /**
     * @return true以表明已处理该事件.
     */
    boolean openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    /**
     * Android5.0及以上的文件上传回调
     *
     * @return true以表明已处理该事件.
     */
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * @return true以表明已处理该事件.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return true以表明已处理该事件.
     */
    boolean handleUrlLoading(String url);

    /**
     * There are two onReceivedError overloads. This one takes an error code, a description and the
     * failing url; the next takes the request and error objects.
     */
    void onReceivedError(int errorCode, String description,
                         String failingUrl);

    void onReceivedError(WebResourceRequest request, WebResourceError error);


    void onReceivedHttpError(WebResourceRequest request, WebResourceResponse errorResponse);
}
