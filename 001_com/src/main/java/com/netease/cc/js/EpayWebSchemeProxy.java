package com.netease.cc.js;

import android.content.Context;

/** Set by the host: opens a pay app's link itself instead of the web view. */
public interface EpayWebSchemeProxy {
    boolean shouldOverrideUrlLoading(Context context, String url);
}
