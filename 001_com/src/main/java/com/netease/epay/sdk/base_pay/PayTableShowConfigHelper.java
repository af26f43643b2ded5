/*
 * Computes the cashier's displayed amounts from the shared pay state. It starts from the order
 * amount, subtracts the balance part of a PART deduction, then subtracts a positive deduction of
 * the chosen method. The result is clamped at zero and placed in params.config.
 */
package com.netease.epay.sdk.base_pay;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.model.PayTableShowConfig;

import java.math.BigDecimal;

/**
 * The cashier's amounts for the chosen way to pay: the order's amount less the balance part of a
 * split pay and the deduction of the chosen way (PayData.deduction).
 */
public class PayTableShowConfigHelper {
    public static class Params {
        public FragmentActivity activity;
        public PayTableShowConfig config;
    }

    private PayTableShowConfigHelper() {
    }

    public static void calculate(Params params) {
        PayTableShowConfig config = new PayTableShowConfig();
        // A missing order amount counts as zero, so the subtractions below never meet null.
        config.orderAmount = BaseData.originalAmount == null ? BigDecimal.ZERO : BaseData.originalAmount;
        BigDecimal pay = config.orderAmount;
        // The balance part applies only for the "PART" type and only when an amount is given.
        if (TextUtils.equals("PART", BaseData.cbgDeductionType) && !TextUtils.isEmpty(BaseData.balanceDeductionAmount)) {
            pay = pay.subtract(LogicUtil.getBigDecimalFromString(BaseData.balanceDeductionAmount));
            config.balanceDeductDesc = BaseData.balanceDeductTitle;
        }
        if (PayData.deduction != null) {
            BigDecimal deducted = LogicUtil.getBigDecimalFromString(PayData.deduction.deductionAmount);
            // Zero or negative deductions are ignored, and the discount row stays hidden for them.
            if (deducted.signum() > 0) {
                pay = pay.subtract(deducted);
                config.showDiscount = true;
                config.discountDesc = PayData.deduction.deductionDesc;
            }
        }
        // Clamps the result at zero. An order of 100 with a balance part of 30 and a deduction of
        // 80 gives 100 - 30 - 80 = -10, shown as 0.
        config.realPayAmount = pay.max(BigDecimal.ZERO);
        // compareTo ignores scale, so 100.00 and 100 count as equal and the order amount stays
        // hidden.
        config.showOrderAmount = config.realPayAmount.compareTo(config.orderAmount) != 0;
        params.config = config;
    }
}
