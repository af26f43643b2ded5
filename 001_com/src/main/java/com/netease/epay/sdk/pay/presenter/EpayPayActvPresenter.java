/*
 * Drives the verification and pay steps of PayingActivity. Title-bar links let the payer switch
 * the verify method. Verification results and the short password become params of pay.htm, whose
 * outcome goes to the "pay" controller. flowSerial is shared state: switchVerifyItem and
 * finishCurrentVerify set it and sendPayRequest sends it, so it must be set before a pay for the
 * request to carry it. Face verification is routed to the "face" controller; if it fails, the page
 * falls back to the short-password or combined-pay step.
 */
package com.netease.epay.sdk.pay.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayCombineHelper;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

/**
 * The pay page's steps: the verification the payer gives (short password or face) and the pay
 * request that follows it. The pay server's answer ends the pay through the pay controller.
 */
public class EpayPayActvPresenter implements PayingActivity.IPayingPresenter {

    /** Told when the payer asks for another way to verify. */
    public interface VerifyChangeListener {
        void onVerifyChange();
    }

    /**
     * The page this presenter works for. It is the context for new views and the host of requests.
     */
    private final PayingActivity activity;
    /** The verification flow of the server the payer is in; sent with the pay. */
    private String flowSerial;

    public EpayPayActvPresenter(PayingActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call adds another clickable text view to the title bar. When either argument is null,
     * nothing is added.
     */
    private void addVerifyChange(FragmentTitleBar titleBar, String text, VerifyChangeListener listener) {
        if (titleBar == null || listener == null) {
            return;
        }
        TextView change = new TextView(activity);
        change.setText(text);
        change.setOnClickListener(v -> listener.onVerifyChange());
        titleBar.addView(change);
    }

    @Override
    public void setVerifyChangeFaceVisible(FragmentTitleBar titleBar, String faceToken, VerifyChangeListener listener) {
        // Face verification is offered only with a face token.
        if (!TextUtils.isEmpty(faceToken)) {
            addVerifyChange(titleBar, "刷脸验证", listener);
        }
    }

    @Override
    public void setVerifyChangeVisible(FragmentTitleBar titleBar, VerifyChangeListener listener) {
        addVerifyChange(titleBar, "切换验证方式", listener);
    }

    /**
     * With back true the short-password page is shown directly; otherwise the page is chosen by
     * whether a combined pay is selected.
     */
    @Override
    public void switchVerifyItem(String flowSerial, boolean back) {
        this.flowSerial = flowSerial;
        if (back) {
            gotoCurrentPayFragment();
        } else {
            showCurrentPayFragment();
        }
    }

    @Override
    public void gotoCurrentPayByQueryVerifyItem() {
        PayData.needQueryVerifyItem = false;
        gotoCurrentPayFragment();
    }

    @Override
    public void finishCurrentVerify(String flowSerial, JSONObject params) {
        this.flowSerial = flowSerial;
        sendPayRequest(params);
    }

    @Override
    public void baseVerifyResult(JSONObject resultObj, String challengeType) {
        // A null result becomes an empty object. Otherwise challengeType is written into the
        // caller's resultObj itself, not a copy.
        JSONObject params = resultObj != null ? resultObj : new JSONObject();
        LogicUtil.jsonPut(params, "challengeType", challengeType);
        sendPayRequest(params);
    }

    /** Pays the order with the chosen method; the server's answer (paid or not) ends the pay. */
    @Override
    public void sendPayRequest(JSONObject params) {
        // Null params are replaced by an empty object before the common request fields are built
        // around them.
        JSONObject json = new JsonBuilder().build(params != null ? params : new JSONObject());
        PayController controller = ControllerRouter.getController("pay");
        LogicUtil.jsonPut(json, "orderId", ControllerRouter.getBusByCtrlKey("pay").orderId);
        // A bizType given by the caller is kept; "order" is only the default.
        if (!json.has("bizType")) {
            LogicUtil.jsonPut(json, "bizType", "order");
        }
        // The value from the last switchVerifyItem or finishCurrentVerify call.
        LogicUtil.jsonPut(json, "flowSerial", flowSerial);
        // quickPayId is added only while a pay controller is running.
        if (controller != null) {
            LogicUtil.jsonPut(json, "quickPayId", controller.quickPayId);
        }
        HttpClient.startRequest("pay.htm", json, false, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity act, Object data) {
                // Any success body ends the pay as paid; the returned data is not read.
                end(new BaseEvent(BaseEvent.SUCCESS, "支付成功", act));
            }

            @Override
            public void onUnhandledFail(FragmentActivity act, NewBaseResponse response) {
                // The failure event is built from the server's response.
                end(new BaseEvent(response, act));
            }
        });
    }

    /**
     * When no pay controller is running, the event is dropped.
     */
    private void end(BaseEvent event) {
        PayController controller = ControllerRouter.getController("pay");
        if (controller != null) {
            controller.deal(event);
        }
    }

    @Override
    public void gotoFacePay(boolean isAuto) {
        ControllerRouter.route("face", activity, ControllerJsonBuilder.getFaceJson("pay", null), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    baseVerifyResult(result.otherParams, "face");
                } else {
                    // Without the face, the payer verifies the other way.
                    showCurrentPayFragment();
                }
            }
        });
    }

    @Override
    public void showCurrentPayFragment() {
        // Either kind of balance-combined pay leads to the combined verify page instead of the
        // short password.
        if (PayData.selectBalanceCombinePay() || PayData.selectWalletBalanceCombinePay()) {
            showBalanceCombineVerifyFragment();
        } else {
            activity.showShortPwdFragment();
        }
    }

    @Override
    public void gotoCurrentPayFragment() {
        // Unlike showCurrentPayFragment, this always shows the short password, whatever pay is
        // combined.
        activity.showShortPwdFragment();
    }

    @Override
    public void showBalanceCombineVerifyFragment() {
        PayCombineHelper.updatePayBalanceCombineFragment(activity, null);
    }
}
