package com.netease.xyqcbg.pay;

import android.content.Context;

import com.netease.cbg.pay.EpayPayHelper;

/** Opens the user's NetEase Pay account (the pay site's cashier, signed in with the URS ticket). */
public final class NeteasePayLauncher {
    private NeteasePayLauncher() {
    }

    public static void launch(Context context) {
        EpayPayHelper.openCashier(context);
    }
}
