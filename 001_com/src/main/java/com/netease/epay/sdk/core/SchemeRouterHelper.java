package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.scheme.SchemeInfo;

/** Starts the business a parsed SDK link names; false when the link names none the SDK has. */
class SchemeRouterHelper {
    private SchemeRouterHelper() {
    }

    static boolean route(Context context, EpayCallBack callBack, SchemeInfo info) {
        String order = info.params.get("orderId");
        switch (info.action) {
            case "pay":
                Epay.pay9_1(context, callBack, order, null, false, false, false, true, null, "pay.scheme");
                return true;
            case "passwdFreePay":
                Epay.passwdFreePay(context, callBack, order);
                return true;
            case "wallet":
                Epay.openUpAccount(context, callBack);
                return true;
            default:
                return false;
        }
    }
}
