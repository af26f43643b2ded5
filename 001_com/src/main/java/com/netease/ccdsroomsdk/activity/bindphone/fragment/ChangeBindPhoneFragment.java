/*
 * First step of changing a bound phone: proves the user owns the currently bound number. It shows
 * the masked bound number, requests an identity code (reply event 41) and submits the
 * four-character code with the stored number for verification (reply event 42). Code replies use
 * the inherited handleSmsResult and countdown, ticked every 500 ms through handleMessage. On a
 * successful verification it calls the VerifyListener that the host supplies through
 * setVerifyListener; otherwise it shows an error tip. Events arrive on the main thread while the
 * fragment is registered, from onViewCreated to onDestroy.
 */
package com.netease.ccdsroomsdk.activity.bindphone.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.ui.PermissionDialog;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.TimeUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.widget.CustomLoginInputView;
import com.netease.cc.widget.DialogHelper;
import com.netease.ccdsroomsdk.activity.bindphone.event.Releasable;
import com.netease.ccdsroomsdk.network.bindphone.BindPhoneManager;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeBindPhoneFragment extends BaseBindPhoneFragment {

    TextView tvBindPhone;
    CustomLoginInputView inputCode;
    TextView tvGetCode;
    TextView btnValidate;

    /**
     * A positive value disables the get-code button and shows the remaining time, in minutes or
     * seconds by getByPhone. Zero or below re-enables it with the resend text.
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
     * 实时判断验证码输入状态更改按钮可否点的状态
     */
    final void refreshConfirmState() {
        // The verify button tracks the code field: enabled only for exactly four characters. For
        // example, typing "12" leaves it disabled and "1234" enables it.
        if (isValidSmsCode(inputCode.getText())) {
            btnValidate.setEnabled(true);
        } else {
            btnValidate.setEnabled(false);
        }
    }

    /**
     * 提示短信接收号码不可使用对话框
     */
    final void showUnusedNumberDialog() {
        // Shows the number-not-in-use hint with cancel and consult buttons. Nothing appears when
        // the fragment has no activity.
        if (getActivity() != null) {
            PermissionDialog permissionDialog = new PermissionDialog(getActivity());
            DialogHelper.buildConfirmDialog(
                    permissionDialog
                    , null, ResourceUtil.getString(R.string.ccgroomsdk__tip_bind_phone_text_number_not_used_dialog_hint)
                    , ResourceUtil.getString(R.string.ccgroomsdk__txt_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    ResourceUtil.getString(R.string.ccgroomsdk__txt_bind_phone_text_consult),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    false)
                    .prepare()
                    .display();

        }
    }

    /**
     * 确定变更手机号码
     */
    final void submitChange() {
        // Sends the typed code together with the number stored in UserConfig, not a typed one. The
        // loading dialog is dismissed when event 42 arrives.
        if (isValidSmsCode(inputCode.getText())) {
            showDialog();
            String phone = UserConfig.getBindPhone();
            BindPhoneManager.getInstance().verifyBindPhone(inputCode.getText(), phone);
        } else {
            showToastRes(R.string.ccgroomsdk__tip_login_sms_input_sms_code);
        }
    }

    /**
     * 重置验证码倒计时
     */
    private void resetCountdown() {
        // Removing message 1 stops the re-posting tick before a new countdown may begin.
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (tvGetCode != null) {
            tvGetCode.setEnabled(true);
            tvGetCode.setText(ResourceUtil.getString(
                    R.string.ccgroomsdk__tip_login_sms_login_resend));
        }
    }

    //按钮功能在初始化里通过识别id来判断
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener covers verify, get code, send SMS and number-not-used, and branches on
            // view id.
            switch (v.getId()) {
                case R.id.ccgroomsdk__txt_validate:
                    submitChange();
                    break;
                case R.id.ccgroomsdk__txt_get_validate_code:
                    // Requests a code for the already bound number without passing one here. The
                    // reply arrives as event 41.
                    BindPhoneManager.getInstance().requestIdentifySmsCode();
                    break;
                case R.id.ccgroomsdk__tv_send_msg:
                    sendSms(smsPhone, smsWord);
                    break;
                case R.id.ccgroomsdk__txt_number_not_used:
                    showUnusedNumberDialog();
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
        // bindViews runs here, so views exist before event registration in onViewCreated.
        View view = inflater.inflate(R.layout.ccgroomsdk__fragment_change_bind_phone, container, false);
        bindViews(view);
        return view;
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);

        tvBindPhone = root.findViewById(R.id.ccgroomsdk__txt_bind_phone); // 绑定的手机号码
        inputCode = root.findViewById(R.id.ccgroomsdk__input_validate_code);
        tvGetCode = root.findViewById(R.id.ccgroomsdk__txt_get_validate_code); // 获取验证码
        btnValidate = root.findViewById(R.id.ccgroomsdk__txt_validate);

        //按钮功能在初始化里通过识别id来判断
        tvGetCode.setOnClickListener(clickListener);
        btnValidate.setOnClickListener(clickListener);
        tvSendMsg.setOnClickListener(clickListener);


        root.findViewById(R.id.ccgroomsdk__txt_number_not_used).setOnClickListener(clickListener);

        // The bound number is shown through StringUtils.formatPhone inside a localized template.
        String bindPhone = UserConfig.getBindPhone();
        tvBindPhone.setText(
                ResourceUtil.getString(R.string.ccgroomsdk__tip_bind_phone_has_bind_phone_no,
                        StringUtils.formatPhone(bindPhone)));

        inputCode.setCustomInputContentChangeListener(new CustomLoginInputView.CustomInputContentChangeListener() {
            @Override
            public void onContentChanged() {
                refreshConfirmState();
            }
        });
        inputCode.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v,
                                          final int actionId,
                                          KeyEvent event) {
                // The IME send action and actionId 0 (IME_ACTION_UNSPECIFIED) submit and consume
                // the event; any other action is passed on.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case 0:
                        submitChange();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Sets the initial button state, which is disabled while the code field is empty.
        refreshConfirmState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters after the base onDestroy has cleared the handler's pending ticks.
        EventBusRegisterUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Releasable event) {

        // Event 41 is the identity-code reply. A timeout shows tip -1 without touching the
        // countdown.
        if (event.eventId == 41) {
            /**
             * 发送验证码
             */
            if (event.timeout) {
                String tip = BindPhoneManager.getSmsErrorTip(-1);
                showToastText(tip);
            } else {
                // Clears any running tick first, so a successful reply restarts the countdown from
                // the server value.
                resetCountdown();

                boolean ok = false;
                // Only codes 0, 7 or 8 with a valid event go to handleSmsResult. Any other case,
                // including an invalid event with code 0, shows the tip for the raw result code.
                if (event.resultCode == 0 || event.resultCode == 7 || event.resultCode == 8) {
                    ok = event.isValid();
                }

                if (ok) {
                    handleSmsResult(event);
                } else {
                    String tip = BindPhoneManager.getSmsErrorTip(event.resultCode);
                    showToastText(tip);
                }
            }
        } else if (event.eventId == 42) {
            // 验证原手机号
            if (event.timeout) {
                // Event 42 is the verification reply. Each branch dismisses the loading dialog
                // from submitChange first.
                dismissDialog();
                String tip = BindPhoneManager.getValidateErrorTip(-1);
                showToastText(tip);
            } else {
                dismissDialog();

                // Unlike event 41, validity is not checked; result code 0 alone counts as success.
                // Without a listener set, success has no visible effect.
                if (event.resultCode == 0) {
                    if (verifyListener != null) {
                        verifyListener.onVerified();
                    }
                } else {
                    String tip = BindPhoneManager.getValidateErrorTip(event.resultCode);
                    showToastText(tip);
                }
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration begins after the view exists and lasts until onDestroy.
        EventBusRegisterUtil.register(this);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Same tick as the new-phone screen, reading the shared static deadline. It re-posts
            // every 500 ms while diff is positive and stops after showing resend.
            int diff = smsDeadline - (int) (System.currentTimeMillis() / 1000);
            updateCountdown(diff);
            if (diff > 0) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }


    /**
     * Set by the host through setVerifyListener. Null is allowed and skips the callback.
     */
    private VerifyListener verifyListener;

    public void setVerifyListener(VerifyListener listener) {
        verifyListener = listener;
    }

    public interface VerifyListener {
        void onVerified();
    }
}
