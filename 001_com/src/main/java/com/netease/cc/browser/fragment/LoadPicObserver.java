package com.netease.cc.browser.fragment;

import android.graphics.Bitmap;

import com.netease.loginapi.RxTask;

/** The page's share picture was read: the share takes it, and a copy of it is kept for sharing. */
class LoadPicObserver implements RxTask.Observer<Bitmap> {
    private final WebBrowserFragment fragment;
    private final String url;

    LoadPicObserver(WebBrowserFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onNext(Bitmap value) {
        fragment.sharePic = value;
        fragment.loadShareImage(url);
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onComplete() {
    }
}
