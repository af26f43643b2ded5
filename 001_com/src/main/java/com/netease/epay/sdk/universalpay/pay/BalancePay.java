package com.netease.epay.sdk.universalpay.pay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.model.BalanceInfo;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.PayTableShowConfig;

/** The account's balance, paid by the pay business; only a balance that covers the pay can pay. */
public class BalancePay extends AbsEpay {
    public BalancePay(HomeData payMethodModel, BalanceInfo info, String originalJson) {
        super(payMethodModel, info, originalJson);
    }

    public boolean isBalanceSufficient(FragmentActivity activity) {
        PayTableShowConfig config = calculate(activity);
        return config == null || config.realPayAmount == null
                || LogicUtil.getBigDecimalFromString(((BalanceInfo) iPayChooser).amount).compareTo(config.realPayAmount) >= 0;
    }
}
