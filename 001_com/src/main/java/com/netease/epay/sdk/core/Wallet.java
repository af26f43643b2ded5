/*
 * Opens the wallet pages through Epay.start as BIZ_WALLET on the "wallet" controller. The
 * walletPage value chooses the page: "accountDetail", "bankCard" or "cbgAccountDetail". Only the
 * user credentials are checked, and no order is needed.
 */
package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.BizType;

import org.json.JSONObject;

/** The wallet businesses: the account detail page and the bank card list. */
class Wallet {
    private Wallet() {
    }

    private static void open(Context context, EpayCallBack callBack, String page) {
        JSONObject json = new JSONObject();
        // Epay.openUpAccount uses the same controller but sends no walletPage key at all.
        LogicUtil.jsonPut(json, "walletPage", page);
        Epay.start(context, callBack, BizType.BIZ_WALLET, "wallet", json, Epay.checkClientArgus(context));
    }

    static void manageAccountDetail(Context context, EpayCallBack callBack) {
        open(context, callBack, "accountDetail");
    }

    static void manageBankCard(Context context, EpayCallBack callBack) {
        open(context, callBack, "bankCard");
    }

    static void manageCBGAccountDetail(Context context, EpayCallBack callBack) {
        open(context, callBack, "cbgAccountDetail");
    }
}
