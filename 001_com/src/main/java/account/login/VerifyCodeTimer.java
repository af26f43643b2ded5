/*
 * Drives a "send verification code" button as a TextView. A request goes to requestUrl, and only a
 * successful reply starts a 60-second countdown. While the countdown runs, the view is disabled
 * and shows the remaining seconds, formatted by updateCountdownText. When it finishes,
 * finishedText is shown and the view is enabled again. The timer field holds the one running
 * CountDownTimer, so startTimer and cancelTimer both stop any existing one before going on.
 */
package account.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

public class VerifyCodeTimer {
    public static Thunder thunder;

    private Context context;

    /**
     * Acts as both the clickable trigger and the countdown display; it is disabled for the whole
     * countdown.
     */
    private TextView textView;
    /**
     * 倒计时好了后的显示文字
     */
    private String finishedText;
    /**
     * 倒记时进行时的显示文字
     */
    private String countdownFormat;
    /**
     * 请求验证码的URL
     */
    private String requestUrl;

    /**
     * Countdown length in milliseconds; onFinish resets it to the same 60 000 before the next
     * start.
     */
    private long durationMillis = 60 * 1000;

    /**
     * Non-null only while a countdown is running; each path that stops it sets it back to null.
     */
    private CountDownTimer timer;

    public VerifyCodeTimer(
            Context context,
            TextView tv,
            String finishedText,
            String countdownText,
            String requestUrl) {

        this.context = context;
        this.textView = tv;
        this.finishedText = finishedText;
        this.countdownFormat = countdownText;
        this.requestUrl = requestUrl;
    }

    /**
     * The value is whole seconds left, not milliseconds.
     */
    private void updateCountdownText(long durationSeconds) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{long.class};
            if (ThunderUtil.canDrop(new Object[]{durationSeconds}, argTypes, this, thunder, false, 25579)) {
                ThunderUtil.dropVoid(new Object[]{durationSeconds}, argTypes, this, thunder, false, 25579);
                return;
            }
        }
        ThunderUtil.canTrace(25579);
        // With a "%s" placeholder, the seconds are formatted into the text and parsed as HTML, so
        // the format may carry markup; for example "%s s" with 42 renders as "42 s". Without a
        // placeholder, the text becomes the number, then "秒后", then the format string.
        if (countdownFormat != null && countdownFormat.contains("%s")) {
            textView.setText(Html.fromHtml(String.format(countdownFormat, durationSeconds)));
        } else {
            textView.setText(durationSeconds + "秒后" + countdownFormat);
        }
    }

    public void cancelTimer() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25580)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25580);
                return;
            }
        }
        ThunderUtil.canTrace(25580);
        // Calling this with no running timer does nothing, so repeat calls are harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void requestVerification(ProductContext frameContext, Bundle params) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductContext.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{frameContext, params}, argTypes, this, thunder, false, 25577)) {
                ThunderUtil.dropVoid(new Object[]{frameContext, params}, argTypes, this, thunder, false, 25577);
                return;
            }
        }
        ThunderUtil.canTrace(25577);
        // Parameters are converted from the Bundle into a string map for the request.
        frameContext.getNetworkClient().request(requestUrl, UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(context, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject obj) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{obj}, argTypes, this, thunder, false, 25446)) {
                                ThunderUtil.dropVoid(new Object[]{obj}, argTypes, this, thunder, false, 25446);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25446);
                        // The countdown starts only after a successful reply; failures leave the
                        // view enabled.
                        startTimer();
                    }
                });
    }

    public void startTimer() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25578)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25578);
                return;
            }
        }
        ThunderUtil.canTrace(25578);
        // Disabling first blocks repeated taps from starting parallel requests during the
        // countdown.
        textView.setEnabled(false);

        // Cancels any earlier countdown so only one timer updates the text.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Ticks every 1000 ms for durationMillis in total.
        timer = new CountDownTimer(durationMillis, 1000) {
            public static Thunder thunder;

            @Override
            public void onTick(long millisUntilFinished) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{long.class};
                    if (ThunderUtil.canDrop(new Object[]{millisUntilFinished}, argTypes, this, thunder, false, 25403)) {
                        ThunderUtil.dropVoid(new Object[]{millisUntilFinished}, argTypes, this, thunder, false, 25403);
                        return;
                    }
                }
                ThunderUtil.canTrace(25403);
                // Integer division truncates, so 59 500 ms remaining shows as 59.
                long seconds = millisUntilFinished / 1000;
                updateCountdownText(seconds);
            }

            @Override
            public void onFinish() {
                if (thunder != null) {
                    Class[] argTypes = null;
                    if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25404)) {
                        ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25404);
                        return;
                    }
                }
                ThunderUtil.canTrace(25404);

                // Restores the full duration, re-enables the view with the finished text, and
                // clears timer, so a later startTimer begins fresh.
                durationMillis = 60 * 1000;
                textView.setText(finishedText);
                textView.setEnabled(true);
                timer = null;
            }
        };
        timer.start();
    }
}
