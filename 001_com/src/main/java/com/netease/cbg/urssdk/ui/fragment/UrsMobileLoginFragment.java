/*
 * Runs a mobile-number login screen that switches between password mode and SMS-code mode, with
 * each SDK call made asynchronously through URSdk.attach and a callback. The host supplies the
 * phone number, whether a password exists and the mode through setters that may run before or
 * after the view exists; viewCreated decides whether they touch views, and onViewCreated replays
 * the stored values. Entering SMS mode requests a code at once, and a successful request starts a
 * main-thread countdown that re-enables the resend link after 60 seconds. A successful login fills
 * the shared accountInfo and hands it to sdkHelper before finishing. Errors are mapped through
 * ErrorInfo matchers into dialog or toast messages.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsDialogUtils;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.SmsUnlockCode;

import com.netease.cbgbase.utils.ToastUtils;
import util.Util;

/**
 * Handles every button in the layout through onClick; the agreement row, the clear-input icon and
 * the recovery dialog's buttons use their own listeners.
 */
public class UrsMobileLoginFragment extends UrsBaseFragment implements View.OnClickListener {
    /**
     * Mode constants read by setLoginType and onClick; once the view exists, setLoginType throws
     * for any other value.
     */
    public static final int MOBILE_LOGIN_TYPE_PWD = 1;
    public static final int MOBILE_LOGIN_TYPE_SMS = 2;
    /**
     * 登录类型(密码登录、验证码登录)
     */
    private int loginType = MOBILE_LOGIN_TYPE_PWD;
    /**
     * 是否已经设置密码
     */
    private boolean hasPassword;
    /**
     * 手机号
     */
    private String phoneNum;

    private EditText inputField;
    private View deletePwdBtn;
    private View agreementLayout;
    private Button loginBtn;
    /**
     * 密码登录按钮
     */
    private View pwdLoginBtn;
    /**
     * Shown only in password mode; it opens the recovery dialog with the forgot-password and
     * switch-to-SMS options.
     */
    private View pwdLoginErrorBtn;
    private TextView phoneText;
    private ImageView checkbox;
    private TextView requestSmsText;
    /**
     * Built on first use in showErrorDialog and reused after that.
     */
    private Dialog errorDialog;

    /**
     * False until onViewCreated runs, so the setters can be called earlier without touching view
     * fields that are still null.
     */
    private boolean viewCreated;
    /**
     * Time of the last successful SMS request in epoch milliseconds. The countdown derives the
     * remaining seconds from it instead of decrementing a counter, and setLoginType sets it to 0
     * to end a running countdown.
     */
    private long smsSendTime;
    /**
     * The account is set by setPhoneNum, and the rest is filled by update(result) after a
     * successful login.
     */
    private UrsAccountInfo accountInfo = new UrsAccountInfo(LoginOptions.AccountType.MOBILE);

