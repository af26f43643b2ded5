/*
 * Runs a phone-number login screen whose single second input field serves either as an SMS code or
 * as a password, depending on the usePasswordLogin flag. Clicks arrive at onClick, which routes
 * the SMS request and the login button through runAfterAgreement, validates the phone with
 * checkPhoneInput, and then attaches a callback to URSdk for aquireSmsCode, vertifySmsCode or
 * requestURSLogin. Each callback first dismisses the loading dialog, then either passes the
 * updated accountInfo to sdkHelper or sorts the error code into a known error table, a forced
 * reset on code 427, or generic handling by URSdkHelper. The static pendingAccount lets a result
 * arriving through onActivityResult finish the login.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.SmsVerifyHelper;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.expose.vo.URSAccount;

import com.netease.cbgbase.common.SimpleTextWatcher;
import validator.DialogFactory;

public class UrsMobileLoginCheckFragment extends UrsBaseFragment implements View.OnClickListener {

    // 页面返回后用于完成登录的账号
    public static URSAccount pendingAccount;
    private EditText phoneEdit;
    private View deletePhoneView;
    /**
     * Holds a number given before the view exists; onViewCreated copies it into phoneEdit.
     */
    private String defaultPhone;
    private Button loginButton;

    private TextView changeLoginWayView;
    private TextView forgetPswView;
    private TextView tipsView;
    private TextView requestSmsView;
    private EditText codeEdit;
    /**
     * True while the account and password rows carry the red background, so highlightInputs and
     * both watchers swap drawables only when the state really changes.
     */
    private boolean redHintShown;
    private View accountLayout;
    private View passwordLayout;
    private ImageView agreeCheckbox;
    // 最后一次发送短信的时间
    private long lastSendTime;

    /**
     * Created with the MOBILE account type; each login path writes the trimmed phone into account
     * before calling the SDK, and update merges what the SDK returns.
     */
    private UrsAccountInfo accountInfo = new UrsAccountInfo(LoginOptions.AccountType.MOBILE);

    /**
     * Starts true. When true, the login button runs verifySmsLogin and switchLoginMode shows the
     * SMS request link; when false, it runs loginWithSmsCode with the field masked as a password.
     * Only the tv_change_login_way click flips it.
     */
    private boolean usePasswordLogin = true;
    /**
     * Set in onViewCreated and never cleared; setPhoneNumber uses it to decide whether phoneEdit
     * can be written yet.
     */
    private boolean viewCreated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.urs_fragment_mobile_login_check, container, false);
    }

    // 倒计时handler
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only message used; it is posted by startCountdown and re-posted
            // here while the countdown runs.
            switch (msg.what) {
                case 1://正在倒计时
                    long curTime = System.currentTimeMillis();
                    // Elapsed whole seconds since the last send, e.g. a send 12.7 s ago gives 12
                    // and the label shows 48s.
                    int time = (int) ((curTime - lastSendTime) / 1000);
                    // A negative value, for example after the system clock moves back, falls to
                    // the else branch and re-enables the link just like an expired countdown.
                    if (time >= 0 && time < 60) {
                        requestSmsView.setText(Html.fromHtml(String.format("<font color=\"#C6252D\">%ss</font>后重新获取", 60 - time)));
                        // Each tick recomputes from lastSendTime rather than counting ticks, so
                        // late deliveries do not drift; the half-second period keeps the shown
                        // seconds from skipping a value.
                        countdownHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        requestSmsView.setText(Html.fromHtml("<font color=\"#C6252D\">重新获取</font>"));
                        requestSmsView.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 手机号和密码/验证码都不为空时启用登录按钮
    private void updateLoginButton() {
        // Checks only the text of both fields; agreement to the terms is enforced separately by
        // runAfterAgreement at click time.
        loginButton.setEnabled(!(TextUtils.isEmpty(phoneEdit.getText().toString())
                || TextUtils.isEmpty(codeEdit.getText().toString())));
    }

    /**
     * Attached to codeEdit, so typing a code or password clears any red error hint.
     */
    private SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (redHintShown) {
                redHintShown=false;
                passwordLayout.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp);
                accountLayout.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp);
            }
            updateLoginButton();
        }
    };

    private SimpleTextWatcher phoneWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (redHintShown) {
                redHintShown=false;
                passwordLayout.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp);
                accountLayout.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp);
            }
            // The clear icon is shown only while the phone field has text.
            deletePhoneView.setVisibility(TextUtils.isEmpty(phoneEdit.getText()) ? View.GONE : View.VISIBLE);
            updateLoginButton();
        }
    };

    /**
     * Called by showError and by the generic error branches; repeated calls do nothing while the
     * hint is already shown.
     */
    private void highlightInputs() {
        if (!redHintShown) {
            redHintShown = true;
            passwordLayout.setBackgroundResource(R.drawable.urs_btn_hint_red_with_grey_stoke_25dp);
            accountLayout.setBackgroundResource(R.drawable.urs_btn_hint_red_with_grey_stoke_25dp);
        }
    }

    private void startCountdown() {
        // 更新发送短信按钮，计时
        requestSmsView.setEnabled(false);
        lastSendTime = System.currentTimeMillis();
        // Dropping a pending tick first keeps a single tick chain; otherwise a second send during
        // a countdown would leave two chains, each re-posting itself.
        countdownHandler.removeMessages(1);
        countdownHandler.sendEmptyMessage(1);
    }

    @Override
    protected SpannableStringBuilder createAgreementBuilder() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendAgreement(builder);
        return builder;
    }

    private void openForgetPassword() {
        // Opens a fixed recovery page through the inherited openUrl with a null title.
        openUrl("https://aq.reg.163.com/ydaq/welcome?module=offlinePasswordFind", null);
    }

    // 请求短信验证码
    private void requestSmsCode(final String phone) {
        // Every branch of the callback below dismisses this dialog before anything else.
        showLoading();
        URSdk.attach(URSdkHelper.appId, new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object result, Object originResult) {
                dismissDialog();
                startCountdown();
            }

            @Override
            public void onError(URSAPI api, int errorType, int code, int pluginCode, String message, Object result, Object originResult) {
                dismissDialog();
                String reportCode = "";
                // Code 411 means the free SMS quota is used up; the SDK's exception then carries
                // an SmsUnlockCode with the code and number the user must text themselves.
                if (ErrorInfo.ERR_MOBILE_SMS_SEND_411.match(code)) {
                    // 短信超出限制
                    SmsUnlockCode data = (SmsUnlockCode) ((URSException) result).getExposedErrorResponse();
                    // This text only feeds logError; the user sees the limit dialog opened below.
                    reportCode = String.format("免费验证码短信已用完，请编辑短信%s发送到%s获取验证码，短信费用由运营商收取", data.getUnlockCode(), data.getNumber());
                    highlightInputs();
                    SmsVerifyHelper.showSmsLimitDialog(UrsMobileLoginCheckFragment.this, phone, data);
                } else if (ErrorInfo.ERR_MOBILE_SMS_SEND_MATCHER.match(code)) {
                    ErrorInfo errorInfo = ErrorInfo.ERR_MOBILE_SMS_SEND_MATCHER.matchInfo(code);
                    reportCode = errorInfo.getDesc();
                    // Code 427 resets the helper's config, reports a failed login and ends this
                    // login with false, yet the error is still shown right after.
                    if (ErrorInfo.ERR_COMMON_427.match(code)) {
                        sdkHelper.resetConfig();
                        sdkHelper.failLogin(code, ErrorInfo.ERR_COMMON_427.mDesc);
                        finishLogin(false);
                    }
                    showError(reportCode, errorInfo.showByToast());
                } else {
                    // 由外部处理
                    if (getActivity() != null) {
                        // The inner openUrl below is passed as the link opener, so links from
                        // generic handling open through the fragment with an empty title.
                        URSdkHelper.handleError(getActivity(), api, errorType, code, message, result, this::openUrl);
                    }
                    highlightInputs();
                    reportCode = String.format("", code);
                }
                // Logging runs once for every error, whichever branch handled it.
                URSdkHelper.logError(api, code, reportCode, errorType, message);
            }

            private void openUrl(String url) {
                UrsMobileLoginCheckFragment.this.openUrl(url, "");
            }

        }).aquireSmsCode(phone, URSdkHelper.createCaptchaConfiguration(getActivity()));
    }

    // 使用密码登录
    private void loginWithSmsCode() {
        // Runs when usePasswordLogin is false: the field's text is sent as a password through
        // requestURSLogin, with no format check on it.
        if (!checkPhoneInput()) {
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.showCenterToast(getContext(), "");
            return;
        }
        final String phone = phoneEdit.getText().toString().trim();
        // Set before the call so the success path's accountInfo already carries the number the
        // user entered.
        accountInfo.account = phone;
        showLoading();

        LoginOptions smsLoginOps = new LoginOptions(LoginOptions.AccountType.MOBILE);
        // requestURSLogin receives the trimmed phone, the untrimmed field text, MOBILE login
        // options and a captcha configuration built from the activity.
        URSdk.attach(URSdkHelper.appId, new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object result, Object originResult) {
                dismissDialog();
                accountInfo.update(result);
                // Completes through finishLogin with true, unlike the SMS path, which calls
                // finishLoginWithoutPassword.
                sdkHelper.finishLogin(accountInfo, true);
            }

            @Override
            public void onError(URSAPI api, int errorType, int code, int pluginCode, String message, Object result, Object originResult) {
                dismissDialog();
                String reportCode = "";
                if (ErrorInfo.ERR_SMS_LOGIN_MATCHER.match(code)) {
                    ErrorInfo errorInfo = ErrorInfo.ERR_SMS_LOGIN_MATCHER.matchInfo(code);
                    boolean showByToast = errorInfo.showByToast();
                    reportCode = errorInfo.getDesc();
                    if (ErrorInfo.ERR_COMMON_427.match(code)) {
                        sdkHelper.resetConfig();
                        sdkHelper.failLogin(code, ErrorInfo.ERR_COMMON_427.mDesc);
                        finishLogin(false);
                    }
                    showError(reportCode, showByToast);
                } else {
                    // 由外部处理
                    highlightInputs();
                    if (getActivity() != null) {
                        URSdkHelper.handleError(getActivity(), api, errorType, code, message, result, this::openUrl);
                    }
                    reportCode = String.format("", code);
                }
                URSdkHelper.logError(api, code, reportCode, errorType, message);
            }

            private void openUrl(String url) {
                UrsMobileLoginCheckFragment.this.openUrl(url, "");
            }

        }).requestURSLogin(phone, codeEdit.getText().toString(), smsLoginOps, URSdkHelper.createCaptchaConfiguration(getActivity()));
    }

    // 使用短信验证码登录
    private void verifySmsLogin() {
        // Runs when usePasswordLogin is true: the field's text is checked as an SMS code and
        // verified through vertifySmsCode.
        if (!checkPhoneInput()) {
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.showCenterToast(getContext(), "");
            return;
        }
        // An extra format check that this path has and loginWithSmsCode lacks.
        if (!DialogFactory.isFormatValid(codeEdit.getText().toString(), "")) {
            ToastUtils.showCenterToast(getContext(), "");
            return;
        }
        final String phone = phoneEdit.getText().toString().trim();
        accountInfo.account = phone;
        showLoading();

        URSdk.attach(URSdkHelper.appId, new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object result, Object originResult) {
                dismissDialog();
                accountInfo.update(result);
                // A verified code completes the login without a password.
                sdkHelper.finishLoginWithoutPassword(accountInfo);
            }

            @Override
            public void onError(URSAPI api, int errorType, int code, int pluginCode, String message, Object result, Object originResult) {
                dismissDialog();
                String reportCode = "";
                if (ErrorInfo.ERR_VERIFY_SMS_CODE_MATCHER.match(code)) {
                    ErrorInfo errorInfo = ErrorInfo.ERR_VERIFY_SMS_CODE_MATCHER.matchInfo(code);
                    reportCode = errorInfo.getDesc();
                    boolean showByToast = errorInfo.showByToast();
                    if (ErrorInfo.ERR_COMMON_427.match(code)) {
                        sdkHelper.resetConfig();
                        sdkHelper.failLogin(code, ErrorInfo.ERR_COMMON_427.mDesc);
                        finishLogin(false);
                    }
                    showError(reportCode, showByToast);
                } else {
                    // 由外部处理
                    highlightInputs();
                    if (getActivity() != null) {
                        URSdkHelper.handleError(getActivity(), api, errorType, code, message, result, this::openUrl);
                    }
                    reportCode = String.format("", code);
                }
                URSdkHelper.logError(api, code, reportCode, errorType, message);
            }

            private void openUrl(String url) {
                UrsMobileLoginCheckFragment.this.openUrl(url, "");
            }

        }).vertifySmsCode(phone, codeEdit.getText().toString(), new LoginOptions(LoginOptions.AccountType.MOBILE));
    }

    private void setupAgreementText() {
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the link spans from flashing a colored background when
        // tapped.
        tipsView.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已阅读并同意");
        // The agreement spans come from the override above, which just appends the base class's
        // agreement text to the fixed prefix.
        SpannableStringBuilder content = createAgreementBuilder();
        spannableStringBuilder.append(content);
        tipsView.setText(spannableStringBuilder);
    }

    /**
     * Reads the flag after onClick has flipped it. It runs only on a mode change, so the first
     * mode shown is whatever the layout defines.
     */
    private void switchLoginMode() {
        if (usePasswordLogin) {
            changeLoginWayView.setText("使用密码登录");
            forgetPswView.setVisibility(View.INVISIBLE);
            requestSmsView.setVisibility(View.VISIBLE);
            codeEdit.setHint("");
            codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        } else {
            changeLoginWayView.setText("使用验证码登录");
            forgetPswView.setVisibility(View.VISIBLE);
            requestSmsView.setVisibility(View.GONE);
            codeEdit.setHint("");
            codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Clearing the field on each switch keeps text typed for one mode from being submitted in
        // the other; the codeEdit watcher then disables the login button.
        codeEdit.setText("");
    }

    // 检查输入
    private boolean checkPhoneInput() {
        // 检查手机号
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtils.showCenterToast(getContext(), "手机号码为空");
            return false;
        }
        // Validates the raw text, while callers trim it only after these checks pass.
        if (!DialogFactory.isValidPhoneNumber(phoneEdit.getText().toString(), "")) {
            ToastUtils.showCenterToast(getContext(), "手机格式错误");
            return false;
        }
        // Network availability is checked last, so an empty or malformed phone is reported first.
        if (!DialogFactory.isNetworkAvailable(getContext())) {
            ToastUtils.showCenterToast(getContext(), "");
            return false;
        }
        return true;
    }

    private void sendSmsIfValid() {
        if (checkPhoneInput()) {
            // The trimmed number is what the SDK receives and what requestSmsCode later passes to
            // the limit dialog.
            requestSmsCode(phoneEdit.getText().toString().trim());
        }
    }

    // 从arguments中获取默认的手机号
    private void loadPhoneFromArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The number arrives under the key_phone_number_default argument and is ignored when
            // empty.
            String defaultPhone = bundle.getString("key_phone_number_default");
            if (!TextUtils.isEmpty(defaultPhone)) {
                setPhoneNumber(defaultPhone);
            }
        }
    }

    /**
     * Safe to call before or after the view exists: the number is always remembered and written to
     * the field only once the view is created.
     */
    public void setPhoneNumber(String phone) {
        defaultPhone = phone;
        if (viewCreated) {
            phoneEdit.setText(phone);
        }
    }

    @Override
    protected void showError(String desc, boolean toastOnly) {
        // Every error shown through the base class also turns the input rows red.
        super.showError(desc, toastOnly);
        highlightInputs();
    }

    private void onRequestSmsClick(View view) {
        // The static listener is optional and is told about the tap before any validation runs.
        URSdkHelper.UiEventListener listener = URSdkHelper.eventListener;
        if (listener != null) {
            listener.onViewAction(view, "", null);
        }
        sendSmsIfValid();
    }

    private void onLoginClick(View view) {
        URSdkHelper.UiEventListener listener = URSdkHelper.eventListener;
        if (listener != null) {
            listener.onViewAction(view, "", null);
        }
        // True picks SMS code verification, false picks password login; see usePasswordLogin.
        if (usePasswordLogin) {
            verifySmsLogin();
        } else {
            loginWithSmsCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both the request code and RESULT_OK must match; any other combination, including a
        // cancelled 1100001 request, goes to the base class.
        if (1100001 == requestCode && resultCode == Activity.RESULT_OK) {
            // 返回成功且已有账号时直接完成登录
            if (pendingAccount != null) {
                dismissDialog();
                // The account number is taken from the field as it reads now, not from the earlier
                // request.
                accountInfo.account = phoneEdit.getText().toString().trim();
                accountInfo.update(pendingAccount);
                sdkHelper.finishLoginWithoutPassword(accountInfo);
                // Clearing the static account keeps a later result from finishing the login a
                // second time.
                pendingAccount = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change_login_way) {
            URSdkHelper.UiEventListener listener = URSdkHelper.eventListener;
            if (listener != null) {
                listener.onViewAction(v, "", null);
            }
            // The flag flips before switchLoginMode reads it, so the UI shows the mode just
            // entered.
            usePasswordLogin = !usePasswordLogin;
            switchLoginMode();
        } else if (id == R.id.tv_forget_psw) {
            URSdkHelper.UiEventListener listener = URSdkHelper.eventListener;
            if (listener != null) {
                listener.onViewAction(v, "", null);
            }
            openForgetPassword();
        } else if (id == R.id.tv_request_sms) {
            // Passes the checkbox to the inherited runAfterAgreement, which decides when the SMS
            // request runs.
            runAfterAgreement(agreeCheckbox, () -> onRequestSmsClick(v));
        } else if (id == R.id.btn_login) {
            runAfterAgreement(agreeCheckbox, () -> onLoginClick(v));
        } else if (id == R.id.iv_delete_phone) {
            // Clearing the text fires phoneWatcher, which hides this icon and disables the login
            // button.
            phoneEdit.setText("");
        } else if (id == R.id.iv_checkbox) {
            URSdkHelper.UiEventListener listener = URSdkHelper.eventListener;
            if (listener != null) {
                listener.onViewAction(v, "", null);
            }
            if (agreeCheckbox.isSelected()) {
                // The toast appears only when an already checked box is being unchecked.
                ToastUtils.showToastText(getContext(), "");
            }
            agreeCheckbox.setSelected(!agreeCheckbox.isSelected());
            updateLoginButton();
        }
    }

    // initView
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before loadPhoneFromArguments runs, so a number from the arguments is written
        // straight into phoneEdit.
        viewCreated = true;

        toolbarHolder.setTitle("网易手机账号登录");
        toolbarHolder.rightButton.setText("");
        toolbarHolder.rightButton.setVisibility(View.VISIBLE);
        toolbarHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's right button opens the inherited offline page.
                openOfflinePage(v);
            }
        });

        phoneEdit = findViewById(R.id.et_phone);
        deletePhoneView = view.findViewById(R.id.iv_delete_phone);
        deletePhoneView.setOnClickListener(this);
        // Applied before phoneWatcher is attached, so this write does not update the clear icon; a
        // number loaded from arguments later does, because the watcher is attached by then.
        phoneEdit.setText(defaultPhone);
        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        changeLoginWayView = view.findViewById(R.id.tv_change_login_way);
        changeLoginWayView.setOnClickListener(this);
        forgetPswView = view.findViewById(R.id.tv_forget_psw);
        forgetPswView.setOnClickListener(this);
        requestSmsView = view.findViewById(R.id.tv_request_sms);
        requestSmsView.setOnClickListener(this);
        codeEdit = view.findViewById(R.id.et_pwd);
        codeEdit.addTextChangedListener(passwordWatcher);
        agreeCheckbox = view.findViewById(R.id.iv_checkbox);
        agreeCheckbox.setSelected(false);
        agreeCheckbox.setOnClickListener(this);
        accountLayout = view.findViewById(R.id.account_layout);
        passwordLayout = view.findViewById(R.id.password_layout);
        tipsView = view.findViewById(R.id.tv_tips);
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());

        // 读取输入参数
        loadPhoneFromArguments();
        // Builds the agreement line after the arguments are read; the movement method set above is
        // set again inside.
        setupAgreementText();
    }
}
