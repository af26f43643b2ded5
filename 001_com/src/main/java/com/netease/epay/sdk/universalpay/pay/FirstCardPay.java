/*
 * Represents one "first add card" payment option built from a FirstCardPayModel. The constructor
 * copies the coupon and bank-style data out of the model and rewrites the order JSON so that the
 * default pay method becomes first_add_card. getAmount caches the fetched GetPayAmount in the
 * inherited payAmount field, so later calls answer without a network request. getEpayParams hands
 * the rewritten JSON, the bank style and the gate-sign flag to the controller.
 */
package com.netease.epay.sdk.universalpay.pay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base_pay.biz.EpayAmountBiz;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.universalpay.model.FirstCardPayModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstCardPay extends AbsPay {
    private String couponInfo;
    private String bankStyleId;
    private boolean supportGateSign;

    protected FirstCardPay(HomeData homeData, FirstCardPayModel model, String originalJson) {
        super(homeData, model, originalJson);
        couponInfo = model.couponInfo;
        bankStyleId = model.bankStyleId;
        supportGateSign = model.supportGateSign;
        // The JSON is parsed into a new object and serialized again, so the string passed in is
        // not altered. If parsing fails, the exception is reported and this.originalJson is not
        // rewritten.
        try {
            JSONObject jsonObject = new JSONObject(originalJson);
            jsonObject.put("defaultPayMethod", "first_add_card");
            this.originalJson = jsonObject.toString();
        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP1210");
        }
    }

    @Override
    public void getAmount(FragmentActivity context, GetAmountCallback callback) {
        // Without a callback there is nobody to deliver the amount to, so no request is made.
        if (callback == null) {
            return;
        }
        // A cached amount is re-initialised and returned at once, which skips the network call.
        if (payAmount != null) {
            payAmount.initAmountData();
            callback.onResult(payAmount);
        } else {
            EpayAmountBiz amountBiz = new EpayAmountBiz();
            amountBiz.execute(context, iPayChooser, new NetCallback<GetPayAmount>() {
                @Override
                public void success(FragmentActivity context, GetPayAmount result) {
                    // A null result is dropped without calling back, so the caller gets no answer
                    // for that request. payAmount stays null, so the next call fetches again.
                    if (result != null) {
                        result.initAmountData();
                        payAmount = result;
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    @Override
    protected JSONObject getEpayParams() {
        JSONObject epayParams = ControllerJsonBuilder.getPayMethodJson(null, originalJson, null, true);
        try {
            epayParams.put("bankStyleId", bankStyleId);
            epayParams.put("supportGateSign", supportGateSign);
        } catch (JSONException e) {
            ExceptionUtil.handleException(e, "EP1211");
        }
        return epayParams;
    }

    @Override
    public boolean selectable() {
        // clickable() always returns false here, so the result is simply whether iPayChooser
        // reports itself usable.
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