    /**
     * Bound to the main looper because handleMessage writes to requestSmsText.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Whole seconds elapsed since the send. For example, a send 12.7 s ago gives 12,
                // so the link reads 48s; polling every 500 ms keeps the shown value at most half a
                // second late.
                int countdown = (int) ((System.currentTimeMillis() - smsSendTime) / 1000);
                // A reset smsSendTime of 0 makes the elapsed time huge, and a clock set backwards
                // makes it negative; both fall to the else branch, which ends the chain and
                // re-enables resending.
                if (countdown >= 0 && countdown < 60) {
                    requestSmsText.setText(Html.fromHtml(String.format("<font color=\"#C6252D\">%ss</font>后重新获取", 60 - countdown)));
                    countdownHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    requestSmsText.setText(Html.fromHtml("<font color=\"#C6252D\">重新获取</font>"));
                    requestSmsText.setEnabled(true);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.urs_fragment_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before the replays below, or setPhoneNum and setLoginType would skip the
        // view updates.
        viewCreated = true;
        toolbarHolder.setTitle("网易手机帐号登录");
        agreementLayout = findViewById(R.id.layout_agreement);
        deletePwdBtn = findViewById(R.id.iv_delete_pwd);
        inputField = (EditText) findViewById(R.id.et_pwd);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        pwdLoginBtn = findViewById(R.id.btn_pwd_login);
        pwdLoginErrorBtn = findViewById(R.id.btn_pwd_login_error);
        requestSmsText = (TextView) findViewById(R.id.tv_request_sms);
        checkbox = (ImageView) findViewById(R.id.iv_checkbox);
        requestSmsText.setText(Html.fromHtml("<font color=\"#C6252D\">重新获取</font>"));
        loginBtn = (Button) findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);
        findViewById(R.id.tv_tips1).setOnClickListener(this);
        findViewById(R.id.tv_tips2).setOnClickListener(this);
        findViewById(R.id.btn_pwd_login).setOnClickListener(this);
        findViewById(R.id.btn_pwd_login_error).setOnClickListener(this);
        requestSmsText.setOnClickListener(this);
        // Shows a number that was stored before the view existed.
        if (!TextUtils.isEmpty(phoneNum)) {
            setPhoneNum(phoneNum);
        }
        // Applies the stored mode. In SMS mode this sends a code each time the view is created.
        setLoginType(loginType);
        inputField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                refreshLoginButton();
            }
        });
        refreshLoginButton();

        deletePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputField.setText("");
            }
        });
        // The agreement starts accepted.
        checkbox.setSelected(true);

        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before the toggle, so the reminder appears only when the user
                // unchecks the box.
                if (checkbox.isSelected()) {
                    ToastUtils.showToastText(getContext(), "请阅读并勾选服务条款和隐私政策");
                }
                checkbox.setSelected(!checkbox.isSelected());
                refreshLoginButton();
            }
        });
    }

    private void refreshLoginButton() {
        deletePwdBtn.setVisibility(TextUtils.isEmpty(inputField.getText()) ? View.GONE : View.VISIBLE);
        // Login needs non-empty input and either an accepted agreement or a hidden agreement row.
        // Password mode hides the row, so the checkbox only matters in SMS mode.
        loginBtn.setEnabled(!TextUtils.isEmpty(inputField.getText()) && (checkbox.isSelected() || agreementLayout.getVisibility() == View.GONE));
    }

    /**
     * Also sets the account on accountInfo. The number is what sendSmsCode and both login calls
     * send.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        this.accountInfo.account = phoneNum;
        if (viewCreated) {
            phoneText.setText(String.format("即将登录手机号+86 %s", phoneNum));
        }
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        // Zeroing ends any running countdown on its next tick (see the handler).
        this.smsSendTime = 0;
        if (viewCreated) {
            // Clearing the input keeps a password from being submitted as a code after a mode
            // switch; the refresh then disables login.
            inputField.setText("");
            refreshLoginButton();
            if (loginType == MOBILE_LOGIN_TYPE_PWD) {
                inputField.setHint("请输入密码");
                pwdLoginBtn.setVisibility(View.GONE);
                requestSmsText.setVisibility(View.GONE);
                pwdLoginErrorBtn.setVisibility(View.VISIBLE);
                // The password variation masks the typed characters.
                inputField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                agreementLayout.setVisibility(View.GONE);
            } else if (loginType == MOBILE_LOGIN_TYPE_SMS) {
                inputField.setHint("请输入验证码");
                pwdLoginErrorBtn.setVisibility(View.GONE);
                // Depends on hasPassword. setHasSetPwd does not refresh the view, so it must be
                // called before switching to SMS mode to take effect.
                pwdLoginBtn.setVisibility(this.hasPassword ? View.VISIBLE : View.GONE);
                requestSmsText.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Entering SMS mode always requests a new code.
                sendSmsCode();
            } else {
                throw new IllegalArgumentException("登录类型错误");
            }
        }
    }

    /**
     * Shows loading and requests a code for phoneNum. On success it alerts the user and starts the
     * countdown; on error it builds a message, logs it and shows it.
     */
    private void sendSmsCode() {
        showLoading();
        URSdk.attach(new UrsCallback() {
            @Override
            public void onSuccess(URSAPI urs, Object result, Object originResult) {
                dismissDialog();
                UrsDialogUtils.alert(getActivity(), "手机验证码已发送，请注意查收");
                startCountdown();
            }

            @Override
            public void onError(URSAPI urs, int code, int originCode, Object exData, Object originResult) {
                Log.d("suntest", "onError" + code + ":" + originCode);
                dismissDialog();
                String errMsg;
                boolean byToast = false;
                // For this code exData is cast to SmsUnlockCode, and the message tells the user
                // which unlock text to send to which number.
                if (ErrorInfo.ERR_MOBILE_SMS_SEND_411.match(originCode)) {
                    SmsUnlockCode smsUnlockCode = (SmsUnlockCode) exData;
                    errMsg = String.format("免费验证码短信已用完，请编辑短信%s发送到%s获取验证码，短信费用由运营商收取",
                            smsUnlockCode.getUnlockCode(), smsUnlockCode.getNumber());
                } else if (ErrorInfo.ERR_MOBILE_SMS_SEND_MATCHER.match(originCode)) {
                    ErrorInfo errorInfo = ErrorInfo.ERR_MOBILE_SMS_SEND_MATCHER.matchInfo(originCode);
                    errMsg = errorInfo.getDesc();
                    // showByToast decides whether showError uses a toast or a dialog.
                    byToast = errorInfo.showByToast();

                    // This code resets the SDK config and ends the flow as unsuccessful; the
                    // message below is still shown.
                    if (ErrorInfo.ERR_COMMON_427.match(originCode)) {
                        sdkHelper.resetConfig();
                        finishLogin(false);
                    }
                } else {
                    // Unmatched codes fall back to a generic message that includes the raw origin
                    // code.
                    errMsg = String.format("获取验证码失败%s,请稍后重试", originCode);
                }
                URSdkHelper.logError(urs, originCode, errMsg, code, null);
                showError(errMsg, byToast);
            }
        }).aquireSmsCode(phoneNum);
    }

