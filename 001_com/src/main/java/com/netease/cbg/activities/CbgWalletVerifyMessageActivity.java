/*
 * Payment screen that confirms a full-wallet payment with an SMS code. onCreate reads the pay item
 * and phone number from the intent, builds the order parameters and a VerifyCodeSender bound to
 * the apply endpoint, and requests a code at once; submitCaptcha checks the input and posts it
 * with the order id to the verify endpoint. On success it broadcasts that orders changed, sets
 * RESULT_OK and runs B2cPayResultChecker, which finishes the page whether the check succeeds or
 * fails. requestCaptcha depends on verifyCodeSender and extraParams, which only onCreate sets.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.VerifyCodeSender;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.order.OrderFeeHelper;
import com.netease.cbg.pay.B2cPayResultChecker;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.BaseMessageVerifyActivity;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.PayResultChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CbgWalletVerifyMessageActivity extends BaseMessageVerifyActivity {
    public static Thunder thunder;
    public String phoneNumber;
    /**
     * Sent with each code request: epay order id, the coupon id when there is one, and the
     * sub-order ids added by OrderFeeHelper.
     */
    private Map<String, String> extraParams;
    /**
     * Drives the code request and the countdown text on the get-code button.
     */
    private VerifyCodeSender verifyCodeSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArr = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 13735)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 13735);
                return;
            }
        }
        ThunderUtil.canTrace(13735);
        super.onCreate(savedInstanceState);

        setupToolbar();
        setTitle("支付");

        payItem = getIntent().getParcelableExtra("key_pay_item");
        // Without a pay item the page shows a toast and stops setup here, so no code is requested
        // and the labels stay unset.
        if (payItem == null) {
            ToastUtils.showToastText(getContext(), "缺少必要的支付参数");
            return;
        }

        phoneNumber = getIntent().getStringExtra("extra_phone_number");
        captchaEdit = (EditText) findViewById(com.netease.cbg.R.id.et_captcha);
        mobileLabel.setText("验证码已发送至您的手机：");
        mobileText.setText(phoneNumber);

        extraParams = new HashMap<>();
        extraParams.put("orderid_to_epay", payItem.epayOrderId);
        if (payItem.coupon != null && !TextUtils.isEmpty(payItem.coupon.coupon_id)) {
            extraParams.put("coupon_id", payItem.coupon.coupon_id);
        }
        // The cast relies on extraParams having been created as a HashMap just above.
        OrderFeeHelper.INSTANCE.putSubOrderIdToMap((HashMap<String, String>) extraParams, payItem);
        // The countdown template fills %s with the seconds left inside a colored font tag, which
        // is why HTML formatting is turned on next.
        verifyCodeSender = new VerifyCodeSender(CbgWalletVerifyMessageActivity.this,
                getCaptchaButton, "重新获取验证码", "<font color='#E76464'>%s</font>秒后重新发送",
                currentProduct.getHttpClient().buildUrl("pay.py?act=apply_full_wallet_pay"),
                currentProduct);
        verifyCodeSender.setHtmlFormat(true);
        // Must follow the sender's creation, since requestCaptcha calls verifyCodeSender directly.
        requestCaptcha();
        confirmButton.setText("确认支付");
    }

    /**
     * The guard is inverted here: the body runs unless the hook both exists and accepts the call.
     * TextUtils.isEmpty treats null and zero-length text alike, so either shows the prompt instead
     * of posting.
     */
    @Override
    public void submitCaptcha() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13736)) {
            ThunderUtil.canTrace(13736);
            if (TextUtils.isEmpty(captchaEdit.getText())) {
                showToast("请输入验证码");
            } else {
                submitVerifyCode();
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13736);
        }
    }

    /**
     * The verify request carries the SMS code but, unlike the code request, no sub-order ids. Only
     * success is handled here; other outcomes are left to BaseHttpCallback, which shows a loading
     * text while the request runs.
     */
    private void submitVerifyCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13738)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13738);
            return;
        }
        ThunderUtil.canTrace(13738);
        Map<String, String> params = new HashMap<>();
        params.put("orderid_to_epay", payItem.epayOrderId);
        params.put("sms_code", captchaEdit.getText() + "");
        if (payItem.coupon != null && !TextUtils.isEmpty(payItem.coupon.coupon_id)) {
            params.put("coupon_id", payItem.coupon.coupon_id);
        }
        currentProduct.getHttpClient().post("pay.py?act=verify_full_wallet_pay", params,
                new BaseHttpCallback((Activity) getContext(), "加载中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] clsArr = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, clsArr, this, thunder, false, 13083)) {
                                ThunderUtil.dropVoid(new Object[]{result}, clsArr, this, thunder, false, 13083);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(13083);
                        // The order-invalid broadcast goes out first so other screens drop stale
                        // order data before this page moves on.
                        LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.orderInvalidAction));
                        CbgWalletVerifyMessageActivity.this.showToast("支付成功");
                        // RESULT_OK is set before queryPayResult, whose callbacks call finish, so
                        // the caller receives it.
                        CbgWalletVerifyMessageActivity.this.setResult(RESULT_OK);
                        CbgWalletVerifyMessageActivity.this.queryPayResult();
                        CbgWalletVerifyMessageActivity.this.hideKeyBoard();
                    }

                });
    }

    /**
     * Sends extraParams through the sender built in onCreate; also called from onCreate right
     * after that sender exists.
     */
    @Override
    public void requestCaptcha() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13737)) {
            ThunderUtil.canTrace(13737);
            verifyCodeSender.sendCode(extraParams);
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13737);
        }
    }

    /**
     * The callback is registered before check() starts. Success and failure both finish the page,
     * and the RESULT_OK already set by the verify step is what the caller gets either way.
     */
    public void queryPayResult() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13739)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13739);
            return;
        }
        ThunderUtil.canTrace(13739);
        B2cPayResultChecker resultChecker = new B2cPayResultChecker(this, payItem, currentProduct);
        resultChecker.onResult(new PayResultChecker.PayResultCallback() {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, clsArr, this, thunder, false, 13066)) {
                        ThunderUtil.dropVoid(new Object[]{result}, clsArr, this, thunder, false, 13066);
                        return;
                    }
                }
                ThunderUtil.canTrace(13066);
                finish();
            }

            @Override
            public void onFail() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13067)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13067);
                    return;
                }
                ThunderUtil.canTrace(13067);
                finish();
            }

        });
        resultChecker.check();
    }


}
