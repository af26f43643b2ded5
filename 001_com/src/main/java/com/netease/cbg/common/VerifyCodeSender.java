/*
 * Sends a verification code request and then locks the send button behind a 60-second countdown.
 * sendCode posts the caller's parameters to sendUrl for the session's product. Only a successful
 * reply starts the countdown and notifies the listener, while an error just shows the server's
 * message. The countdown disables the button and rewrites its text every second, and its onFinish
 * restores the button and clears the counting state.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.Map;

import org.json.JSONObject;

public class VerifyCodeSender {
    public static Thunder thunder;

    private Context context;
    private TextView button;
    private String phone;
    /**
     * True from startCountDown until the timer's onFinish; isCounting exposes it.
     */
    private boolean counting;
    private CountDownTimer timer;
    private ProductFactory session;
    /**
     * Decides how countdownFormat is used on each tick, so set it before a countdown starts.
     */
    private boolean htmlFormat;
    private OnCodeSentListener callback;
    private String countdownFormat;
    private String sendUrl;

    /**
     * htmlFormat and the callback are not set here, so use the setters. Pass a non-null session,
     * because sendCode reads its product key.
     */
    public VerifyCodeSender(Context context, TextView button, String phone, String countdownFormat, String sendUrl, ProductFactory session) {
        this.context = context;
        this.button = button;
        this.phone = phone;
        this.session = session;
        this.countdownFormat = countdownFormat;
        this.sendUrl = sendUrl;
    }

    private void startCountDown() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16944)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16944);
                return;
            }
        }
        ThunderUtil.canTrace(16944);
        counting = true;
        button.setEnabled(false);
        // Cancels any earlier timer first, so two timers never write to the same button.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(60000, 1000) {
            public static Thunder thunder;

            @Override
            public void onTick(long millisUntilFinished) {
                if (thunder != null) {
                    Class[] clsArr = new Class[]{Long.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{new Long(millisUntilFinished)}, clsArr, this, thunder, false, 16618)) {
                        ThunderUtil.dropVoid(new Object[]{new Long(millisUntilFinished)}, clsArr, this, thunder, false, 16618);
                        return;
                    }
                }
                ThunderUtil.canTrace(16618);
                // Integer division floors, so 59500 ms left shows 59 and 999 ms shows 0.
                long seconds = millisUntilFinished / 1000;
                if (htmlFormat) {
                    // In HTML mode countdownFormat is a format string that receives the seconds;
                    // for example, "<b>%d</b>" renders 59 in bold. Otherwise it is appended after
                    // the seconds and the "S后" text.
                    button.setText(Html.fromHtml(String.format(countdownFormat, seconds)));
                } else {
                    button.setText(seconds + "S后" + countdownFormat);
                }
            }

            @Override
            public void onFinish() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16619)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16619);
                        return;
                    }
                }
                ThunderUtil.canTrace(16619);
                // The button text becomes the phone value passed to the constructor, and the
                // button is enabled again.
                button.setText(phone);
                button.setEnabled(true);
                // Dropping the timer and clearing counting lets the next successful send start a
                // fresh countdown.
                timer = null;
                counting = false;
            }
        };
        timer.start();
    }

    public void cancelCountDown() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16945)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16945);
                return;
            }
        }
        ThunderUtil.canTrace(16945);
        // Stops the running timer, if any, so no further ticks rewrite the button; with no timer
        // this does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void sendCode(Map<String, String> reqParam) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{reqParam}, new Class[]{Map.class}, this, thunder, false, 16943)) {
                ThunderUtil.dropVoid(new Object[]{reqParam}, new Class[]{Map.class}, this, thunder, false, 16943);
                return;
            }
        }
        ThunderUtil.canTrace(16943);
        // reqParam is passed as given; the phone field is not added to it here.
        CbgHttpRequest request = new CbgHttpRequest(this.context, this.sendUrl, HttpClient.Method.POST, reqParam, new BaseHttpCallback(context, "发送中...") {
            public static Thunder thunder;

            @Override
            public void onError(ApiResponse apiResponse) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{apiResponse}, new Class[]{ApiResponse.class}, this, thunder, false, 16719)) {
                        ThunderUtil.dropVoid(new Object[]{apiResponse}, new Class[]{ApiResponse.class}, this, thunder, false, 16719);
                        return;
                    }
                }
                ThunderUtil.canTrace(16719);
                // Shows the msg field of the error JSON; optString yields an empty text when msg
                // is absent.
                ToastUtils.showToastText(mContext, apiResponse.json.optString("msg"));
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 16718)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 16718);
                        return;
                    }
                }
                ThunderUtil.canTrace(16718);
                ToastUtils.showToastText(mContext, "验证码发送成功");
                // The countdown starts only on success, before the listener hears about it.
                startCountDown();
                if (callback != null) {
                    callback.onCodeSent();
                }
            }
        });
        // Tags the request with the session product's key before execute sends it.
        request.setProduct(session.getProductKey());
        request.execute();
    }

    public boolean isCounting() {
        return counting;
    }

    public void setHtmlFormat(boolean htmlFormat) {
        this.htmlFormat = htmlFormat;
    }

    public void setCallback(OnCodeSentListener callback) {
        this.callback = callback;
    }

    public interface OnCodeSentListener{
        void onCodeSent();
    }
}
