/*
 * Shows a dialog where the user enters an SMS verification code, with an optional line showing the
 * target number. A VerifyCodeTimer bound to the send button sends the code request for
 * phoneBindInfo and handles the resend countdown. Opening the dialog either fires that request at
 * once through a simulated button click or, if the button is disabled, only starts the timer;
 * closing it cancels the timer. The typed code is read back through getSmsCode. Each method first
 * offers its call to ThunderUtil through the static patchThunder hook and skips its own body when
 * the hook takes it.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import account.login.VerifyCodeTimer;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.CustomDialog;

public class ChangePhoneSmsDialog extends CustomDialog {

    public static Thunder patchThunder;
    private EditText smsCodeInput;
    private VerifyCodeTimer smsCountdown = null;
    private TextView sendPhoneView;
    private Button sendSmsButton;
    /**
     * Request data passed unchanged to every verification request made from the send button.
     */
    private ProductContext phoneBindInfo;

    public ChangePhoneSmsDialog(Context context, ProductContext phoneBindInfo,
                                DialogInterface.OnClickListener positiveClickListener) {

        super(context, new Builder(context)
                .setAutoDismiss(false)
                .setCustomView(LayoutInflater.from(context).inflate(R.layout.dialog_change_phone_sms, null))
                .setPositiveText("确定", positiveClickListener)
                .setNegativeText("取消", null));

        View view = mBuilder.getView();
        // Stored before the lookups below, so view and the custom view refer to the same inflated
        // layout.
        setCustomView(view);

        this.phoneBindInfo = phoneBindInfo;
        smsCodeInput = (EditText) view.findViewById(R.id.edit_input_sms_code);
        sendPhoneView = (TextView) getCustomView().findViewById(R.id.tv_send_phone);
        sendSmsButton = (Button) getCustomView().findViewById(R.id.btn_send_sms_code);
        // The timer gets the send button, its initial and retry labels, and the request path for
        // the change-to-mobile code.
        smsCountdown = new VerifyCodeTimer(getContext(), sendSmsButton, "获取验证码", "重新获取", "bind_phone.py?act=get_change_to_urs_mobile_code");

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder patchThunder;

            @Override
            public void onClick(View v) {
                if (patchThunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, patchThunder, false, 22563)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, patchThunder, false, 22563);
                        return;
                    }
                }
                ThunderUtil.canTrace(22563);
                // Each tap, including the one simulated by show, sends a fresh request for
                // phoneBindInfo.
                smsCountdown.requestVerification(phoneBindInfo, null);
            }
        });

    }

    /**
     * Returns the field's text exactly as typed, without trimming; an untouched field gives an
     * empty string.
     */
    public String getSmsCode() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, patchThunder, false, 22545)) {
            return (String) ThunderUtil.drop(new Object[]{}, null, this, patchThunder, false, 22545);
        }
        ThunderUtil.canTrace(22545);
        return smsCodeInput.getEditableText().toString();
    }

    /**
     * Shows mobile as the destination number. A null or empty value hides the line with GONE, so
     * it takes no space. The null check covers a layout that lacks tv_send_phone.
     */
    public void setSendPhone(String mobile) {
        if (patchThunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{mobile}, cs, this, patchThunder, false, 22542)) {
                ThunderUtil.dropVoid(new Object[]{mobile}, cs, this, patchThunder, false, 22542);
                return;
            }
        }
        ThunderUtil.canTrace(22542);

        if (sendPhoneView != null) {
            if (!TextUtils.isEmpty(mobile)) {
                sendPhoneView.setVisibility(View.VISIBLE);
                sendPhoneView.setText(mobile);
            } else {
                sendPhoneView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opening the dialog starts the code flow by itself. For example, on first show the button is
     * enabled, so performClick runs the listener and a request goes out. If the button is disabled
     * when show runs, no request is sent and only startTimer is called.
     */
    @Override
    public void show() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, patchThunder, false, 22543)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, patchThunder, false, 22543);
            return;
        }
        ThunderUtil.canTrace(22543);

        if (sendSmsButton.isEnabled()) {
            sendSmsButton.performClick();
        } else {
            smsCountdown.startTimer();
        }

        super.show();
    }

    /**
     * The countdown is cancelled before the window closes, so no countdown keeps running after the
     * dialog is gone.
     */
    @Override
    public void dismiss() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, patchThunder, false, 22544)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, patchThunder, false, 22544);
            return;
        }
        ThunderUtil.canTrace(22544);
        stopCountdown();
        super.dismiss();
    }

    /**
     * Can also be called while the dialog stays open. The null check covers a timer that was never
     * created.
     */
    public void stopCountdown() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, patchThunder, false, 22546)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, patchThunder, false, 22546);
            return;
        }
        ThunderUtil.canTrace(22546);
        if (smsCountdown != null) {
            smsCountdown.cancelTimer();
        }
    }

}
