/*
 * Screen for binding a new phone number, or changing to one when isChange is set. The user enters
 * a phone number, requests a code, then confirms with the four-character code. Requests go through
 * BindPhoneManager, and its replies arrive as Releasable events on the main thread: id 26 for the
 * code request and id 27 for the bind. Code replies feed the inherited handleSmsResult, which
 * starts the countdown that handleMessage ticks every 500 ms. The country code comes from app
 * config, can be changed through AreaActivity, and also decides how phone length is checked.
 * EventBus registration runs from onViewCreated to onDestroy.
 */
package com.netease.ccdsroomsdk.activity.bindphone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cc.common.city.CTCodeModel;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.KeyboardUtil;
import com.netease.cc.util.TimeUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.widget.CustomLoginInputView;
import com.netease.ccdsroomsdk.activity.bindphone.event.Releasable;
import com.netease.ccdsroomsdk.network.bindphone.BindPhoneManager;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindNewPhoneFragment extends BaseBindPhoneFragment implements
        CustomLoginInputView.CustomInputContentChangeListener {

    CustomLoginInputView inputPhone;
    CustomLoginInputView inputCode;
    TextView tvGetCode;
    TextView btnConfirm;
    TextView tvArea;
    TextView tvCode;
    LinearLayout layoutCtCode;

    /**
     * Mirrors the phone input. It is updated in onContentChanged and used for both the code
     * request and the bind.
     */
    private String phoneNumber;

    /**
     * Country calling code without the plus sign. For 86 the phone must have exactly 11
     * characters; for any other code, any non-empty phone is accepted.
     */
    private String areaCode = "86";

    /**
     * 是否是变更手机
     */
    public boolean isChange = false;

    /**
     * A positive value disables the button and shows the time left, in minutes or seconds
     * depending on getByPhone. Zero or below re-enables it with the resend text.
     */
    private void updateCountdown(int leftSecond) {
        if (tvGetCode == null) {
            return;
        }
        if (leftSecond > 0) {
            tvGetCode.setEnabled(false);
            if (getByPhone) {
                String format = ResourceUtil.getString(R.string.ccgroomsdk__txt_login_sms_login_deadline_minute, TimeUtils.formatDuration(leftSecond));
                tvGetCode.setText(format);
            } else {
                String format = ResourceUtil.getString(R.string.ccgroomsdk__txt_login_sms_login_deadline, leftSecond);
                tvGetCode.setText(format);
            }

        } else {
            tvGetCode.setEnabled(true);
            String format = ResourceUtil.getString(R.string.ccgroomsdk__tip_login_sms_login_resend);
            tvGetCode.setText(format);
        }
    }

    /**
     * 获取短信验证码
     */
    final void requestSmsCode() {
        // Sends the current area code and phone. The reply comes back later as event 26 in
        // onEvent.
        BindPhoneManager.getInstance().requestBindSmsCode(areaCode, phoneNumber);
    }

    /**
     * 确认绑定手机
     */
    final void onConfirmClick() {
        // Sends the bind request and shows the loading dialog only when the code is valid. The
        // dialog is dismissed when event 27 arrives.
        if (isValidSmsCode(inputCode.getText())) {
            requestBindPhone();
            showDialog();
        } else {
            showToastRes(R.string.ccgroomsdk__tip_login_sms_input_sms_code);
        }
    }

    /**
     * 申请绑定手机
     */
    private void requestBindPhone() {
        String smsCode = inputCode.getText();
        BindPhoneManager.getInstance().bindPhone(areaCode, smsCode, phoneNumber);
    }

    /**
     * 重置验证码倒计时
     */
    private void resetCountdown() {
        // Removing message 1 breaks the self-re-posting tick, so the button text stays on resend
        // until a new countdown starts.
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (tvGetCode != null) {
            tvGetCode.setEnabled(true);
            String format = ResourceUtil.getString(
                    R.string.ccgroomsdk__tip_login_sms_login_resend);
            tvGetCode.setText(format);
        }
    }

    //按钮功能在初始化里通过识别id来判断
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves three views and branches on the clicked view's id.
            switch (v.getId()) {
                case R.id.ccgroomsdk__txt_confirm:
                    onConfirmClick();
                    break;
                case R.id.ccgroomsdk__txt_get_validate_code:
                    requestSmsCode();
                    break;
                case R.id.ccgroomsdk__tv_send_msg:
                    sendSms(smsPhone,smsWord);
                    break;
                default:
                    break;
            }
        }
    };

    /**------------------------------ LifeCycle ------------------------------**/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews runs here, so the views exist before onViewCreated registers for events.
        View view = inflater.inflate(R.layout.ccgroomsdk__fragment_bind_new_phone, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters after the base class has cleared handler messages and tasks.
        EventBusRegisterUtil.unregister(this);
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        inputPhone = root.findViewById(R.id.ccgroomsdk__input_phone_num);
        inputCode = root.findViewById(R.id.ccgroomsdk__input_validate_code);
        tvGetCode = root.findViewById(R.id.ccgroomsdk__txt_get_validate_code);
        btnConfirm = root.findViewById(R.id.ccgroomsdk__txt_confirm);

        tvArea = root.findViewById(R.id.ccgroomsdk__tv_ct_area);
        tvCode = root.findViewById(R.id.ccgroomsdk__tv_ct_code);
        layoutCtCode = root.findViewById(R.id.ccgroomsdk__layout_ct_code_entrance);

        //按钮功能在初始化里通过识别id来判断
        btnConfirm.setOnClickListener(clickListener);
        tvGetCode.setOnClickListener(clickListener);
        tvSendMsg.setOnClickListener(clickListener);

        inputPhone.setCustomInputContentChangeListener(this);

        inputCode.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v,
                                          final int actionId,
                                          KeyEvent event) {
                // Both the IME send action and actionId 0 (IME_ACTION_UNSPECIFIED, as sent for
                // Enter) confirm. The event is consumed only in those cases.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case 0:
                        onConfirmClick();

                        return true;
                }
                return false;
            }
        });

        // Runs before the area code is read from config, so this first check still uses the
        // default "86".
        onContentChanged();//根据手机号初始化确认按钮状态

        String areaName = ResourceUtil.getString(R.string.ccgroomsdk__txt_china);
        // When the config parses, each empty field falls back on its own to "86" or the localized
        // China name.
        CTCodeModel result = (CTCodeModel) JsonModel.parseObject(AppConfig.getDefaultCTCode(),CTCodeModel.class);
        if (result != null) {

            areaCode = TextUtils.isEmpty(result.num) ? "86" : result.num;
            areaName = TextUtils.isEmpty(result.cnm) ? ResourceUtil.getString(R.string.ccgroomsdk__txt_china) : result.cnm;
        }

        tvArea.setText(areaName);
        tvCode.setText("+" + areaCode);
        layoutCtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 here must match the check in onActivityResult.
                Intent intent = new Intent(getActivity(), AreaActivity.class);
                startActivityForResult(intent, 1);
            }
        });


    }

    @Override
    public void handleMessage(Message msg) {
        // Remaining time is recomputed from the shared deadline on each tick. The tick re-posts
        // itself every 500 ms while time is left. For example, with the deadline at 1060 and the
        // clock at 1059, diff is 1 and one more tick is queued; at 1060 diff is 0, so the button
        // shows resend and the loop stops.
        if (msg.what == 1) {
            int diff = smsDeadline - (int) (System.currentTimeMillis() / 1000);
            updateCountdown(diff);
            if (diff > 0) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(hidden) {
            // Hides the keyboard when the fragment is hidden, so it does not stay over the next
            // screen.
            KeyboardUtil.hideSoftInput(inputPhone.getEditText());
        }
    }

    @Override
    public void onContentChanged() {
        if (inputPhone == null) {
            return;
        }

        // Confirm is enabled from the phone format only. The code is checked again when confirm is
        // tapped.
        this.phoneNumber = inputPhone.getText();
        if (isValidPhone(this.phoneNumber)){
            btnConfirm.setEnabled(true);
        }else{
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return with data updates the area. Validity is then re-run because the
        // length rule depends on the area code.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    areaCode = data.getStringExtra("area_code");
                    tvCode.setText("+" + areaCode);
                    tvArea.setText(data.getStringExtra("area_name"));
                    onContentChanged();
                }
            }
        }
    }


    protected boolean isValidPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        // A non-86 area with any non-empty phone counts as valid. For example, area "1" with
        // "5551234" passes, while area "86" with "1380000" fails (seven characters).
        boolean special = !TextUtils.equals(areaCode, "86") && phone.length() > 0;
        if (phone.length() != 11&&!special) {
            return false;
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Releasable event) {

        // Event 26 is the code-request reply. A timeout shows tip -1 and leaves the countdown
        // untouched.
        if (event.eventId == 26) {
            /**
             * 发送验证码
             */
            if (event.timeout) {
                String tip = BindPhoneManager.getSmsErrorTip(-1);
                showToastText(tip);
            } else {
                // Clears any running tick so handleSmsResult can start a fresh countdown from the
                // server's last_get_time.
                resetCountdown();
                if (!event.isValid()) {
                    String tip = BindPhoneManager.getSmsErrorTip(-2);
                    showToastText(tip);
                } else {
                    // Codes 0, 7 and 8 carry data for handleSmsResult. Any other code shows the
                    // manager's tip for that code, and an invalid event shows tip -2.
                    if (event.resultCode == 0 || event.resultCode == 7 ||event.resultCode == 8) {
                        handleSmsResult(event);
                    } else {
                        resetCountdown();
                        String tip=BindPhoneManager.getSmsErrorTip(event.resultCode);

                        showToastText(tip);
                    }
                }
            }
        } else if (event.eventId == 27) {
            // 绑定手机
            if (event.timeout) {
                // Event 27 is the bind reply. Each branch dismisses the loading dialog shown by
                // onConfirmClick before any tip.
                String tip =BindPhoneManager.getValidateErrorTip(-1);
                dismissDialog();
                showToastText(tip);
            } else {
                dismissDialog();
                if (event.isValid()) {
                    if (event.resultCode == 0) {
                        // Success takes the bound number from the event's mobile field, not from
                        // the input.
                        String phone = (String) event.get("mobile");
                        onBindSuccess(phone);
                    } else {
                        String tip =BindPhoneManager.getValidateErrorTip(event.resultCode);
                        showToastText(tip);
                    }
                } else {
                    String tip =BindPhoneManager.getValidateErrorTip(-2);
                    showToastText(tip);
                }

            }
        }


    }


    private void onBindSuccess(String phone) {
        // Saves the privacy-policy agreement, the bound number and the real-bind flag. It then
        // toasts a change or bind message by isChange and finishes the host activity.
        UserConfig.saveAgreePrivacyPolicy(true);
        UserConfig.saveBindPhone(phone);
        UserConfig.saveRealBindPhone(true);
        if (isChange) {
            showToastRes(R.string.ccgroomsdk__tip_bind_phone_change_success_toast);
        } else {
            showToastRes(R.string.ccgroomsdk__tip_bind_phone_bind_success_toast);
        }
        if (getActivity() != null){
            getActivity().finish();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered after the view exists, so event handlers can use views bound in onCreateView.
        EventBusRegisterUtil.register(this);
    }


}
