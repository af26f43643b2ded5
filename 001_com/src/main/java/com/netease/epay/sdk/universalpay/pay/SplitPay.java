/*
 * Pay option for a split payment: its text getters read from the current pay chooser, and toPay
 * ends the universal pay flow with a result code. When the chooser is a BaseSplitInfo and the
 * activity is a FragmentActivity, it does one of two things depending on BaseData.invokeByEpay.
 * Either it marks the split over the network before finishing, or it returns the chooser's
 * redirect URL to the caller.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.biz.SplitPayMarkBiz;
import com.netease.epay.sdk.base_pay.model.BaseSplitInfo;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.universalpay.UniversalPayController;

import org.json.JSONObject;

public class SplitPay extends AbsEpay {

    public SplitPay(HomeData qrPayResp, BaseSplitInfo baseSplitInfo, String prevPage) {
        super(qrPayResp,baseSplitInfo, prevPage);
    }

    @Override
    public String getCouponInfo() {
        // With no chooser the coupon info is null, while getDesc below falls back to an empty
        // string.
        return iPayChooser != null ? iPayChooser.getCouponInfo() : null;
    }

    @Override
    public String getDesc() {
        return iPayChooser != null ? iPayChooser.getDesp() : "";
    }

    @Override
    public void toPay(Activity activity) {
        // Any other chooser, or an activity that is not a FragmentActivity, makes this a no-op,
        // since both the mark call and ControllerResult take a FragmentActivity.
        if (iPayChooser instanceof BaseSplitInfo && activity instanceof FragmentActivity) {
            if (BaseData.invokeByEpay) {
                // Mark the split payment, then end the business flow
                new SplitPayMarkBiz().execute((FragmentActivity) activity, iPayChooser, new NetCallback() {
                    @Override
                    public void success(FragmentActivity activity, Object obj) {
                        UniversalPayController.dealResult(new ControllerResult("FC0000",
                                "\u7528\u6237\u624b\u52a8\u9000\u51fa\u8be5\u4e1a\u52a1", null, activity));
                    }
                });
            } else {
                // Hand the redirect URL back to the caller
                ControllerResult controllerResult = new ControllerResult("FC1811", null, null, (FragmentActivity) activity);
                // The result object is a JSON object with a single redirectUrl key, taken from the
                // split info.
                JSONObject jsonObject = new JSONObject();
                LogicUtil.jsonPut(jsonObject, "redirectUrl", ((BaseSplitInfo) iPayChooser).redirectUrl);
                controllerResult.obj = jsonObject;
                UniversalPayController.dealResult(controllerResult);
            }
        }
    }
}
