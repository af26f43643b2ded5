package com.netease.epay.sdk.h5c;

import android.app.Activity;
import android.content.Context;

/** Speeds up the SDK's H5 cashier pages, as its config allows. */
public abstract class AbsWebTurbo {
    protected WebTurboConfig config;

    public void init(Context context, WebTurboConfig config) {
        this.config = config;
    }

    public abstract void initOfflinePkg(Activity activity);

    public abstract void destroy();
}
