/*
 * Holds the state that pay options share (home data, chooser, the option's original JSON, a cached
 * amount and the selection flag) and supplies defaults: no coupon, ad or tips, no free
 * verification, and the home data as the amount. toPay may log a free-verify tracking event, then
 * flags a UniversalPayActivity as being in a pay process, routes to the "pay" controller, and
 * clears the flag before passing the result to UniversalPayController.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.PayTableShowConfigHelper;
import com.netease.epay.sdk.base_pay.biz.TrackEventBiz;
import com.netease.epay.sdk.base_pay.model.BalanceInfo;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.PayTableShowConfig;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.UniversalPayController;
import com.netease.epay.sdk.universalpay.ui.UniversalPayActivity;

import org.json.JSONObject;

public abstract class AbsPay implements IPay {
    /**
     * Filled by setPayAmount or by AbsEpay.getAmount; null means no amount has been loaded yet.
     */
    protected GetPayAmount payAmount;//保存获取到的金额结果
    protected IPayChooser iPayChooser;
    protected HomeData payMethodModel;
    protected String originalJson;//该支付方式的原始json
    private boolean isSelect;

    protected AbsPay(HomeData payMethodModel, IPayChooser iPayChooser, String originalJson) {
        this.payMethodModel = payMethodModel;
        this.iPayChooser = iPayChooser;
        this.originalJson = originalJson;
    }

    @Override
    public PayTableShowConfig calculate(FragmentActivity activity) {
        PayTableShowConfigHelper.Params params = new PayTableShowConfigHelper.Params();
        params.activity = activity;
        PayTableShowConfigHelper.calculate(params);
        return params.config;
    }

    @Override
    public IPayChooser getPayMethod() {
        return iPayChooser;
    }

    @Override
    public String getDesc() {
        if (iPayChooser != null) {
            return iPayChooser.getDesp();
        }
        return null;
    }

    @Override
    public boolean isSelected() {
        return isSelect;
    }

    @Override
    public void setSelect(boolean select) {
        // Changes are ignored while the option is not selectable. setSelect(true) on an unusable
        // option leaves it unselected, and an option that becomes unselectable keeps its old flag.
        if (selectable()) {
            isSelect = select;
        }
    }

    @Override
    public String getCouponInfo() {
        return null;
    }

    @Override
    public boolean isValidateFreePay() {
        return false;
    }


    @Override
    public String getAdInfo() {
        return null;
    }

    @Override
    public String getPayMethodTips() {
        return null;
    }

    @Override
    public void getAmount(FragmentActivity activity, GetAmountCallback callback) {
        // Hands back the home data itself as the amount result. Nothing happens with a null model
        // or a null callback.
        if (payMethodModel != null && callback != null) {
            callback.onResult(payMethodModel);
        }
    }

    protected JSONObject getEpayParams() {
        // Only clickable options pass a pay-method JSON built from originalJson; all others route
        // with null params.
        if (clickable()) {
            return ControllerJsonBuilder.getPayMethodJson(null, originalJson, null, false);
        } else {
            return null;
        }
    }

    @Override
    public void toPay(Activity activity) {
        // isValidateFreePay is false here, so tracking runs only in subclasses that override it,
        // and the activity must then be a FragmentActivity. The scene is "balance", "bindQuick"
        // (with the card's bank id and quick pay id) or "walletBalance", and otherwise null.
        if (isValidateFreePay()) {
            String scene = null;
            String bankId = null;
            String bankQuickPayId = null;
            if (iPayChooser instanceof BalanceInfo) {
                scene = "balance";
            } else if (iPayChooser instanceof Card) {
                Card card = ((Card) iPayChooser);
                bankId = card.bankId;
                bankQuickPayId = card.getBankQuickPayId();
                scene = "bindQuick";
            } else if (iPayChooser instanceof HomeData.WalletBalanceInfo) {
                scene = "walletBalance";
            }
            new TrackEventBiz().execute((FragmentActivity) activity, scene, bankId, bankQuickPayId, "freeVerify");
        }
        // The flag is set before routing and reset in the callback before the result is handled.
        if (activity instanceof UniversalPayActivity) {
            ((UniversalPayActivity) activity).isInPayProcess = true;
        }
        ControllerRouter.route("pay", activity, getEpayParams(), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (activity instanceof UniversalPayActivity) {
                    ((UniversalPayActivity) activity).isInPayProcess = false;
                }
                UniversalPayController.handlePayResult(activity, result);
            }
        });
    }

    public void setPayAmount(GetPayAmount payAmount) {
        this.payAmount = payAmount;
    }
}
