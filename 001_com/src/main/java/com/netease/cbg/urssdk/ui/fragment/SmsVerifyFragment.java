/*
 * Tells the user which number to text and what to send, lets them copy the destination, and on the
 * confirm tap asks SmsVerifyHelper to check the SMS while a 30-second countdown runs on the
 * button. The countdown reschedules itself once a second on the main handler through
 * refreshRunnable, and cancelCountdown removes the pending tick when a result arrives or the
 * fragment is destroyed. A success carrying a URSAccount leaves it in
 * UrsMobileLoginCheckFragment.pendingAccount and finishes the host activity with RESULT_OK; an
 * error shows its message and re-enables the button.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.SmsVerifyHelper;
import com.netease.cbgbase.utils.MediaIntentUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.URSAccount;

public class SmsVerifyFragment extends UrsBaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.urs_sms_verify, container, false);
    }

    /**
     * Holds only the most recent scheduled tick, since each startCountdown replaces it, so
     * removing it stops the chain.
     */
    private Runnable refreshRunnable;

    private void cancelCountdown() {
        if (refreshRunnable != null) {
            ThreadUtils.getMainHandler().removeCallbacks(refreshRunnable);
        }
    }

    /**
     * @param startTimeMs in millis
     * @param countDown   in seconds
     */
    public void startCountdown(TextView text, long startTimeMs, int countDown) {
        // Remaining seconds are countDown minus whole elapsed seconds; with countDown 30 and 12400
        // ms elapsed, 12400/1000 = 12 and the text reads "验证中18s".
        text.setText(String.format("验证中%ss", countDown - ((SystemClock.elapsedRealtime() - startTimeMs) / 1000)));
        refreshRunnable = () -> {
            updateCountdown(startTimeMs, countDown, text);
        };
        // Uses elapsedRealtime, which wall-clock changes do not shift; each tick recomputes from
        // startTimeMs, so a late tick does not add drift.
        ThreadUtils.getMainHandler().postDelayed(refreshRunnable, 1000);
    }

    private void updateCountdown(long startTimeMs, int countDown, TextView text) {
        long spent = (SystemClock.elapsedRealtime() - startTimeMs) / 1000;
        // With spent at 29 another tick is scheduled; at 30 the loop stops and the button is
        // re-enabled.
        if (spent < countDown) {
            startCountdown(text, startTimeMs, countDown);
        } else {
            ToastUtils.showToastText(requireContext(), "验证超时");
            text.setEnabled(true);
            text.setText("已发送");
        }
    }

    public CharSequence colorText(CharSequence text, int color) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole string with flags 0.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
        return spannableString;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so none runs after the fragment is destroyed.
        cancelCountdown();
    }

    private void copySmsToClipboard(String smsTo, View ignored) {
        MediaIntentUtils.copyToClipboard(requireContext(), "smsTo", smsTo);
        ToastUtils.showToastText(requireContext(), "已复制到剪切板");
    }

    /**
     * Disables the button before sending so further taps cannot start another request until a
     * result or the timeout re-enables it.
     */
    private void requestSmsCode(TextView confirmButton, String mobile, URSAPICallback ursapiCallback, View ignored) {
        confirmButton.setEnabled(false);
        SmsVerifyHelper.verifySmsCode(mobile,ursapiCallback);
        startCountdown(confirmButton, SystemClock.elapsedRealtime(), 30);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarHolder.setTitle("短信验证");
        TextView tvMsg1 = (TextView) findViewById(R.id.tv_msg_1);
        TextView tvMsg2 = (TextView) findViewById(R.id.tv_msg_2);
        TextView confirmButton = (TextView) findViewById(R.id.btn_confirm);
        // requireArguments throws when there are no arguments; a missing key gives null.
        String mobile = requireArguments().getString("KEY_MOBILE");
        String smsTo = requireArguments().getString("KEY_SMS_TO");
        String smsBody = requireArguments().getString("KEY_SMS_BODY");
        // Each view is checked for null, and a missing view only skips its own part.
        if (tvMsg1 != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    String.format("请使用手机+86 %s\n发送短信 ", SmsVerifyHelper.maskPhoneNumber(mobile)));
            builder.append(colorText(smsBody, ContextCompat.getColor(requireContext(), R.color.urs_link_color)));
            tvMsg1.setText(builder);
        }
        if (tvMsg2 != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder("到 ");
            builder.append(colorText(smsTo, ContextCompat.getColor(requireContext(), R.color.urs_link_color)));
            tvMsg2.setText(builder);
            tvMsg2.setOnClickListener(v -> copySmsToClipboard(smsTo, v));
        }

        if (confirmButton != null) {
            URSAPICallback ursapiCallback = new URSAPICallback() {
                @Override
                public void onError(URSAPI ursapi, int errorCode, int i1, int i2, String
                        errorMsg, Object errorRawMsg, Object o2) {
                    // The tick is cancelled before the isAdded check, so the countdown stops even
                    // when the screen is gone.
                    cancelCountdown();
                    // The result can arrive after the user has left the screen; nothing is shown then.
                    if (!isAdded()) {
                        return;
                    }
                    ToastUtils.showToastText(requireContext(), errorMsg);
                    confirmButton.setEnabled(true);
                    confirmButton.setText("已发送");
                }

                @Override
                public void onSuccess(URSAPI ursapi, Object o, Object o1) {
                    cancelCountdown();
                    if (!isAdded()) {
                        return;
                    }
                    confirmButton.setEnabled(true);
                    confirmButton.setText("已发送");
                    // Only a URSAccount result closes the screen; any other success object just
                    // resets the button. The account goes through the static field, while the
                    // result Intent stays empty.
                    if (o instanceof URSAccount) {
                        URSAccount account = (URSAccount) o;
                        Intent intent = new Intent();
                        UrsMobileLoginCheckFragment.pendingAccount = account;
                        requireActivity().setResult(Activity.RESULT_OK, intent);
                        requireActivity().finish();
                    }
                }
            };
            confirmButton.setOnClickListener(v -> requestSmsCode(confirmButton, mobile, ursapiCallback, v));
        }
    }
}
