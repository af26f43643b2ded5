package com.netease.cc.browser.listener;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;

/** Stand-in (live-room SDK browser): what a browser fragment's web view clients report to it. */
public interface WebViewListener {
    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int progress);

    void hideLoadingFail();

    void showLoadingFail();

    void showProgress();

    void finishPage();

    FragmentActivity getActivity();
}
