/*
 * Contract shared by every pay option in the checkout list, combining the Selectable and Clickable
 * flags with display text, amount lookup and the toPay entry point. Amounts arrive asynchronously
 * through GetAmountCallback instead of as a return value.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;
import com.netease.epay.sdk.base_pay.model.PayTableShowConfig;

public interface IPay extends Selectable, Clickable {

    String getCouponInfo();

    String getDesc();

    String getPayMethodTips();

    String getAdInfo();

    boolean isValidateFreePay();

    void toPay(Activity context);

    void getAmount(FragmentActivity context, GetAmountCallback callback);

    IPayChooser getPayMethod();

    PayTableShowConfig calculate(FragmentActivity context);

    interface GetAmountCallback {
        void onResult(GetPayAmount amount);
    }
}
