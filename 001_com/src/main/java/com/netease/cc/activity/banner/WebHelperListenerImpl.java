package com.netease.cc.activity.banner;

import com.netease.cc.js.WebHelperListener;

/** The banner page asks to close: the banner dialog closes. */
class WebHelperListenerImpl implements WebHelperListener {
    private final BannerDialogFragment fragment;

    WebHelperListenerImpl(BannerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void close() {
        fragment.dismissAllowingStateLoss();
    }
}