    /**
     * Rejects empty input locally, then logs in with phoneNum and the typed password. sdkHelper
     * gets true here and false in the SMS path.
     */
    private void loginWithPassword() {
        if (TextUtils.isEmpty(inputField.getText().toString())) {
            ToastUtils.showCenterToast(getContext(), "密码为空");
            return;
        }
        showLoading();
        final LoginOptions options = new LoginOptions(LoginOptions.AccountType.MOBILE);
        URSdk.attach(new UrsCallback() {
            @Override
            public void onSuccess(URSAPI urs, Object result, Object originResult) {
                dismissDialog();
                accountInfo.update(result);
                sdkHelper.finishLogin(accountInfo, true);
                finishLogin(true);
            }

            @Override
            public void onError(URSAPI urs, int code, int originCode, Object exData, Object originResult) {
                dismissDialog();
                Log.d("suntest", "onError" + code + ":" + originCode);
                boolean byToast = false;
                String errMsg;
                // Password errors are matched against ERR_SMS_LOGIN_MATCHER, not the verify-code
                // matcher used by loginWithSmsCode.
                if (ErrorInfo.ERR_SMS_LOGIN_MATCHER.match(originCode)) {
                    ErrorInfo errorInfo = ErrorInfo.ERR_SMS_LOGIN_MATCHER.matchInfo(originCode);
                    byToast = errorInfo.showByToast();
                    errMsg = errorInfo.getDesc();

                    if (ErrorInfo.ERR_COMMON_427.match(originCode)) {
                        sdkHelper.resetConfig();
                        finishLogin(false);
                    }
                } else {
                    errMsg = String.format("登录失败%s,请稍后重试", originCode);
                }
                showError(errMsg, byToast);
                URSdkHelper.logError(urs, originCode, errMsg, code, null);
            }
        }).requestURSLogin(phoneNum, inputField.getText().toString(), options);
    }

