/*
 * Runs the SMS-code step of a wallet payment. onCreate reads the wallet pay id, the parcelled
 * PayItem and the phone number from the intent, builds a reusable request bundle and asks for a
 * code at once through VerifyCodeTimer. submitCaptcha sends the typed code with the same order
 * fields to the verify endpoint. On success it broadcasts, marks the result OK and runs a
 * PayResultChecker, which either only hides the keyboard or finishes the activity. The views,
 * payItem, verifyCodeTimer and mProductFactory are inherited from BaseMessageVerifyActivity.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.order.OrderFeeHelper;
import com.netease.cbg.util.UrlUtils;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import account.login.BroadcastSender;
import account.login.PayResultChecker;
import account.login.VerifyCodeTimer;

import org.json.JSONObject;

public class CbgWalletVerifyMessageActivity extends BaseMessageVerifyActivity {

    public static final String EXTRA_KEY_WALLET_PAY_ID = "extra_wallet_pay_id";
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public static final String EXTRA_KEY_MOBILE_BIND_HELP_URL = "mobile_bind_help_url";   //绑定手机使用帮助链接

    /**
     * Static hook checked first in every method here. While it is null each method runs its normal
     * body; otherwise ThunderUtil.canDrop decides whether dropVoid runs instead and the method
     * returns early.
     */
    public static Thunder thunder;
    private String walletPayId;//支付唯一标识
    public String phoneNumber;//绑定手机号码
    private String mobileBindHelpUrl;//绑定手机使用帮助链接
    /**
     * Built once in onCreate and reused by every requestCaptcha call, so each resend carries the
     * same wallet_sub_payid, coupon_id and sub-order fields.
     */
    private Bundle payBundle;//用于短信验证的附加参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArray = new Class[] {Bundle.class};
            // Each method passes its own fixed number, the same one to canDrop, dropVoid and
            // canTrace.
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArray, this, thunder, false, 24021)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArray, this, thunder, false, 24021);
                return;
            }
        }
        ThunderUtil.canTrace(24021);
        super.onCreate(savedInstanceState);
        setupToolbar();
        walletPayId = getIntent().getStringExtra(EXTRA_KEY_WALLET_PAY_ID);
        payItem = (PayItem) getIntent().getParcelableExtra("key_pay_item");
        mobileBindHelpUrl = getIntent().getStringExtra(EXTRA_KEY_MOBILE_BIND_HELP_URL);
        // On this early return captchaEdit, payBundle and verifyCodeTimer stay unset and no code
        // is requested; the activity stays open with only the toast shown.
        if (TextUtils.isEmpty(walletPayId) || payItem == null ) {
            showToast("缺少必要的支付参数");
            return;
        }
        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);

        captchaEdit = (EditText) findViewById(R.id.et_captcha);
        mobileLabel.setText("验证码已发送至您的手机：");
        mobileText.setText(phoneNumber);
        payBundle = new Bundle();
        payBundle.putString("wallet_sub_payid", walletPayId);
        final Coupon coupon = payItem.coupon;
        // coupon_id is added only when a coupon exists and its id is non-empty, so a payment
        // without a coupon sends no coupon_id key at all.
        if (coupon != null
                && !TextUtils.isEmpty(coupon.coupon_id)) {
            payBundle.putString("coupon_id", payItem.coupon.coupon_id);
        }
        // The same helper also fills the verify bundle in verifyWalletPay, so the apply and verify
        // requests carry the same sub-order fields for this PayItem.
        OrderFeeHelper.INSTANCE.putSubOrderId(payBundle, payItem);
        // The timer drives getCaptchaButton with a retry label and a countdown format whose %s is
        // the remaining seconds. requestVerification later posts payBundle to the
        // apply_cbg_wallet_pay endpoint given here.
        verifyCodeTimer = new VerifyCodeTimer(this, getCaptchaButton, "重新获取验证码",
                "<font color='#E76464'>%s</font>秒后重新发送",
                "user_trade.py?act=apply_cbg_wallet_pay");
        // The code is requested as soon as the screen opens, which is why the label above already
        // says it has been sent.
        requestCaptcha();
        confirmButton.setText(R.string.confirm_pay);
    }

    @Override
    public void submitCaptcha() {
        if (thunder != null) {
            Class[] clsArray = null;
            if (ThunderUtil.canDrop(new Object[]{}, clsArray, this, thunder, false, 24022)) {
                ThunderUtil.dropVoid(new Object[]{}, clsArray, this, thunder, false, 24022);
                return;
            }
        }
        ThunderUtil.canTrace(24022);
        // Only emptiness is checked; any non-empty text, whatever its length or format, goes on to
        // verifyWalletPay.
        if (TextUtils.isEmpty(captchaEdit.getText())) {
            showToast("请输入验证码");
            return;
        }
        verifyWalletPay();
    }

    @Override
    public void requestCaptcha() {
        if (thunder != null) {
            Class[] clsArray = null;
            if (ThunderUtil.canDrop(new Object[]{}, clsArray, this, thunder, false, 24023)) {
                ThunderUtil.dropVoid(new Object[]{}, clsArray, this, thunder, false, 24023);
                return;
            }
        }
        ThunderUtil.canTrace(24023);
        verifyCodeTimer.requestVerification(mProductFactory, payBundle);
    }

    private void verifyWalletPay() {
        if (thunder != null) {
            Class[] clsArray = null;
            if (ThunderUtil.canDrop(new Object[]{}, clsArray, this, thunder, false, 24024)) {
                ThunderUtil.dropVoid(new Object[]{}, clsArray, this, thunder, false, 24024);
                return;
            }
        }
        ThunderUtil.canTrace(24024);
        // A fresh bundle rather than payBundle, because it also carries sms_code; the wallet id,
        // coupon and sub-order fields are added the same way as in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("wallet_sub_payid", walletPayId);
        bundle.putString("sms_code", String.valueOf(captchaEdit.getText()));
        final Coupon coupon = payItem.coupon;
        if (coupon != null
                && !TextUtils.isEmpty(coupon.coupon_id)) {
            bundle.putString("coupon_id", payItem.coupon.coupon_id);
        }
        OrderFeeHelper.INSTANCE.putSubOrderId(bundle, payItem);
        // The bundle is flattened to a string map for the HTTP call. Only onSuccess is overridden,
        // so failures are left to BaseHttpCallback.
        mProductFactory.getHttp().request("user_trade.py?act=verify_cbg_wallet_pay",
                UrlUtils.INSTANCE.bundleToStringMap(bundle),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] clsArray = new Class[] {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, clsArray, this, thunder, false, 23257)) {
                                ThunderUtil.dropVoid(new Object[]{result}, clsArray, this, thunder, false, 23257);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23257);
                        BroadcastSender.notifyWithoutBundle(getContext());
                        CbgWalletVerifyMessageActivity.this.showToast("支付成功");
                        // RESULT_OK is set before the status check, so it stays the result even if
                        // the checker later takes its onFail path and finishes.
                        CbgWalletVerifyMessageActivity.this.setResult(RESULT_OK);
                        CbgWalletVerifyMessageActivity.this.checkPayStatus();
                        CbgWalletVerifyMessageActivity.this.hideKeyBoard();
                    }
                });
    }

    /**检查支付结果*/
    public void checkPayStatus() {
        if (thunder != null) {
            Class[] clsArray = null;
            if (ThunderUtil.canDrop(new Object[]{}, clsArray, this, thunder, false, 24025)) {
                ThunderUtil.dropVoid(new Object[]{}, clsArray, this, thunder, false, 24025);
                return;
            }
        }
        ThunderUtil.canTrace(24025);
        // The callback must be registered with onResult before check() starts the check.
        PayResultChecker payResultChecker = new PayResultChecker(this, payItem.title, payItem, mProductFactory);
        payResultChecker.onResult(new PayResultChecker.PayResultCallback() {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] clsArray = new Class[] {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, clsArray, this, thunder, false, 23209)) {
                        ThunderUtil.dropVoid(new Object[]{result}, clsArray, this, thunder, false, 23209);
                        return;
                    }
                }
                ThunderUtil.canTrace(23209);
                // Sets RESULT_OK again and hides the keyboard but does not finish, so the activity
                // stays open after a confirmed payment.
                CbgWalletVerifyMessageActivity.this.setResult(RESULT_OK);
                CbgWalletVerifyMessageActivity.this.hideKeyBoard();
            }

            @Override
            public void onFail() {
                if (thunder != null) {
                    Class[] clsArray = null;
                    if (ThunderUtil.canDrop(new Object[]{}, clsArray, this, thunder, false, 23210)) {
                        ThunderUtil.dropVoid(new Object[]{}, clsArray, this, thunder, false, 23210);
                        return;
                    }
                }
                ThunderUtil.canTrace(23210);
                // This is the only path in this class that finishes the activity. When reached
                // from verifyWalletPay's success path, the result is still RESULT_OK.
                CbgWalletVerifyMessageActivity.this.finish();
                CbgWalletVerifyMessageActivity.this.hideKeyBoard();
            }
        });
        payResultChecker.check();
    }
}
