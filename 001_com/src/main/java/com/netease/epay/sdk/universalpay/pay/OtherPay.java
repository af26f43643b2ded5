package com.netease.epay.sdk.universalpay.pay;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.universalpay.biz.OtherPayInfoBiz;

/** A way to pay in another channel's app (WeChat Pay, Alipay, UnionPay), paid with the channel's token. */
public abstract class OtherPay extends AbsPay implements Sortable {
    /** The channel's pay token, once the pay server gave it. */
    protected String payToken;

    protected OtherPay(HomeData payMethodModel, IPayChooser iPayChooser, String originalJson) {
        super(payMethodModel, iPayChooser, originalJson);
    }

    @Override
    public boolean selectable() {
        return iPayChooser.isUsable();
    }

    @Override
    public boolean clickable() {
        return false;
    }

    /** The request of the channel's pay token; null where the pay gets its channel's data itself. */
    protected abstract OtherPayInfoBiz getPayInfoBiz();
}
