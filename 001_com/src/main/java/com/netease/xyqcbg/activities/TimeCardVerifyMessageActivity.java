/*
 * Runs the SMS-confirmed purchase of an e-card. onCreate reads the phone number, pay type, amount
 * and optional game name from the intent, then initPayView fills the screen, builds the captcha
 * request body and asks for a code at once. When the user submits, submitCaptcha checks that a
 * code was typed and doBuyEcard posts the purchase. Success, or any error not flagged as an SMS
 * problem, ends in openPayResultPage, which opens the result screen and closes this one. Pressing
 * back asks for confirmation first.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.R;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.DialogHelper;

import account.login.VerifyCodeTimer;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

public class TimeCardVerifyMessageActivity extends BaseMessageVerifyActivity {
    /**
     * When this static hook is non-null, each method of this class first passes its arguments and
     * a constant number to ThunderUtil.canDrop; if that returns true, ThunderUtil.dropVoid runs
     * instead of the method body.
     */
    public static Thunder thunder;
    /**
     * Set in readIntentExtras; -1 when the intent lacks the extra, which initPayView checks for.
     */
    private int payAmount;
    private int payType;
    private String gameName;
    private String phoneNumber;
    /**
     * Written by the purchase callback just before openPayResultPage reads them; on success
     * payResultTip is never set and stays null.
     */
    private boolean payResult;
    private String payResultTip;
    /**
     * Captcha request body, read by requestCaptcha; doBuyEcard declares a local of the same name
     * for the purchase request.
     */
    private Bundle params;

    private void initPayView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11686)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11686);
        } else {
            confirmButton.setText("确认支付");
            // Only shows a toast and carries on, so with a missing amount the SMS request below
            // still runs with ecard_amount "-1".
            if (payAmount == -1 || payType == -1) {
                showToast("缺少必要的支付参数");
            }
            tipsView.setText("验证码已发送至您的网易支付手机：");
            mobileText.setText(phoneNumber);
            // requestCaptcha sends this field, so it must be filled before the call below. It
            // carries only the amount.
            params = new Bundle();
            params.putString("ecard_amount", String.valueOf(payAmount));
            // The timer gets the resend button, its label, a countdown template whose %s is filled
            // with seconds in red, and the SMS endpoint. It must exist before requestCaptcha,
            // which calls it.
            verifyCodeTimer = new VerifyCodeTimer(this, getCaptchaButton, "重新获取验证码",
                    "<font color='#ff0000'>%s</font>秒后重新发送",
                    "app-api/ecard.py?act=send_buy_ecard_verify_sms");
            requestCaptcha();
        }
    }

    private void doBuyEcard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11690)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11690);
        } else {
            Bundle params = new Bundle();
            params.putString("ecard_amount", String.valueOf(payAmount));
            params.putString("ecard_type", String.valueOf(payType));
            // The code is trimmed here, but submitCaptcha checks it untrimmed, so input made only
            // of spaces passes that check and is sent as an empty code.
            params.putString("sms_code", captchaEdit.getText().toString().trim());
            // isEmpty is true for both null and "", so special_ac is only sent when a game name
            // came with the intent.
            if (!TextUtils.isEmpty(gameName))
                params.putString("special_ac", gameName);
            currentProduct.getHttpClient().post("app-api/ecard.py?act=do_buy_ecard", UrlUtils.INSTANCE.bundleToStringMap(params), new BaseHttpCallback(getContext(), true) {
                public static Thunder thunder;

                @Override
                protected void onErrorWithoutIntercepted(JSONObject result) {
                    if (thunder != null) {
                        Class[] paramTypes = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 11683)) {
                            ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 11683);
                            return;
                        }
                    }
                    // An error without either SMS flag means the purchase itself failed: the
                    // result page shows the server's msg, or "" if there is none. SMS errors go to
                    // the base handler instead, and the user stays here to enter the code again.
                    if (!result.optBoolean("is_sms_invalid") && !result.optBoolean("is_sms_err")) {
                        payResultTip = result.optString("msg", "");
                        payResult = false;
                        openPayResultPage();
                    } else {
                        super.onErrorWithoutIntercepted(result);
                    }
                }

                @Override
                protected void onSuccess(JSONObject result) {
                    if (thunder != null) {
                        Class[] paramTypes = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 11682)) {
                            ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 11682);
                            return;
                        }
                    }
                    BikeHelper.INSTANCE.sendEmpty("key_user_data_load");
                    payResult = true;
                    openPayResultPage();
                }
            });
        }
    }

    private void readIntentExtras() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11687)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11687);
            return;
        }
        // Both ints default to -1 when the extra is absent.
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("key_phone_number");
        payType = intent.getIntExtra("key_time_pay_type", -1);
        payAmount = intent.getIntExtra("key_time_pay_num", -1);
        gameName = intent.getStringExtra("key_time_pay_game");
    }

    private void openPayResultPage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11691)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11691);
        } else {
            // Home is started first and the result page after it, then finish removes this screen,
            // so leaving the result page does not come back to code entry.
            HomeActivity.Companion.start(this);
            startActivity(new Intent(this, TimeCardPayResultActivity.class)
                    .putExtra("key_pay_result", payResult)
                    .putExtra("key_pay_result_tip", payResultTip));
            finish();
            hideKeyBoard();
        }
    }

    @Override
    public void submitCaptcha() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11689)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11689);
        } else if (TextUtils.isEmpty(captchaEdit.getText())) {
            showToast("请输入验证码");
        } else {
            doBuyEcard();
        }
    }

    @Override
    public void requestCaptcha() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11688)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11688);
        } else {
            // Depends on initPayView having created verifyCodeTimer and params; calling this
            // earlier would use null values.
            verifyCodeTimer.requestVerification(currentProduct, params);
        }
    }

    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11692)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11692);
        } else {
            DialogHelper.showThreeButtonResDialog(getContext(), R.string.sms_dialog_back_tip, R.string.sms_dialog_cancel_pay, R.string.sms_dialog_ok_pay,
                    new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] paramTypes = {DialogInterface.class, Integer.TYPE};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 11684)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 11684);
                                    return;
                                }
                            }
                            // Finishes whatever value which has; the listener does not tell the
                            // buttons apart.
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 11685)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 11685);
                return;
            }
        }
        // Skipped along with everything else when the hook drops onCreate.
        super.onCreate(savedInstanceState);

        setupToolbar();
        // Must come before initPayView, which reads phoneNumber, payAmount and payType.
        readIntentExtras();
        initPayView();
    }


}
