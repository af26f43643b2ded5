/*
 * Starts the activity's share-info fetch for the stored url once a bitmap arrives; the bitmap
 * value itself is not used.
 */
package com.netease.cc.activity.banner;

import android.graphics.Bitmap;

import com.netease.loginapi.RxTask;

/** The page's share picture was read: the share takes it. */
class PreloadSubscriber implements RxTask.Observer<Bitmap> {
    private final BannerActivity activity;
    private final String url;

    PreloadSubscriber(BannerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onNext(Bitmap value) {
        activity.fetchShareInfo(url);
    }

    /**
     * A failed task leads to no fetch, and the error is not passed on.
     */
    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onComplete() {
    }
}
