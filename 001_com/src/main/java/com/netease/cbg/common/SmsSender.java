/*
 * Requests an SMS verification code by POSTing to a URL given at construction. Once the server
 * answers successfully, it runs a 60-second countdown on a TextView that stays disabled until the
 * countdown finishes. Both send overloads end in the Map form, whose response handler shows a
 * toast with the result. Success also starts the timer and calls the optional listener, while an
 * error toasts the server's msg field. The timer, the view state and countingDown are shared
 * between startTimer, its callbacks and cancelTimer.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

public class SmsSender {
    /**
     * When set, each method and callback first asks ThunderUtil.canDrop and, if it agrees, lets
     * ThunderUtil handle the call and returns.
     */
    public static Thunder thunder;
    private Activity activity;
    private CountDownTimer countDownTimer;
    private TextView countTextView;
    private String defaultText;
    /**
     * In HTML mode this is a String.format pattern given the remaining seconds as a long;
     * otherwise it is a plain suffix written after the seconds.
     */
    private String countTextFormat;
    /**
     * Set true in startTimer and false only in onFinish; cancelTimer leaves it, and the view's
     * enabled state and text, as they were.
     */
    private boolean countingDown;
    private ISendListener sendListener;
    private String url;
    private boolean htmlCountText;

    public SmsSender(Activity activity, TextView countTextView, String defaultText, String countTextFormat, String url) {
        this.activity = activity;
        this.countTextView = countTextView;
        this.defaultText = defaultText;
        this.countTextFormat = countTextFormat;
        this.url = url;
    }

    // Typed Object so that send(null) still picks the Map form.
    public void send(Object parameters) {
        // A non-null argument must be a RequestParams, converted by ConfigAsyncHttp.toMap before
        // posting.
        send(ConfigAsyncHttp.toMap((RequestParams) parameters));
    }

    public void send(Map<String, String> parameters) {
        if (thunder != null) {
            Class[] cs = {Map.class};
            if (ThunderUtil.canDrop(new Object[]{parameters}, cs, this, thunder, false, 1684)) {
                ThunderUtil.dropVoid(new Object[]{parameters}, cs, this, thunder, false, 1684);
                return;
            }
        }
        CbgHttpRequest.postUrl(url, parameters, new CbgAsyncHttpResponseHandler(activity, "发送中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 1680)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 1680);
                        return;
                    }
                }
                // The countdown starts only here, so a failed request leaves the view enabled for
                // another try.
                ToastUtils.show(getContext(), "验证码发送成功");
                startTimer();
                if (sendListener != null) {
                    sendListener.onSendSuccess();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                if (thunder != null) {
                    Class[] cs = {ErrorInfo.class};
                    if (ThunderUtil.canDrop(new Object[]{error}, cs, this, thunder, false, 1681)) {
                        ThunderUtil.dropVoid(new Object[]{error}, cs, this, thunder, false, 1681);
                        return;
                    }
                }
                // optString yields an empty string when the response has no msg key.
                ToastUtils.show(getContext(), error.result.optString("msg"));
            }
        });
    }

    public boolean isCountDowning() {
        return countingDown;
    }

    public void startTimer() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1685)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1685);
            return;
        }
        countingDown = true;
        countTextView.setEnabled(false);
        // Cancelling any running timer first keeps two timers from writing to the view at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            public static Thunder thunder;

            @Override
            public void onTick(long millisUntilFinished) {
                if (thunder != null) {
                    Class[] cs = {long.class};
                    if (ThunderUtil.canDrop(new Object[]{new Long(millisUntilFinished)}, cs, this, thunder, false, 1682)) {
                        ThunderUtil.dropVoid(new Object[]{new Long(millisUntilFinished)}, cs, this, thunder, false, 1682);
                        return;
                    }
                }
                // Integer division floors the value, e.g. 59480 ms left shows 59; in plain mode
                // with suffix X that reads "59S后X".
                long secondUntilFinish = millisUntilFinished / 1000;
                if (htmlCountText) {
                    countTextView.setText(Html.fromHtml(String.format(countTextFormat, secondUntilFinish)));
                } else {
                    countTextView.setText(secondUntilFinish + "S后" + countTextFormat);
                }
            }

            @Override
            public void onFinish() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1683)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1683);
                    return;
                }
                countTextView.setText(defaultText);
                countTextView.setEnabled(true);
                // Clearing the reference makes a later cancelTimer do nothing.
                countDownTimer = null;
                countingDown = false;
            }
        };
        countDownTimer.start();
    }

    public void cancelTimer() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1686)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1686);
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setSendListener(ISendListener sendListener) {
        this.sendListener = sendListener;
    }

    public interface ISendListener {
        void onSendSuccess();
    }

    /**
     * Read on every tick, so a change takes effect at the next tick of a running countdown.
     */
    public void setCountTextHtml(boolean htmlCountText) {
        this.htmlCountText = htmlCountText;
    }
}
