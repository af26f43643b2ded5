/*
 * Debounces the price field on PutOnSaleActivity. Every text change adds one to a counter held by
 * the activity and posts a DelayedPriceCheck 400 ms later on the main handler. Each check
 * subtracts one, and only the check that brings the counter to zero validates. Validation compares
 * the entered price, in cents, with priceCents, then toggles the error view and the sale button.
 */
package com.netease.cbg.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.ThreadUtils;

/**
 * 价格输入框，其实只是个TextWatcher
 */
public class PriceInputWatcher extends SimpleTextWatcher {
    final PutOnSaleActivity activity;
    /**
     * Expected price in cents; the button is enabled only when the input rounds to exactly this
     * value.
     */
    private final long priceCents;
    private final Button button;
    private final TextView view;

    PriceInputWatcher(PutOnSaleActivity activity, TextView view, Button button, long priceCents) {
        this.activity = activity;
        this.view = view;
        this.button = button;
        this.priceCents = priceCents;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (thunderState != null) {
            Class[] types = {CharSequence.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, types, this, thunderState, false, 12594)) {
                ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, types, this, thunderState, false, 12594);
                return;
            }
        }
        ThunderUtil.canTrace(12594);
        // 这里开启延迟检查
        PutOnSaleActivity.setPendingPriceChecks(activity, PutOnSaleActivity.getPendingPriceChecks(activity) + 1);
        ThreadUtils.getMainHandler().postDelayed(
                new DelayedPriceCheck(this, s),
                400);
    }

    public static class DelayedPriceCheck implements Runnable {
        final PriceInputWatcher watcher;
        final CharSequence sequence;

        DelayedPriceCheck(PriceInputWatcher watcher, CharSequence sequence) {
            this.watcher = watcher;
            this.sequence = sequence;
        }

        @Override
        public void run() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12908)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 12908);
                return;
            }
            ThunderUtil.canTrace(12908);
            runPriceCheck(watcher, sequence, watcher.view, watcher.button);
        }

        public static Thunder thunderState;
    }

    /**
     * Static bridge for DelayedPriceCheck, which passes the watcher's own view and button.
     */
    static void runPriceCheck(PriceInputWatcher watcher, CharSequence s, TextView tvPriceError, Button btnOnSale) {
        watcher.applyPriceCheck(s, tvPriceError, btnOnSale);
    }

    private void applyPriceCheck(CharSequence s, TextView tvPriceError, Button btnOnSale) {
        if (thunderState != null) {
            Class[] types = {CharSequence.class, TextView.class, Button.class};
            if (ThunderUtil.canDrop(new Object[]{s, tvPriceError, btnOnSale}, types, this, thunderState, false, 12595)) {
                ThunderUtil.dropVoid(new Object[]{s, tvPriceError, btnOnSale}, types, this, thunderState, false, 12595);
                return;
            }
        }
        ThunderUtil.canTrace(12595);
        // 在延迟的过程中，用户再次输入了
        PutOnSaleActivity.setPendingPriceChecks(activity, PutOnSaleActivity.getPendingPriceChecks(activity) - 1);
        if (PutOnSaleActivity.getPendingPriceChecks(activity) > 0) {
            return;
        }

        String text = s.toString();
        // Empty input hides the error but still keeps the button disabled.
        if (TextUtils.isEmpty(text)) {
            tvPriceError.setVisibility(View.GONE);
            EquipUtil.disableButton(btnOnSale);
            return;
        }
        // Rounding to cents makes "12.5" and "12.50" both 1250. Text that is not a number is
        // treated as a mismatch.
        long priceCents;
        try {
            // Double.parseDouble also accepts exponent forms, so "1e2" gives 10000 cents; "12.3"
            // gives 1230.
            priceCents = Math.round(Double.parseDouble(text) * 100);
        } catch (NumberFormatException e) {
            tvPriceError.setVisibility(View.VISIBLE);
            EquipUtil.disableButton(btnOnSale);
            return;
        }
        // Any difference, even one cent, shows the error and disables the button.
        if (priceCents != this.priceCents) {
            tvPriceError.setVisibility(View.VISIBLE);
            EquipUtil.disableButton(btnOnSale);
        } else {
            tvPriceError.setVisibility(View.GONE);
            EquipUtil.enableButton(btnOnSale);
        }
    }

    public static Thunder thunderState;
}
