package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.BizType;

import org.json.JSONObject;

/** Businesses only the host app starts: adding a bank card to the wallet. */
public class OnlyForApp {
    /** The API options the host app set for the SDK (SdkApiConfig), such as its product name. */
    static final SdkApiConfig apiConfig = new SdkApiConfig();
    private final EpayCallBack callBack;

    public static void setProductName(String productName) {
        apiConfig.setProductName(productName);
    }

    public OnlyForApp(EpayCallBack callBack) {
        this.callBack = callBack;
    }

    public void addCard(Context context) {
        addCard(context, false);
    }

    public void addCard(Context context, boolean needCert) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "needCert", needCert);
        Epay.start(context, callBack, BizType.BIZ_ADD_CARD, "card", json, Epay.checkClientArgus(context));
    }

    public void addCardWithBankId(Context context, String bankId) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "bankId", bankId);
        Epay.start(context, callBack, BizType.BIZ_ADD_CARD, "card", json, Epay.checkClientArgus(context));
    }
}
