/*
 * Lists the abroad union pay card as an entry with index 5 and launches the "abroadPay" controller
 * when it is chosen. Selection depends only on the chooser's usability, the entry is never
 * clickable, and its description and coupon text always come from the chooser. toPay marks
 * BaseData.subBizType as "abroadPay" for the length of the flow and clears it once the result has
 * been handed to UniversalPayController.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.app.Activity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.IKeepPayData;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.model.AbroadUnionPayInfo;
import com.netease.epay.sdk.base_pay.model.BalanceInfo;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.UniversalPayController;

import org.json.JSONObject;

public class AbroadCardPay extends AbsEpay implements Sortable, IKeepPayData {
    public AbroadCardPay(HomeData payMethodModel, AbroadUnionPayInfo abroadUnionPayInfo, String originalJson) {
        super(payMethodModel, abroadUnionPayInfo, originalJson);
    }

    @Override
    public boolean selectable() {
        return iPayChooser.isUsable();
    }

    @Override
    public boolean clickable() {
        return false;
    }

    @Override
    public String getCouponInfo() {
        return iPayChooser.getCouponInfo();
    }

    @Override
    public int index() {
        return 5;
    }

    @Override
    public String getDesc() {
        // Unlike AbsEpay, the description is shown even while the entry is selectable.
        if (iPayChooser != null) {
            return iPayChooser.getDesp();
        }
        return null;
    }

    @Override
    public void toPay(Activity activity) {
        BaseData.subBizType = "abroadPay";
        JSONObject payParams = ControllerJsonBuilder.getPayJson(ControllerRouter.getTopBus().orderId);
        // In partial combined pay with balance info present, needPaySign is true when either
        // balance flag is set. For example, needPaySign false with combineNeedPaySign true sends
        // true.
        if (PayData.selectPartialCombinePay() && payMethodModel.balanceInfo != null) {
            BalanceInfo balanceInfo = payMethodModel.balanceInfo;
            LogicUtil.jsonPut(payParams, "needPaySign", balanceInfo.needPaySign || balanceInfo.combineNeedPaySign);
        }

        LogicUtil.jsonPut(payParams, "h5cScene", "pay.abroad");
        ControllerRouter.route("abroadPay", activity, payParams, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // subBizType is cleared only after handlePayResult has run, so result handling
                // still sees "abroadPay".
                UniversalPayController.handlePayResult(activity, result);
                BaseData.subBizType = null;
            }
        });
    }
}
