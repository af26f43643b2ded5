/*
 * Payment option for adding a new card at checkout, built on AbsEpay. The constructor rewrites the
 * order JSON so that the default pay method becomes new_account_add_new_card. calculate asks
 * PayTableShowConfigHelper for the table layout, supplying only the activity. getEpayParams adds
 * forceToAddCardPay to the pay-method JSON so that the add-card flow is taken.
 */
package com.netease.epay.sdk.universalpay.pay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayTableShowConfigHelper;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.PayTableShowConfig;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.universalpay.model.NewCardPayModel;

import org.json.JSONObject;

public  class NewCardPay extends AbsEpay {
    private String couponInfo;

    public NewCardPay(HomeData homeData, NewCardPayModel model, String originalJson) {
        super(homeData, model, originalJson);
        couponInfo = model.couponInfo;
        // If parsing fails, the exception is reported and this.originalJson keeps the JSON without
        // the defaultPayMethod set here, and getEpayParams then works from that JSON.
        try {
            JSONObject jsonObject = new JSONObject(originalJson);
            jsonObject.put("defaultPayMethod", "new_account_add_new_card");
            this.originalJson = jsonObject.toString();
        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP1203");
        }
    }

    @Override
    public PayTableShowConfig calculate(FragmentActivity context) {
        PayTableShowConfigHelper.Params params = new PayTableShowConfigHelper.Params();
        params.activity = context;
        // The layout is read back from params.config after this call fills it in.
        PayTableShowConfigHelper.calculate(params);
        return params.config;
    }

    @Override
    protected JSONObject getEpayParams() {
        JSONObject epayParams = ControllerJsonBuilder.getPayMethodJson(null, originalJson, null, true);
        // forceToAddCardPay is added on top of the JSON built from the rewritten originalJson.
        LogicUtil.jsonPut(epayParams, "forceToAddCardPay", true);
        return epayParams;
    }

    @Override
    public boolean selectable() {
        // Since clickable() is fixed to false, selectability comes down to iPayChooser.isUsable().
        if (clickable()) {
            return false;
        } else {
            return iPayChooser.isUsable();
        }
    }

    @Override
    public String getCouponInfo() {
        return couponInfo;
    }

    @Override
    public boolean clickable() {
        return false;
    }
}
