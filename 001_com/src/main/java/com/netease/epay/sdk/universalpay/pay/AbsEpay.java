/*
 * Base for wallet-handled methods. An item whose chooser offers a link text counts as clickable
 * and is then never selectable; otherwise the chooser's usability decides. The chooser's
 * description is shown only when the item cannot be selected. getAmount asks EpayAmountBiz once,
 * caches the result in payAmount, and reinitialises the cached value on each reuse.
 */
package com.netease.epay.sdk.universalpay.pay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.PayTableShowConfigHelper;
import com.netease.epay.sdk.base_pay.biz.EpayAmountBiz;
import com.netease.epay.sdk.base_pay.listener.PayChooserLinkListener;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.PayTableShowConfig;

public abstract class AbsEpay extends AbsPay {
    protected final String NOT_TO_USE = "暂不使用";

    protected AbsEpay(HomeData payMethodModel, IPayChooser iPayChooser, String originalJson) {
        super(payMethodModel, iPayChooser, originalJson);
    }

    @Override
    public boolean clickable() {
        // Clickable means the chooser implements PayChooserLinkListener with a non-zero link text
        // resource; a zero resource means there is no link.
        return iPayChooser instanceof PayChooserLinkListener && ((PayChooserLinkListener) iPayChooser).getLinkTextRes() != 0;
    }

    @Override
    public boolean selectable() {
        if (clickable()) {
            return false;
        }
        return iPayChooser.isUsable();
    }

    @Override
    public String getDesc() {
        // For example, an unusable chooser shows its desp as the reason, and a usable one shows
        // nothing.
        return selectable() ? null : super.getDesc();
    }

    @Override
    public String getCouponInfo() {
        return null;
    }

    @Override
    public void getAmount(FragmentActivity activity, final GetAmountCallback callback) {
        if (callback == null) {
            return;
        }
        // 已加载过金额则直接复用，否则请求金额
        if (payAmount != null) {
            payAmount.initAmountData();
            callback.onResult(payAmount);
        } else {
            // A null model from the server leaves the cache empty and the callback uncalled.
            // payAmount may also be preset through setPayAmount, which skips this request.
            new EpayAmountBiz().execute(activity, iPayChooser, new NetCallback<GetPayAmount>() {
                @Override
                public void success(FragmentActivity activity, GetPayAmount payAmountModel) {
                    if (payAmountModel != null) {
                        payAmountModel.initAmountData();
                        payAmount = payAmountModel;
                        callback.onResult(payAmountModel);
                    }
                }
            });
        }
    }

    @Override
    public PayTableShowConfig calculate(FragmentActivity activity) {
        PayTableShowConfigHelper.Params params = new PayTableShowConfigHelper.Params();
        params.activity = activity;
        PayTableShowConfigHelper.calculate(params);
        return params.config;
    }
}