    /**
     * Validates the code locally before verifying it with the SDK, which avoids a network round
     * trip for malformed input.
     */
    private void loginWithSmsCode() {
        if (TextUtils.isEmpty(inputField.getText().toString())) {
            ToastUtils.showCenterToast(getContext(), "验证码为空");
            return;
        }
        // Accepts exactly six digits; for example, 12345 or 12a456 is rejected.
        if (!Util.checkRegex(inputField.getText().toString(), "^\\d{6}$")) {
            ToastUtils.showCenterToast(getContext(), "验证码格式错误");
            return;
        }
        showLoading();
        LoginOptions options = new LoginOptions(LoginOptions.AccountType.MOBILE);
        URSdk.attach(new UrsCallback() {
            @Override
            public void onSuccess(URSAPI urs, Object result, Object originResult) {
                dismissDialog();
                accountInfo.update(result);
                // Same completion as the password path, except for the false flag passed to
                // sdkHelper.
                sdkHelper.finishLogin(accountInfo, false);
                finishLogin(true);
            }

            @Override
            public void onError(URSAPI urs, int code, int originCode, Object exData, Object originResult) {
                dismissDialog();
                Log.d("suntest", "onError" + code + ":" + originCode);
                String errMsg;
                boolean byToast = false;
                if (ErrorInfo.ERR_VERIFY_SMS_CODE_MATCHER.match(originCode)) {
                    ErrorInfo errorInfo = ErrorInfo.ERR_VERIFY_SMS_CODE_MATCHER.matchInfo(originCode);
                    errMsg = errorInfo.getDesc();
                    byToast = errorInfo.showByToast();

                    if (ErrorInfo.ERR_COMMON_427.match(originCode)) {
                        sdkHelper.resetConfig();
                        finishLogin(false);
                    }
                } else {
                    errMsg = String.format("登录失败%s,请稍后重试", originCode);
                }
                showError(errMsg, byToast);
                URSdkHelper.logError(urs, originCode, errMsg, code, null);
            }
        }).vertifySmsCode(phoneNum, inputField.getText().toString(), options);
    }

    /**
     * Any login type other than password is sent to the SMS path here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            if (loginType == MOBILE_LOGIN_TYPE_PWD) {
                loginWithPassword();
            } else {
                loginWithSmsCode();
            }
        } else if (R.id.tv_tips1 == id) {
            // The two tips open the agreement and privacy pages from the agreement row.
            openUrl("https://reg.163.com/agreement_mobile_wap.shtml", null);
        } else if (R.id.tv_tips2 == id) {
            openUrl("https://reg.163.com/agreement_mobile_ysbh_wap.shtml", null);
        } else if (R.id.btn_pwd_login == id) {
            setLoginType(MOBILE_LOGIN_TYPE_PWD);
        } else if (R.id.btn_pwd_login_error == id) {
            showErrorDialog();
        } else if (R.id.tv_request_sms == id) {
            // The link is disabled during the countdown, so a resend can only come after it ends
            // or after a failed request.
            sendSmsCode();
        }
    }

    /**
     * Builds the recovery dialog on first use: cancel closes it, forgot-password opens a web page,
     * and SMS login switches mode.
     */
    private void showErrorDialog() {
        if (errorDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_urs_moble_login_error, null);
            errorDialog = new Dialog(getContext(), R.style.Urs_WhiteRoundDialogTheme);
            errorDialog.setContentView(view);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_forget_pwd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recovery page receives the configured SDK id for URSdkHelper.appId as a
                    // query parameter.
                    openUrl(String.format("%s?id=%s&module=offline", "https://aq.reg.163.com/yd/appin", URSdk.getConfig(URSdkHelper.appId).getId()), null);
                    errorDialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_login_by_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to SMS mode sends a code right away.
                    setLoginType(MOBILE_LOGIN_TYPE_SMS);
                    errorDialog.dismiss();
                }
            });
        }
        errorDialog.show();
    }

    /**
     * Only stores the flag. It is read the next time setLoginType enters SMS mode.
     */
    public void setHasSetPwd(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * Disables resending and records the send time, then starts the polling chain in the handler.
     */
    private void startCountdown() {
        requestSmsText.setEnabled(false);
        smsSendTime = System.currentTimeMillis();
        // Clearing queued ticks keeps a resend from starting a second chain that polls at the same
        // time.
        countdownHandler.removeMessages(1);
        countdownHandler.sendEmptyMessage(1);
    }
}
