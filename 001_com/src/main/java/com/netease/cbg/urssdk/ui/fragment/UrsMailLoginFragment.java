/*
 * Runs the email-account login screen. It collects an address and a password, checks them, and
 * sends them to URSdk.requestURSLogin; success goes to sdkHelper.finishLogin and failure goes to
 * the error handling. Two text watchers and two focus listeners keep the login button, the clear
 * buttons, the suggestion list and the logo matched to the typed text and to which field has
 * focus. mAccountName and mLogoHidden store requests made before the views exist, and mViewCreated
 * decides whether setDefaultAccount and hideLogo touch views at once. A login tap passes through
 * runAfterAgreement, then validateInputs, then doLogin.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;

import app.login.ui.EmailSuffixAdapter;

import com.netease.cbgbase.common.SimpleTextWatcher;

import util.DialogFactory;

/**
 * Uses sdkHelper, toolbarHolder, findViewById, openUrl, showLoading, dismissDialog,
 * runAfterAgreement and appendAgreement, which it inherits from UrsBaseFragment.
 */
public class UrsMailLoginFragment extends UrsBaseFragment {

    private EditText mAccountInput;//用户编辑框
    private EditText mPasswordInput;//密码编辑框
    private ImageView mLogoImage;//logo图片
    private ListView mHistoryList;//邮箱后缀列表
    private EmailSuffixAdapter mHistoryAdapter;//邮箱后缀历史adapter
    private ImageView mClearPasswordButton;
    private ImageView mClearAccountButton;
    private Button mLoginButton;//登陆按钮
    private View mAccountLayout;//账号输入框布局
    private View mPasswordLayout;//密码输入框布局
    private ImageView mAgreementCheckbox;

    /**
     * Holds the latest account text. setDefaultAccount can fill it before the view exists,
     * onViewCreated copies it into mAccountInput, and the account watcher updates it on every
     * edit.
     */
    private String mAccountName;

    private TextView mTipsText;

    /**
     * Set to true in onViewCreated. Before that, setDefaultAccount and hideLogo only store state,
     * because the views are still null.
     */
    private boolean mViewCreated;
    /**
     * Once true, updateLogoVisibility keeps the logo gone no matter which field has focus.
     */
    private boolean mLogoHidden;//是否隐藏logo信息
    /**
     * One flag covers both the account and the password layout, so the red error background is set
     * and cleared for the pair together.
     */
    private boolean mPasswordLayoutHighlighted;//输入框错误状态

    /**
     * Also fires on setText calls made by code, such as the clear button, a suggestion tap or
     * setDefaultAccount, not only on typing.
     */
    private TextWatcher mAccountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

