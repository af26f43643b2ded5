/*
 * Login screen for switching accounts, offering phone with password, phone with SMS code, email
 * with password, and variants that fix the account passed in through the arguments. onCreateView
 * inflates the layout and binds views and listeners; onViewCreated then calls switchViewType,
 * which sets visibilities, reconfigures the account field and clears all inputs. Text watchers
 * copy each field into accountText, passwordText or smsCodeText and rerun updateConfirmEnabled for
 * the current viewType. Confirming hands these values to UrsLoginFlow and reports the result to
 * the switch-account controller; sendSms goes through IUrsService.
 */
package epay.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.api.ApiProxyManager;
import com.netease.epay.sdk.base.api.IUrsService;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.LoadingHandler;
import com.netease.epay.sdk.base.qconfig.SwitchAccountConfig;
import com.netease.epay.sdk.base.ui.IFullScreenFragment;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.LongCommonButton;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epaysdk.sac.R;
import com.netease.epaysdk.sac.SwitchAccountController;
import com.netease.epaysdk.sac.ui.AccountManagerActivity;
import com.netease.epaysdk.sac.urs.UrsErrorHelper;
import com.netease.epaysdk.sac.util.EpayUrsUtil;

import app.melleria.PayFlow;
import app.melleria.UrsLoginFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyLoginFragment extends SdkFragment implements View.OnClickListener, SendSmsButton.ISendSmsListener, AdapterView.OnItemClickListener, IFullScreenFragment {

    /**
     * The view type drives switchViewType, updateConfirmEnabled and the mode checks at the end of
     * the class. The ASSIGN types hide the tabs and the account field and use assignLoginAccount
     * instead of typed input.
     */
    private static final int VIEW_TYPE_MOBILE = 1;
    private static final int VIEW_TYPE_MOBILE_SMS = 2;
    private static final int VIEW_TYPE_MAIL = 3;
    private static final int VIEW_TYPE_ASSIGN_MOBILE_PASSWORD = 5;
    private static final int VIEW_TYPE_ASSIGN_MOBILE_SMS = 6;
    private static final int VIEW_TYPE_ASSIGN_USER_PASSWORD = 4;

    // Identify which input a text watcher belongs to
    private static final int INPUT_ID_ACCOUNT = 17;
    private static final int INPUT_ID_PASSWORD = 18;
    private static final int INPUT_ID_SMS_CODE = 19;

    /**
     * Replaced in onCreate, either by the default that follows from pwdLoginEnabled or by the
     * viewType in the arguments.
     */
    private int viewType = VIEW_TYPE_MOBILE_SMS;

    private LongCommonButton confirmButton;
    private TextView smsPasswordSwitch;
    private TextView forgetPasswordText;
    private TextView mobileTabText;
    private TextView mailTabText;
    private View mobileTabFlag;
    private View mailTabFlag;
    private TextView assignAccountText;
    private EditText passwordInput;
    private EditText smsCodeInput;
    private SendSmsButton sendSmsButton;
    private View smsContainer;
    private AutoCompleteTextView accountInput;
    private View tabContainer;
    private View assignAccountContainer;

    /**
     * Latest text of the account, password and SMS fields as copied by the text watchers;
     * resetInputs sets all three back to empty strings.
     */
    private String accountText;
    private String passwordText;
    private String smsCodeText;
    /**
     * Account fixed by the caller through the arguments. It stays null when there are no
     * arguments, which makes the prefill-state event report 2.
     */
    private String assignLoginAccount;
    /**
     * Taken from the controller's reRegisterSalt and passed to UrsLoginFlow on confirm.
     */
    private String sessionKey;
    /**
     * Copied from the controller's supportSmsLogin. When false, the SMS view types redirect to
     * their password counterparts and the SMS/password switch is hidden on the password screens.
     */
    private boolean pwdLoginEnabled = true;
    /**
     * Attached to the account field only while the mail view is active; see beforeTextChanged.
     */
    private AccountSuggestAdapter suggestAdapter;

    /**
     * Builds the suggestion list for the account drop-down in mail mode. It needs getActivity, so
     * it is called from onCreateView.
     */
    private void initSuggestAdapter() {
        List<String> mailHosts = new ArrayList<>();
        mailHosts.add("");
        mailHosts.add("");
        mailHosts.add("");
        mailHosts.add("");
        mailHosts.add("");
        mailHosts.add("");
        mailHosts.add("");
        mailHosts.add("");
        mailHosts.add("");
        suggestAdapter = new AccountSuggestAdapter(getActivity(), mailHosts);
    }

    /**
     * Hides the keyboard before dropping focus from fields that held it, then empties all three
     * fields and disables confirm. The cached strings are also reset directly, so they end empty
     * whatever the watchers did during setText.
     */
    private void resetInputs() {
        if (accountInput.hasFocus()) {
            hideSoftInput(accountInput);
        }
        accountInput.clearFocus();
        accountInput.setText("");
        if (passwordInput.hasFocus()) {
            hideSoftInput(passwordInput);
        }
        passwordInput.clearFocus();
        passwordInput.setText("");
        smsCodeInput.clearFocus();
        smsCodeInput.setText("");
        confirmButton.setEnabled(false);

        smsCodeText = "";
        passwordText = "";
        accountText = "";
    }

    /**
     * Confirm needs a valid account source for the mode and a non-empty secret. Phone modes need
     * exactly 11 characters, while mail and assigned-user modes need any non-empty account. For
     * example, in VIEW_TYPE_MOBILE_SMS an 11-character account with an empty code enables send-SMS
     * but leaves confirm off, and a 10-character account disables both buttons.
     */
    private void updateConfirmEnabled() {
        switch (viewType) {
            case VIEW_TYPE_ASSIGN_MOBILE_PASSWORD:
                confirmButton.setEnabled(InputValidator.isPhoneNumber(assignLoginAccount) && !TextUtils.isEmpty(passwordText));
                break;
            case VIEW_TYPE_ASSIGN_MOBILE_SMS:
                confirmButton.setEnabled(InputValidator.isPhoneNumber(assignLoginAccount) && !TextUtils.isEmpty(smsCodeText));
                break;
            case VIEW_TYPE_ASSIGN_USER_PASSWORD:
                confirmButton.setEnabled(InputValidator.isNotEmpty(assignLoginAccount) && !TextUtils.isEmpty(passwordText));
                break;
            case VIEW_TYPE_MAIL:
                confirmButton.setEnabled(InputValidator.isNotEmpty(accountText) && !TextUtils.isEmpty(passwordText));
                break;

            case VIEW_TYPE_MOBILE:
                confirmButton.setEnabled(InputValidator.isPhoneNumber(accountText) && !TextUtils.isEmpty(passwordText));
                break;
            case VIEW_TYPE_MOBILE_SMS:
                sendSmsButton.setEnabled(InputValidator.isPhoneNumber(accountText));
                confirmButton.setEnabled(InputValidator.isPhoneNumber(accountText) && !TextUtils.isEmpty(smsCodeText));
                break;


        }
    }

    /**
     * Swaps between password and SMS while keeping the same account source. Mail and assigned-user
     * modes have no SMS variant, so nothing happens for them.
     */
    private void toggleSmsPasswordMode() {
        if (viewType == VIEW_TYPE_MOBILE) {
            switchViewType(VIEW_TYPE_MOBILE_SMS);
            return;
        }
        if (viewType == VIEW_TYPE_MOBILE_SMS) {
            switchViewType(VIEW_TYPE_MOBILE);
            return;
        }
        if (viewType == VIEW_TYPE_ASSIGN_MOBILE_PASSWORD) {
            switchViewType(VIEW_TYPE_ASSIGN_MOBILE_SMS);
            return;
        }
        if (viewType == VIEW_TYPE_ASSIGN_MOBILE_SMS) {
            switchViewType(VIEW_TYPE_ASSIGN_MOBILE_PASSWORD);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvTabMobileLogin) {
            if (!isMobileTab()) {
                switchViewType(pwdLoginEnabled ? VIEW_TYPE_MOBILE_SMS : VIEW_TYPE_MOBILE);
            }
            return;
        }
        if (id == R.id.tvTabMailLogin) {
            if (!isMailMode()) {
                switchViewType(VIEW_TYPE_MAIL);
            }
            return;
        }
        if (id == R.id.btnConfirm) {
            confirmLogin();
            return;
        }
        if (id == R.id.tvSmsPwdSwitch) {
            toggleSmsPasswordMode();
            return;
        }
        if (id == R.id.tvForgetPwd) {
            forgetPassword();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchAccountController controller = ((SwitchAccountController) ControllerRouter.getController("switchAccount"));
        sessionKey = controller.reRegisterSalt;
        pwdLoginEnabled = controller.supportSmsLogin;
        viewType = pwdLoginEnabled ? VIEW_TYPE_MOBILE_SMS : VIEW_TYPE_MOBILE;
        if (getArguments() != null) {
            assignLoginAccount = getArguments().getString("assignLoginAccount");
            viewType = getArguments().getInt("viewType");
        }
        trackEvent("enter", null);
        Map<String, String> props = new HashMap<>();
        // State 1 means an account was assigned; 2 means none was.
        props.put("state", TextUtils.isEmpty(assignLoginAccount) ? "2" : "1");
        trackEvent("getPrefillState", props);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        accountText = accountInput.getText().toString();
        passwordInput.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchViewType(viewType);

        String userName = assignLoginAccount;
        if (InputValidator.isPhoneNumber(assignLoginAccount)) {
            userName = LogicUtil.formatPhoneNumber(assignLoginAccount);
        }

        assignAccountText.setText(userName);
    }

    @Override
    public void sendSms() {
        String phone = accountText;
        if (!InputValidator.isPhoneNumber(phone)) {
            phone = assignLoginAccount;
        }
        if (!InputValidator.isPhoneNumber(phone)) {
            sendSmsButton.resetColdTime();
            ToastUtil.show(getActivity(), "请输入正确的手机号");
            return;
        }

        // A collection request is fired before the SMS is sent; its outcome is not checked here.
        collectSmsLogin();

        // The URS handler is registered each time, immediately before the proxy is asked for the
        // service.
        ApiProxyManager.get().register(IUrsService.class, EpayUrsUtil.getUrsHandlerInstance(getContext()));
        ApiProxyManager.get().visit(IUrsService.class).sendSms(phone, new IUrsService.Callback() {

            @Override
            public void onSmsSuccess() {
                ToastUtil.show(getActivity(), "短信发送成功");
            }

            @Override
            public void onError(String code, Object object) {
                // The error code is passed on to UrsErrorHelper as a string, together with the
                // error object.
                UrsErrorHelper.handle(getActivity(), String.valueOf(code), object);
            }

            @Override
            public void onLoginSuccess(UserCredentialsInternal credentialsInternal) {

            }
        });
    }

    /**
     * Each field gets its own watcher, tagged by input id, so afterTextChanged knows which cached
     * string to update. Tab, confirm, switch and forgot-password clicks all go to onClick.
     */
    private void bindListeners() {
        mobileTabText.setOnClickListener(this);
        mailTabText.setOnClickListener(this);
        accountInput.addTextChangedListener(createInputWatcher(INPUT_ID_ACCOUNT));
        accountInput.setOnItemClickListener(this);
        passwordInput.addTextChangedListener(createInputWatcher(INPUT_ID_PASSWORD));
        smsCodeInput.addTextChangedListener(createInputWatcher(INPUT_ID_SMS_CODE));
        sendSmsButton.setListener(this);
        confirmButton.setOnClickListener(this);
        smsPasswordSwitch.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    @Override
    public MockDialogFragmentLayout onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_sac_frag_verify_login, null);
        bindViews(v);
        bindListeners();
        initSuggestAdapter();
        return new MockDialogFragmentLayout(getActivity(), v);
    }

    /**
     * Reconfigures the whole screen for one view type, then clears the inputs and records the new
     * type. The SMS types redirect to the matching password type when pwdLoginEnabled is false,
     * returning early so that the redirected call does the reset and assignment. The parameter
     * shadows the field, which is written only on the last line, so anything run by resetInputs
     * still sees the previous type.
     */
    private void switchViewType(int viewType) {

        switch (viewType) {
            case VIEW_TYPE_ASSIGN_MOBILE_PASSWORD: {
                tabContainer.setVisibility(View.GONE);
                assignAccountContainer.setVisibility(View.VISIBLE);
                accountInput.setVisibility(View.GONE);
                passwordInput.setVisibility(View.VISIBLE);
                smsContainer.setVisibility(View.GONE);
                smsPasswordSwitch.setVisibility(pwdLoginEnabled ? View.VISIBLE : View.GONE);
                smsPasswordSwitch.setText(R.string.epaysdk_sac_use_sms_login);
                forgetPasswordText.setVisibility(View.VISIBLE);
                break;
            }
            case VIEW_TYPE_ASSIGN_MOBILE_SMS: {
                if (!pwdLoginEnabled) {
                    switchViewType(VIEW_TYPE_ASSIGN_MOBILE_PASSWORD);
                    return;
                }
                tabContainer.setVisibility(View.GONE);
                assignAccountContainer.setVisibility(View.VISIBLE);
                accountInput.setVisibility(View.GONE);
                passwordInput.setVisibility(View.GONE);
                smsContainer.setVisibility(View.VISIBLE);
                smsPasswordSwitch.setVisibility(View.VISIBLE);
                smsPasswordSwitch.setText(R.string.epaysdk_sac_use_pwd_login);
                forgetPasswordText.setVisibility(View.GONE);
                // No account field is shown here, so the send-SMS button depends only on the
                // assigned account.
                sendSmsButton.setEnabled(InputValidator.isPhoneNumber(assignLoginAccount));
                break;
            }
            case VIEW_TYPE_ASSIGN_USER_PASSWORD: {
                tabContainer.setVisibility(View.GONE);
                assignAccountContainer.setVisibility(View.VISIBLE);
                accountInput.setVisibility(View.GONE);
                passwordInput.setVisibility(View.VISIBLE);
                smsContainer.setVisibility(View.GONE);
                smsPasswordSwitch.setVisibility(View.GONE);
                forgetPasswordText.setVisibility(View.VISIBLE);
                break;
            }
            case VIEW_TYPE_MAIL: {

                // The active tab shows its flag in the high-emphasis colour at 15dp, and the other
                // tab dims to 14dp.
                tabContainer.setVisibility(View.VISIBLE);
                mobileTabFlag.setVisibility(View.GONE);
                mobileTabText.setTextColor(getResources().getColor(R.color.epaysdk_v2_low_primary));
                mobileTabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                mailTabFlag.setVisibility(View.VISIBLE);
                mailTabText.setTextColor(getResources().getColor(R.color.epaysdk_v2_high_primary));
                mailTabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                assignAccountContainer.setVisibility(View.GONE);
                accountInput.setVisibility(View.VISIBLE);
                accountInput.setHint(R.string.epaysdk_sac_input_email);
                // Free text with no length cap, for email addresses.
                configureAccountInput(false);

                passwordInput.setVisibility(View.VISIBLE);
                smsContainer.setVisibility(View.GONE);
                smsPasswordSwitch.setVisibility(View.GONE);
                forgetPasswordText.setVisibility(View.VISIBLE);
                break;
            }
            case VIEW_TYPE_MOBILE: {
                tabContainer.setVisibility(View.VISIBLE);
                mobileTabFlag.setVisibility(View.VISIBLE);
                mobileTabText.setTextColor(getResources().getColor(R.color.epaysdk_v2_high_primary));
                mobileTabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                mailTabFlag.setVisibility(View.GONE);
                mailTabText.setTextColor(getResources().getColor(R.color.epaysdk_v2_low_primary));
                mailTabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                assignAccountContainer.setVisibility(View.GONE);
                accountInput.setVisibility(View.VISIBLE);
                accountInput.setHint(R.string.epaysdk_sac_input_phone);
                // Limits typing to at most 11 characters made of digits, '*' and space.
                configureAccountInput(true);

                passwordInput.setVisibility(View.VISIBLE);
                smsContainer.setVisibility(View.GONE);
                smsPasswordSwitch.setVisibility(pwdLoginEnabled ? View.VISIBLE : View.GONE);
                smsPasswordSwitch.setText(R.string.epaysdk_sac_use_sms_login);
                forgetPasswordText.setVisibility(View.VISIBLE);
                break;
            }
            case VIEW_TYPE_MOBILE_SMS: {
                if (!pwdLoginEnabled) {
                    switchViewType(VIEW_TYPE_MOBILE);
                    return;
                }
                tabContainer.setVisibility(View.VISIBLE);
                mobileTabFlag.setVisibility(View.VISIBLE);
                mobileTabText.setTextColor(getResources().getColor(R.color.epaysdk_v2_high_primary));
                mobileTabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                mailTabFlag.setVisibility(View.GONE);
                mailTabText.setTextColor(getResources().getColor(R.color.epaysdk_v2_low_primary));
                mailTabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                assignAccountContainer.setVisibility(View.GONE);
                accountInput.setVisibility(View.VISIBLE);
                accountInput.setHint(R.string.epaysdk_sac_input_phone);
                configureAccountInput(true);

                passwordInput.setVisibility(View.GONE);
                smsContainer.setVisibility(View.VISIBLE);
                smsPasswordSwitch.setVisibility(View.VISIBLE);
                smsPasswordSwitch.setText(R.string.epaysdk_sac_use_pwd_login);
                forgetPasswordText.setVisibility(View.GONE);
                break;
            }
        }

        resetInputs();
        this.viewType = viewType;
    }

    private void confirmLogin() {
        // Uses the typed account, or the assigned one when nothing was typed. Both callbacks
        // dismiss loading and forward to the switch-account controller if it is still registered:
        // the response data, cast to String, on success, or a BaseEvent built from the code and
        // message on failure.
        LoadingHandler.getInstance().showLoading(getActivity());

        String account = accountText;
        if (TextUtils.isEmpty(account)) {
            account = assignLoginAccount;
        }

        PayFlow.PayCallback callback = new PayFlow.PayCallback() {

            @Override
            public void onSuccess(Object bizResponseData) {
                LoadingHandler.getInstance().dismissLoading(getActivity());
                SwitchAccountController controller = (SwitchAccountController) ControllerRouter.getController("switchAccount");
                if (controller != null) {
                    controller.onSwitchResult(getActivity(), (String) bizResponseData);
                }
            }


            @Override
            public void fail(String code, String error) {
                LoadingHandler.getInstance().dismissLoading(getActivity());
                SwitchAccountController controller = (SwitchAccountController) ControllerRouter.getController("switchAccount");
                if (controller != null) {
                    controller.deal(new BaseEvent(code, error, getActivity()));
                }
            }
        };
        // isMobileMode is true for all four phone types and false for mail and assigned-user
        // password.
        UrsLoginFlow flow = new UrsLoginFlow(getActivity(), account, passwordText, smsCodeText, sessionKey, isMobileMode());
        flow.start(callback);
    }

    private void bindViews(View v) {
        FragmentTitleBar ftb = v.findViewById(R.id.ftb);
        setupTitleBar(ftb);
        tabContainer = v.findViewById(R.id.llTabContanier);
        mobileTabText = v.findViewById(R.id.tvTabMobileLogin);
        mobileTabFlag = v.findViewById(R.id.vMobileFlag);
        mailTabText = v.findViewById(R.id.tvTabMailLogin);
        mailTabFlag = v.findViewById(R.id.vMailFlag);
        assignAccountContainer = v.findViewById(R.id.llAssignAccountContainer);
        assignAccountText = v.findViewById(R.id.tvAssignAccount);
        accountInput = v.findViewById(R.id.etAccount);
        // Caps the suggestion drop-down at 200dp.
        accountInput.setDropDownHeight(UiUtil.dp2px(getContext(), 200));
        accountInput.setDropDownBackgroundResource(R.drawable.epaysdk_bg_dialog);
        passwordInput = v.findViewById(R.id.etPwd);
        smsContainer = v.findViewById(R.id.rlSmsContainer);
        sendSmsButton = v.findViewById(R.id.btnSendSms);
        smsCodeInput = v.findViewById(R.id.etInputSms);
        confirmButton = v.findViewById(R.id.btnConfirm);
        smsPasswordSwitch = v.findViewById(R.id.tvSmsPwdSwitch);
        forgetPasswordText = v.findViewById(R.id.tvForgetPwd);
        // Confirm starts disabled until the watchers see valid input.
        confirmButton.setEnabled(false);
    }

    private void setupTitleBar(FragmentTitleBar ftb) {
        // Back exits only through AccountManagerActivity; in any other host the click is tracked
        // but nothing else happens.
        ftb.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("backButtonClicked", null);
                FragmentActivity activity = getActivity();
                if (activity instanceof AccountManagerActivity) {
                    ((AccountManagerActivity) activity).handleUserExit();
                }
            }
        });
    }

    /**
     * Phone mode gives a numeric keyboard, keys limited to digits, '*' and space, and at most 11
     * characters. Other mode gives plain text with no key listener set and a length limit of
     * Integer.MAX_VALUE.
     */
    private void configureAccountInput(boolean mobileMode) {
        String allowed;
        int inputType;
        int maxLength;
        List<InputFilter> filters = new ArrayList<>();
        if (mobileMode) {
            allowed = "0123456789* ";
            inputType = InputType.TYPE_CLASS_NUMBER;
            maxLength = 11;
        } else {
            allowed = null;
            inputType = InputType.TYPE_CLASS_TEXT;
            maxLength = Integer.MAX_VALUE;
        }
        accountInput.setInputType(inputType);
        if (!TextUtils.isEmpty(allowed)) {
            accountInput.setKeyListener(DigitsKeyListener.getInstance(allowed));
        }

        // setFilters replaces the field's filters, so switching modes never stacks length limits.
        filters.add(new InputFilter.LengthFilter(maxLength));
        accountInput.setFilters(filters.toArray(new InputFilter[0]));
    }

    private TextWatcher createInputWatcher(final int inputId) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputId == INPUT_ID_ACCOUNT && viewType == VIEW_TYPE_MAIL) {
                    accountInput.setAdapter(suggestAdapter);
                } else {
                    accountInput.setAdapter(null);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (inputId) {
                    case INPUT_ID_ACCOUNT:
                        accountText = s.toString().replaceAll("", "");
                        break;
                    case INPUT_ID_PASSWORD:
                        passwordText = s.toString();
                        break;
                    case INPUT_ID_SMS_CODE:
                        smsCodeText = s.toString();
                        break;
                }
                // Runs after the cache update so the confirm state uses the new text for the
                // current view type.
                updateConfirmEnabled();
            }
        };
    }

    private void collectSmsLogin() {
        // Sends an empty JSON body to the collect endpoint with no callback.
        HttpClient.startRequest("collect_sms_login.htm", new JsonBuilder().build(), false, getActivity(), null);

    }

    private void trackEvent(String name, Map<String, String> attr) {
        // Every event from this screen is tagged with the pay category and the ursAccountWindow
        // page.
        DATrackUtil.trackEvent(name, "pay", "ursAccountWindow", attr);
    }

    private void forgetPassword() {
        // Picks the recovery page by account kind. The mail view, or any account containing '@',
        // opens the mail URL from SwitchAccountConfig; anything else opens the phone URL. Each
        // falls back to a fixed address when the config returns null. For example, an assigned
        // account with '@' shown in a password view still opens the mail page.
        String account = accountText;
        if (TextUtils.isEmpty(account)) {
            account = assignLoginAccount;
        }

        SwitchAccountConfig config = SwitchAccountConfig.query();
        String webUrl;
        if (isMailMode() || (account != null && account.contains("@"))) {
            webUrl = config.getMailUrl();
            if (webUrl == null) {
                webUrl = "https://accounts.example/getpasswd/RetakePassword.jsp";
            }
        } else {
            webUrl = config.getPhonelUrl();
            if (webUrl == null) {
                webUrl = "https://security.accounts.example/ydaq/welcome?module=offlinePasswordFind";
            }
        }
        WebViewActivity.launch(getContext(), webUrl);
    }

    /**
     * True for both the typed and the assigned phone types; false for mail and for assigned-user
     * password.
     */
    private boolean isMobileMode() {
        return viewType == VIEW_TYPE_MOBILE
                || viewType == VIEW_TYPE_MOBILE_SMS
                || viewType == VIEW_TYPE_ASSIGN_MOBILE_PASSWORD
                || viewType == VIEW_TYPE_ASSIGN_MOBILE_SMS;
    }

    private boolean isMailMode() {
        return viewType == VIEW_TYPE_MAIL;
    }

    /**
     * Only the typed phone types count as the mobile tab, since the assigned types show no tabs.
     */
    private boolean isMobileTab() {
        return viewType == VIEW_TYPE_MOBILE || viewType == VIEW_TYPE_MOBILE_SMS;
    }
}
