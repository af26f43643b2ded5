package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.model.EpayBiz;

/** The business running now, and whether the SDK's wallet pages host it. */
public class CoreData {
    public static EpayBiz biz = EpayBiz.ORIGINAL_BIZ;
    public static boolean isOnWalletMode;

    private CoreData() {
    }
}
