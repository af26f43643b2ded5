package com.netease.epay.sdk.base.api;

import android.app.Activity;

/** Pays an order in another pay channel (UnionPay, WeChat Pay) by the token the pay server gave for it. */
public interface IOtherPayService {
    void unionPay(Activity activity, String tn);

    void wxPay(Activity activity, String tokenId);
}
