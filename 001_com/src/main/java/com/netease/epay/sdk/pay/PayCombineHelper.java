package com.netease.epay.sdk.pay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.pay.ui.PayShortyFragment;

/** The balance-combined pay: the balance pays first, the chosen method pays the rest. */
public class PayCombineHelper {
    private PayCombineHelper() {
    }

    /** Shows the combined pay step for chooser (null keeps the chosen one); it is confirmed by the short password. */
    public static void updatePayBalanceCombineFragment(FragmentActivity activity, IPayChooser chooser) {
        if (chooser != null) {
            PayData.nowPayChooser = chooser;
        }
        LogicUtil.showFragmentInActivity(PayShortyFragment.getInstance(), activity);
    }
}
