package com.netease.epay.sdk.pay.ui;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.LogicUtil;

/** The bind-account notice when the binding must first be confirmed by the account's owner. */
public class PayBindAccountAuthFragment extends PayBindAccountFragment {

    public static void showPayBindAccountAuthFragment(FragmentActivity activity) {
        LogicUtil.showFragmentInActivity(new PayBindAccountAuthFragment(), activity);
    }

    @Override
    protected String getMessage() {
        return "绑定手机号需要账号持有人确认后继续支付";
    }
}
