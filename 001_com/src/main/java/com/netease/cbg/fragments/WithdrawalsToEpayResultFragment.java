/*
 * Shows a single result page after a withdrawal, with one confirm button. Pressing the button
 * records a click event, opens the payment account page at a URL read from global config, and then
 * closes this page. Each method, and the anonymous click listener, first checks its own static
 * thunder hook. If the hook accepts the call, it handles the call and the normal body is skipped.
 */
package com.netease.cbg.fragments;

import tracking.ClickEvent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;

public class WithdrawalsToEpayResultFragment extends ContainerActivity.SinglePageFragment {
    // Hotfix hook: when set, calls may be redirected through ThunderUtil
    public static Thunder thunder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            // If canDrop accepts the call, the result of drop is returned instead of inflating the
            // layout. The same id is passed to both calls.
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 14693)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 14693);
            }
        }
        ThunderUtil.canTrace(14693);
        // The third argument is false, so the view is inflated without being attached here. The
        // container attaches it later.
        return inflater.inflate(R.layout.fragment_withdrawals_to_epay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 14692)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 14692);
                return;
            }
        }
        ThunderUtil.canTrace(14692);
        // The superclass hook runs before setupToolbar and setTitle, so those calls operate on a
        // page the base class has already prepared.
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setTitle("提现至网易支付");
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 14404)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 14404);
                        return;
                    }
                }
                ThunderUtil.canTrace(14404);
                // The click is tracked before navigation, so it is recorded even if opening the
                // account page fails to show anything.
                EventTracker.getInstance().trackEvent(v, ClickEvent.WITHDRAW_TO_EPAY_CONFIRM);
                // The URL is read at click time, not when the view is built, so the config's
                // current value is used.
                EpayPayHelper.openEpayAccount(getContext(), GlobalManualCenterConfig.getInstance().epayDrawcashUrl.getValue());
                // Runs after the account page is requested, so this result page is closed.
                finish();
            }
        });
    }

    @Override
    public String getPageTitle2() {
        // A fixed page label, separate from the toolbar title set in onViewCreated.
        return "提现至网易支付_结果";
    }
}
