/*
 * Screen that asks the user to bind a withdrawal bank card and reports the outcome to the rest of
 * the app. The bind button starts the Epay add-card flow with this activity as callback, and the
 * Epay result arrives in result. The already-bound button and a successful bind both send
 * bindCardSuccessAction as a local broadcast, set RESULT_OK and finish. Failed binds are tracked
 * and then either trigger the login-required flow or show a toast. Each method first passes the
 * ThunderUtil gate on the static thunder field.
 */
package com.netease.cbg.activities;

import tracking.ClickEvent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;

public class BindCardTipActivity extends CbgBaseActivity implements View.OnClickListener
        , EpayCallBack {

    public static Thunder thunder;

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 13856)) {
                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 13856);
                return;
            }
        }
        ThunderUtil.canTrace(13856);
        int viewId = v.getId();
        if (viewId == R.id.tv_to_bind) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.BIND_CARD_TO_BIND);
            // this is passed both as the activity and as the EpayCallBack, so the outcome comes
            // back through result.
            EpayPayHelper.addCard2(this, this, currentProduct, null);
        } else if (viewId == R.id.tv_binded) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.BIND_CARD_BINDED);
            // No Epay call is made here; the user's answer is handled with the same broadcast,
            // result code and finish as a successful bind in result.
            LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.bindCardSuccessAction));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 13855)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 13855);
                return;
            }
        }
        ThunderUtil.canTrace(13855);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_tip);
        setupToolbar();
        setTitle("绑定提现银行卡");
        findViewById(R.id.tv_to_bind).setOnClickListener(this);
        findViewById(R.id.tv_binded).setOnClickListener(this);
    }

    @Override
    public void result(EpayEvent event) {
        if (thunder != null) {
            Class[] parameterTypes = {EpayEvent.class};
            if (ThunderUtil.canDrop(new Object[]{event}, parameterTypes, this, thunder, false, 13858)) {
                ThunderUtil.dropVoid(new Object[]{event}, parameterTypes, this, thunder, false, 13858);
                return;
            }
        }
        ThunderUtil.canTrace(13858);
        // Events of any other biztype are ignored.
        if (event.biztype == 803) {
            if (event.isSucc) {
                LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.bindCardSuccessAction));
                setResult(RESULT_OK);
                finish();
            } else {
                // The exception text joins code and description with a colon, so code 250001 with
                // description d gives 250001:d.
                EventTracker.getInstance().trackException("app_epay_sdk_bind_card", String.format("%s:%s", event.code, event.desp));
                // This one code leads to the login-required flow instead of the generic failure
                // toast.
                if ("250001".equals(event.code)) {
                    showLoginRequiredDialog();
                } else {
                    ToastUtils.showToastText(getContext(), "绑卡失败");
                }
            }
        }
    }

    /**
     * Overrides the inherited version, so every caller, including result on the matching error
     * code, gets the EquipViewUtils dialog followed by logoutWithMessage.
     */
    @Override
    public void showLoginRequiredDialog() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 13857)) {
                ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 13857);
                return;
            }
        }
        ThunderUtil.canTrace(13857);
        EquipViewUtils.showLoginRequiredDialog(this);
        logoutWithMessage(null, "加载中");
    }

}