            // The first edit after a login error brings both layouts back to the grey border.
            if (mPasswordLayoutHighlighted) {
                mPasswordLayoutHighlighted = false;
                mPasswordLayout.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp);
                mAccountLayout.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp);
            }
            // Undoes the selected state that validateInputs puts on a field it rejected.
            mAccountInput.setSelected(false);
            mAccountName = mAccountInput.getText().toString();
            if (mHistoryList != null) {
                // Empty text hides the suggestions. Otherwise the adapter gets the current text,
                // so typing "abc" passes "abc" to updateInput and the list is redrawn.
                if (TextUtils.isEmpty(mAccountName)) {
                    mHistoryList.setVisibility(View.GONE);
                } else {
                    mHistoryList.setVisibility(View.VISIBLE);
                    mHistoryAdapter.updateInput(mAccountInput.getText().toString());
                    mHistoryAdapter.notifyDataSetChanged();
                }
            }
            updateLoginButton();
            updateClearButton(mAccountInput, mClearAccountButton);
        }
    };

    /**
     * Does the same as the account watcher but has no suggestion list to update.
     */
    private TextWatcher mPasswordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (mPasswordLayoutHighlighted) {
                mPasswordLayoutHighlighted = false;
                mPasswordLayout.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp);
                mAccountLayout.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp);
            }
            mPasswordInput.setSelected(false);
            updateLoginButton();
            updateClearButton(mPasswordInput, mClearPasswordButton);
        }
    };

    /**
     * Safe to call before the view exists, because the value is stored and later written into the
     * field. After creation, the new text fires the account watcher, and the password is cleared
     * so an old password is not sent with a new account.
     */
    public void setDefaultAccount(String account) {
        mAccountName = account;
        if (mViewCreated) {
            mAccountInput.setText(account);
            mPasswordInput.setText("");
        }
    }

    /**
     * The agreement spans come from appendAgreement. setupAgreementText puts the prefix text in
     * front of them.
     */
    @Override
    protected SpannableStringBuilder createAgreementBuilder() {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        appendAgreement(builder);
        return builder;
    }

    /**
     * Every error shown through this path also turns both input layouts red.
     */
    @Override
    protected void showError(String hint, boolean showByToast) {
        super.showError(hint, showByToast);
        highlightInputErrors();
    }

    /**
     * The flag guard means repeated errors do not reset the backgrounds again.
     */
    private void highlightInputErrors() {
        if (!mPasswordLayoutHighlighted) {
            mPasswordLayoutHighlighted = true;
            mPasswordLayout.setBackgroundResource(R.drawable.urs_btn_hint_red_with_grey_stoke_25dp);
            mAccountLayout.setBackgroundResource(R.drawable.urs_btn_hint_red_with_grey_stoke_25dp);
        }
    }

    /**
     * LinkMovementMethod lets the clickable spans react to taps, and a highlight color of 0 makes
     * a tapped link show no colored background.
     */
    private void setupAgreementText() {
        mTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        mTipsText.setHighlightColor(0);
        final SpannableStringBuilder builder = new SpannableStringBuilder("已阅读并同意");
        builder.append(createAgreementBuilder());
        mTipsText.setText(builder);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.urs_mail_fragment_login, container, false);
    }

    /**
     * Order matters here. The views are looked up before any listener uses them, and the first
     * setText happens before the watchers are attached, so it does not fire them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewCreated = true;
        // The logo starts hidden when sdkHelper.getRetryCount() returns 3.
        mLogoHidden = sdkHelper.getRetryCount() == 3;

        toolbarHolder.setTitle("网易邮箱登录");
        toolbarHolder.rightButton.setText("遇到问题?");
        toolbarHolder.rightButton.setVisibility(View.VISIBLE);
        toolbarHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOfflinePage(view);
            }
        });

        mAgreementCheckbox = view.findViewById(R.id.iv_checkbox);
        // The agreement box starts unchecked each time the view is created.
        mAgreementCheckbox.setSelected(false);

        mAccountInput = findViewById(R.id.et_user);
        // Stops spaces and line breaks from being typed into the account field.
        disableWhitespaceInput(mAccountInput);
        mPasswordInput = findViewById(R.id.et_pwd);
        mLogoImage = findViewById(R.id.iv_logo);

        // The logo size in pixels comes from sdkHelper.getDismissCode() for the width and
        // getSuccessCode() for the height.
        ViewGroup.LayoutParams layoutParams = mLogoImage.getLayoutParams();
        layoutParams.width = sdkHelper.getDismissCode();
        layoutParams.height = sdkHelper.getSuccessCode();
        mLogoImage.setLayoutParams(layoutParams);

        final int resId = sdkHelper.getLogoResId();
        mLogoImage.setImageResource(resId);

        mHistoryList = findViewById(R.id.lv_urs_fix);
        mClearAccountButton = findViewById(R.id.iv_delete_user);
        mClearPasswordButton = findViewById(R.id.iv_delete_pwd);

        mAccountLayout = view.findViewById(R.id.account_layout);
        mPasswordLayout = view.findViewById(R.id.password_layout);

        mAccountInput.setText(mAccountName);

        // This sets the text for the loading dialog that doLogin opens with showLoading.
        setLoadingText("登录中");
        mLoginButton = (Button) findViewById(R.id.btn_login);
        mLoginButton.setOnClickListener(new View.OnClickListener() {

            // First reports the tap to the optional global listener, then sends the credentials
            // only if validateInputs passes.
            private void onLoginClick(View view) {
                final URSdkHelper.UiEventListener listener = URSdkHelper.eventListener;
                if (listener != null) {
                    listener.onViewAction(view, "vnup03qr", null);
                }
                if (validateInputs()) {
                    doLogin(mAccountInput.getText().toString(), mPasswordInput.getText().toString());
                }
            }

            @Override
            public void onClick(View view) {
                // 登录前需确认已勾选服务协议
                runAfterAgreement(mAgreementCheckbox, () -> onLoginClick(view));
            }
        });

        // The button stays disabled until updateLoginButton sees text in both fields.
        mLoginButton.setEnabled(false);

        mAccountInput.addTextChangedListener(mAccountWatcher);
        mPasswordInput.addTextChangedListener(mPasswordWatcher);

        //当输入过账号之后，焦点需要放到密码框
        if (!TextUtils.isEmpty(mAccountName)) {
            mAccountInput.clearFocus();
            mPasswordInput.requestFocus();
        }

        mHistoryAdapter = new EmailSuffixAdapter(getContext());
        mHistoryList.setAdapter(mHistoryAdapter);
        // Puts the chosen suggestion in the account field with the cursor at its end, then moves
        // focus to the password field 200 ms later.
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String account = mHistoryAdapter.getItem(position);
                mAccountInput.setText(account);
                mAccountInput.setSelection(account.length());
                mAccountInput.clearFocus();
                mAccountInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPasswordInput.requestFocus();
                    }
                }, 200);
            }
        });

        // Opens a fixed password-recovery web page through openUrl.
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://reg.163.com/getpasswd/mobile/RetakePasswordByMobileClient2.do", null);
            }
        });

        // The clear button needs focus, so it and the logo are recomputed on every focus change.
        mAccountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                final URSdkHelper.UiEventListener listener = URSdkHelper.eventListener;
                if (listener != null) {
                    listener.onViewAction(view, "0ln9pimr", null);
                }
                updateClearButton(mAccountInput, mClearAccountButton);
                updateLogoVisibility();
            }
        });

        mPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                updateClearButton(mPasswordInput, mClearPasswordButton);
                updateLogoVisibility();
            }
        });

        mClearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordInput.setText("");
            }
        });

        mClearAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountInput.setText("");
            }
        });

        // A tap on the background removes focus from both fields, which lets the focus listeners
        // show the logo again, and closes the keyboard.
        findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountInput.clearFocus();
                mPasswordInput.clearFocus();
                hideKeyboard();
            }
        });
        // setupAgreementText depends on this field, so it must be set before that call at the end
        // of this method.
        mTipsText = view.findViewById(R.id.tv_tips);
        mTipsText.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.iv_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast appears when a checked box is being unchecked. The box then toggles,
                // and the button is recomputed.
                if (mAgreementCheckbox.isSelected()) {
                    ToastUtils.showToastText(getContext(), "请阅读并勾选相关服务协议");
                }
                mAgreementCheckbox.setSelected(!mAgreementCheckbox.isSelected());
                updateLoginButton();
            }
        });

        // A hide request made before creation is applied now that the logo view exists.
        if (mLogoHidden) {
            hideLogo();
        }

        // An account passed in the arguments under "key_urs_default" replaces any earlier account.
        // Because the watchers are attached by now, it also clears the password and refreshes the
        // button state.
        restoreDefaultAccount();

        setupAgreementText();
    }

    /**
     * Needs an attached activity. It uses the focused view's window token, or the decor view's
     * token when nothing has focus.
     */
    protected void hideKeyboard() {
        final InputMethodManager systemService = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        final View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            systemService.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        } else {
            systemService.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * Shows the loading dialog first. Every path of the callback dismisses it, on success or on
     * error.
     */
    public void doLogin(String username, String password) {
        showLoading();
        final UrsAccountInfo account = new UrsAccountInfo(username, LoginOptions.AccountType.EMAIL);
        URSAPICallback apiCallback = new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object response, Object customParams) {
                // Fills the account from the server response before passing it to
                // sdkHelper.finishLogin with a success flag.
                account.update(response);
                sdkHelper.finishLogin(account, true);
                dismissDialog();
            }

            private void onUrlRequested(String url) {
                openUrl(url, "");
            }

            @Override
            public void onError(URSAPI api, int nOpCode, int nOpSubCode, int nResultCode, String strDescription, Object response, Object customParams) {
                dismissDialog();
                String msg;
                // Sub-codes known to ERR_URS_LOGIN_MATCHER use their own description and are shown
                // through showError. Code 460 also clears the password, and 427 resets the config,
                // reports the failure and ends the login flow before the message is shown.
                if (ErrorInfo.ERR_URS_LOGIN_MATCHER.match(nOpSubCode)) {
                    if (ErrorInfo.ERR_URS_LOGIN_460.match(nOpSubCode)) {
                        mPasswordInput.setText("");
                    }
                    final ErrorInfo errorInfo = ErrorInfo.ERR_URS_LOGIN_MATCHER.matchInfo(nOpSubCode);
                    msg = errorInfo.getDesc();
                    if (ErrorInfo.ERR_COMMON_427.match(nOpSubCode)) {
                        sdkHelper.resetConfig();
                        sdkHelper.failLogin(nOpSubCode, ErrorInfo.ERR_COMMON_427.mDesc);
                        finishLogin(false);
                    }
                    showError(msg, errorInfo.showByToast());
                } else {
                    // An unknown code such as 999 gives "登录错误999,请稍后重试". handleError gets
                    // onUrlRequested so it can open a URL in this fragment.
                    msg = String.format("登录错误%s,请稍后重试", nOpSubCode);
                    if (getActivity() != null) {
                        URSdkHelper.handleError(getActivity(), api, nOpCode, nOpSubCode, strDescription, response, this::onUrlRequested);
                    }
                    highlightInputErrors();
                }
                // Both the known and the unknown error paths are logged with the final message.
                URSdkHelper.logError(api, nOpSubCode, msg, nOpCode, strDescription);
            }
        };
        // attach ties the callback to URSdkHelper.appId. The captcha configuration is built from
        // the current activity.
        URSdk.attach(URSdkHelper.appId, apiCallback)
                .requestURSLogin(username, password, URSdkHelper.createCaptchaConfiguration(getActivity()));
    }

    public void hideLogo() {
        mLogoHidden = true;
        if (mViewCreated) {
            mLogoImage.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the input layout does not shift when
     * it appears.
     */
    private void updateClearButton(EditText editText, ImageView deleteButton) {
        final boolean showDeleteButton = editText.isFocused() && !TextUtils.isEmpty(editText.getText());
        deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Looks only at the two text fields. The agreement box is checked at tap time by
     * runAfterAgreement.
     */
    private void updateLoginButton() {
        mLoginButton.setEnabled(!TextUtils.isEmpty(mAccountInput.getText())
                && !TextUtils.isEmpty(mPasswordInput.getText()));
    }

    private void updateLogoVisibility() {
        // The logo hides while either field is focused and shows again once focus leaves both
        // fields, unless hideLogo was called.
        final boolean needShowLogo = !mLogoHidden && !mPasswordInput.isFocused() && !mAccountInput.isFocused();

        // Visibility is changed only when it differs from the wanted state.
        if (mLogoImage.getVisibility() == View.VISIBLE && !needShowLogo) {
            mLogoImage.setVisibility(View.GONE);
        } else if (mLogoImage.getVisibility() != View.VISIBLE && needShowLogo) {
            mLogoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order: empty account, account format, then empty password. The first failure
     * marks that field selected, focuses it, shows a toast and stops. The watchers clear the mark
     * on the next edit.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(mAccountInput.getText())) {
            mAccountInput.setSelected(true);
            mAccountInput.requestFocus();
            ToastUtils.showCenterToast(getContext(), "网易邮箱账号为空");
            return false;
        }

        if (!checkAccountFormat(mAccountInput.getText().toString())) {
            mAccountInput.setSelected(true);
            mAccountInput.requestFocus();
            ToastUtils.showCenterToast(getContext(), "账号或密码输入有误");
            return false;
        }

        if (TextUtils.isEmpty(mPasswordInput.getText())) {
            mPasswordInput.setSelected(true);
            mPasswordInput.requestFocus();
            ToastUtils.showCenterToast(getContext(), "密码为空");
            return false;
        }

        return true;
    }

    /**
     * A null name fails. Otherwise the name must match sdkHelper.getEmailPattern() through
     * DialogFactory.matches.
     */
    public boolean checkAccountFormat(String username) {
        if (username == null) {
            return false;
        }
        return DialogFactory.matches(username, sdkHelper.getEmailPattern());
    }

    private void restoreDefaultAccount() {
        final Bundle args = getArguments();
        if (args != null) {
            final String name = args.getString("key_urs_default");
            if (!TextUtils.isEmpty(name)) {
                setDefaultAccount(name);
            }
        }
    }

    /**
     * setFilters replaces any filters the field already had. Only an insertion that is exactly one
     * space or exactly one newline is dropped, by returning "", so pasted text with spaces inside
     * is kept. Returning null accepts the input unchanged.
     */
    public static void disableWhitespaceInput(EditText et) {
        if (et == null) {
            return;
        }
        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        }});
    }
}
