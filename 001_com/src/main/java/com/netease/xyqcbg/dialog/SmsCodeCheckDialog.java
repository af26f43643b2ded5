/*
 * Shows a non-cancelable dialog that asks for an SMS code. It has OK and Cancel buttons, a button
 * that requests a code, and a link to change the bound phone number. A VerifyCodeTimer drives the
 * send button against the send_price_change_sms endpoint and passes the game context and the
 * extras bundle with each request. show requests a code at once when the button is enabled and
 * otherwise restarts the countdown; dismiss cancels the countdown first. The caller's positive
 * listener can read the typed code through getSmsCode, and showTip can reveal a message.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.CustomDialog;
import account.login.VerifyCodeTimer;

public class SmsCodeCheckDialog extends CustomDialog {
    public static Thunder thunder;
    private EditText smsCodeInput;
    /**
     * Extras from the constructor, sent with every code request.
     */
    private Bundle extras2 = null;
    private VerifyCodeTimer smsButtonHelper = null;
    private TextView tipsView;
    private TextView tips2View;
    private Button sendSmsButton;
    private ProductContext gameInfo;


    /**
     * Cancelable is turned off both on the builder and, at the end, on the dialog itself, so back
     * presses and outside taps cannot close it.
     */
    public SmsCodeCheckDialog(Context context, final ProductContext gameInfo, DialogInterface.OnClickListener
            positiveButtonClickListener, Bundle extras) {
        super(context, new Builder(context).setCancelable(false).setView(LayoutInflater.from(context)
                .inflate(R.layout.dialog_check_mobile, null))
                .setPositiveButton("确定", positiveButtonClickListener).setNegativeButton("取消", null));
        View customView = getCustomView();
        this.extras2 = extras;
        this.gameInfo = gameInfo;
        smsCodeInput = (EditText) customView.findViewById(R.id.edit_input_sms_code);
        tipsView = (TextView) customView.findViewById(R.id.tv_tips);
        tips2View = (TextView) customView.findViewById(R.id.tv_tips2);
        // The link reads "to change your phone number, tap here" with "here" coloured; a tap
        // anywhere on this view opens the bind page.
        tips2View.setText(Html.fromHtml("如需更换手机号，请点击<font color='#e76464'>此处</font>"));
        tips2View.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22461)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22461);
                        return;
                    }
                }
                ThunderUtil.canTrace(22461);
            gameInfo.getTrackingStore().openBindPage(context);
            }
        });
        sendSmsButton = (Button) customView.findViewById(R.id.btn_send_sms_code);
        // Gives the timer the send button, the labels "get code" and "resend", and the endpoint
        // path for sending the price-change SMS.
        smsButtonHelper = new VerifyCodeTimer(context, sendSmsButton, "获取验证码",
                "重新获取", "mobile_service.py?act=send_price_change_sms");
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22479)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22479);
                        return;
                    }
                }
                ThunderUtil.canTrace(22479);
            smsButtonHelper.requestVerification(gameInfo, extras2);
            }
        });
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22560)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22560);
                return;
            }
        }
        ThunderUtil.canTrace(22560);
        // Stops the countdown before closing so it does not keep running after the dialog is gone.
        stopCountdown();
        super.dismiss();
    }

    public void stopCountdown() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22562)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22562);
                return;
            }
        }
        ThunderUtil.canTrace(22562);
        if (smsButtonHelper != null) {
            smsButtonHelper.cancelTimer();
        }
    }

    public String getSmsCode() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22561)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22561);
            }
        }
        ThunderUtil.canTrace(22561);
        // Returns the raw text, untrimmed; an empty field gives an empty string.
        return smsCodeInput.getEditableText().toString();
    }

    public void showTip(String tip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{tip}, argTypes, this, thunder, false, 22558)) {
                ThunderUtil.dropVoid(new Object[]{tip}, argTypes, this, thunder, false, 22558);
                return;
            }
        }
        ThunderUtil.canTrace(22558);
        // A null or empty tip is ignored, so a tip shown earlier stays visible; nothing here hides
        // it again.
        if (tipsView != null && !TextUtils.isEmpty(tip)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tip);
        }
    }

    @Override
    public void show() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22559)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22559);
                return;
            }
        }
        ThunderUtil.canTrace(22559);
        // Request a code right away, or keep the running countdown going
        if (sendSmsButton.isEnabled()) {
            // performClick runs the send listener above, so the request goes through
            // requestVerification exactly as a tap would.
            sendSmsButton.performClick();
        } else {
            // No new request is sent on this branch; startTimer is called instead.
            smsButtonHelper.startTimer();
        }
        // The code request or timer starts before the window appears.
        super.show();
    }
}
