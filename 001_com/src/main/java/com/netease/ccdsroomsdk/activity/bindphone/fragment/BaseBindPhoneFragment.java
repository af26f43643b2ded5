/*
 * Sets up the SMS verification code flow shared by the phone-binding screens: it shows the "send a
 * text instead" panel and starts a resend countdown. handleSmsResult reads a server reply, toasts
 * by result code, fills smsPhone and smsWord, toggles the panel and starts the countdown.
 * startCountdown stores an absolute deadline in the static smsDeadline and posts message 1 to the
 * inherited handler. Subclasses handle that message to redraw their own button, and bindViews must
 * run before setSmsVisible or handleSmsResult because both use the bound views.
 */
package com.netease.ccdsroomsdk.activity.bindphone.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.util.TimeUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.ccdsroomsdk.SdkManager;
import com.netease.ccdsroomsdk.activity.bindphone.event.Releasable;

import org.json.JSONObject;

public class BaseBindPhoneFragment extends BaseFragment {

    /**
     * Deadline in epoch seconds. It is static, so every instance of every subclass reads the same
     * value and a running countdown carries over between fragments.
     */
    public static int smsDeadline;

    TextView tvSendMsg;
    LinearLayout layoutSendMsg;
    TextView tvSendText;
    TextView tvSendNum;

    /**
     * 接收短信的手机号
     */
    public String smsPhone = "";

    /**
     * 短信内容
     */
    public String smsWord = "";


    /**
     * Set from the reply's get_by_phone flag (true only when it equals 1). It picks the
     * minute-style countdown text and shows the send-SMS panel.
     */
    public boolean getByPhone = false;

    /**
     * 显示验证码倒计时
     */
    private void startCountdown(int leftSecond) {
        // Stores an absolute time rather than a counter so each tick recomputes the remaining time
        // from the clock. For example, with the clock at 1000 s and leftSecond 60 the deadline is
        // 1060, and a tick at 1030 sees 30 left.
        smsDeadline = (int) (System.currentTimeMillis() / 1000) + leftSecond;
        handler.obtainMessage(1).sendToTarget();
    }

    protected void bindViews(View root) {
        tvSendMsg = root.findViewById(R.id.ccgroomsdk__tv_send_msg); // 发短信获取验证码
        layoutSendMsg = root.findViewById(R.id.ccgroomsdk__layout_send_msg);
        tvSendText = root.findViewById(R.id.ccgroomsdk__tv_send_text);
        tvSendNum = root.findViewById(R.id.ccgroomsdk__tv_send_num);
    }

    /**
     * Needs bindViews to have run first. When visible, it fills the panel from the current smsWord
     * and smsPhone.
     */
    protected void setSmsVisible(boolean visible){
        if(!visible){
            layoutSendMsg.setVisibility(View.GONE);
        }else{
            layoutSendMsg.setVisibility(View.VISIBLE);
            tvSendText.setText(smsWord);
            tvSendNum.setText(smsPhone);
        }
    }

    /**
     * 处理获取验证码的返回结果
     */
    protected void handleSmsResult(Releasable message) {
        // Returns early with no toast or countdown when the reply has no data.
        JSONObject result = message.data;
        if (result == null) {
            return;
        }
        int isGetByPhone = result.optInt("get_by_phone");
        // Uses 60 seconds when last_get_time is missing. A value of 0 or less skips the countdown
        // and the code-8 toast.
        int lastGetTime = result.optInt("last_get_time", 60);
        if (message.resultCode == 0) {
            ToastUtil.showToast(SdkManager.SdkContext, R.string.ccgroomsdk__tip_login_sms_code_send_success, Toast.LENGTH_SHORT);
        } else if (message.resultCode == 7) {
            ToastUtil.showToast(SdkManager.SdkContext, R.string.ccgroomsdk__tip_get_verify_code_error_7, Toast.LENGTH_SHORT);
        }
        smsPhone = result.optString("sms_phone");
        smsWord = result.optString("sms_word");
        getByPhone = isGetByPhone == 1;
        setSmsVisible(getByPhone);

        if (lastGetTime > 0) {
            startCountdown(lastGetTime);
            // Result code 8 gives an extra toast with the wait time. It is phrased in minutes when
            // getByPhone is true and in seconds otherwise.
            if (message.resultCode == 8) {
                String format = ResourceUtil.getString(R.string.ccgroomsdk__tip_login_sms_login_deadline, lastGetTime);
                if (getByPhone) {
                    format = ResourceUtil.getString(R.string.ccgroomsdk__tip_login_sms_login_deadline_minute, TimeUtils.formatDuration(lastGetTime));
                }

                ToastUtil.showToastText(SdkManager.SdkContext, format, Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * Returns true only for a non-empty code of exactly four characters. For example, "1234"
     * passes, while "123" and "12345" fail.
     */
    protected boolean isValidSmsCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        if (code.length() != 4) {//验证码须为4位
            return false;
        }
        return true;
    }

    @Override
    public void onResultCode(int code) {

    }

    @Override
    public void handleMessage(Message msg) {


    }

    /**
     * Opens the system messaging app through an ACTION_SENDTO "smsto:" URI, with the number and
     * body filled in for the user to send.
     */
    public void  sendSms(String phone,String smsContent){
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsContent);
        startActivity(intent);
    }
}
