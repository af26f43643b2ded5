/*
 * Base screen for confirming an action with a code sent to the user's phone. It binds the shared
 * layout, enables the confirm button only while the code field has text, and leaves sending and
 * checking the code to subclasses through requestCaptcha and submitCaptcha. The change-mobile link
 * runs startEpayBinding, which takes one of two paths. Either it launches the product's pay flow
 * and sets pendingBindResult, so the next onResume re-reads the wallet mobile after a delay. Or it
 * fetches a signed context from the server and opens the Epay SDK's rephone flow, updating the
 * shown number when a success event arrives.
 */
package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import account.login.LoginManager;
import account.login.PayProductLauncher;
import account.login.VerifyCodeTimer;
import dranera.MainThreadErrorCatcher;

import org.json.JSONObject;

/**
 * 消息验证页面的基类
 */
public abstract class BaseMessageVerifyActivity extends CbgBaseActivity {

    /**
     * Shows the phone number; both binding paths in startEpayBinding overwrite it when a new
     * number comes back, and leave it untouched on failure.
     */
    protected TextView mobileText;
    protected TextView mobileLabel;
    protected TextView changeMobileView;
    protected TextView tipsView;
    protected EditText captchaEdit;
    protected TextView getCaptchaButton;
    /**
     * Never assigned in this class, so it stays null unless a subclass sets it.
     */
    protected VerifyCodeTimer verifyCodeTimer;

    protected Button confirmButton;

    /**
     * Never assigned here; it is handed as-is to EpayPayHelper.fetchFullWalletMobile when onResume
     * refreshes the number after a pending bind.
     */
    protected PayItem payItem;

    /**
     * Static hook shared by every instance. When it is non-null, each guarded method asks
     * ThunderUtil.canDrop whether to pass the call to dropVoid and return early instead of running
     * its own body.
     */
    public static Thunder hotfixThunder;

    /**
     * Read once in onCreate and used in startEpayBinding to choose between launching the product's
     * pay flow and the Epay SDK flow.
     */
    protected boolean useCurrentCbgMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the hook takes the call, super.onCreate and setContentView never run, so none of the
        // view fields are set.
        if (hotfixThunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, hotfixThunder, false, 22740)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, hotfixThunder, false, 22740);
                return;
            }
        }
        ThunderUtil.canTrace(22740);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_base_message_verify);

        // A missing extra yields false, which sends the change-mobile action down the Epay SDK
        // path.
        this.useCurrentCbgMobile = getIntent().getBooleanExtra("extra_is_current_use_cbg_mobile", false);
        this.mobileText = (TextView) findViewById(R.id.tv_mobile);
        this.mobileLabel = (TextView) findViewById(R.id.tv_mobile_label);
        this.changeMobileView = (TextView) findViewById(R.id.tv_change_mobile);
        this.tipsView = (TextView) findViewById(R.id.tv_tips2);
        this.getCaptchaButton = (TextView) findViewById(R.id.btn_get_captcha);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Confirming only forwards to the subclass; whether the button can be tapped is driven by
        // the text watcher on the code field.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 23135)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 23135);
                        return;
                    }
                }
                ThunderUtil.canTrace(23135);
                submitCaptcha();
            }
        });
        this.getCaptchaButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 23190)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 23190);
                        return;
                    }
                }
                ThunderUtil.canTrace(23190);
                // The click is logged first, then the subclass decides how to request a code.
                EventTracker.getInstance().trackEvent(v, ClickEvent.GET_CAPTCHA);
                requestCaptcha();
            }
        });
        this.captchaEdit = (EditText) findViewById(R.id.et_captcha);
        captchaEdit.addTextChangedListener(new TextWatcher() {
            public static Thunder thunder;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, argTypes, this, thunder, false, 22925)) {
                        ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, argTypes, this, thunder, false, 22925);
                        return;
                    }
                }
                ThunderUtil.canTrace(22925);
                // Any non-empty text, even a single character, enables confirm, and clearing the
                // field disables it again. Before the first edit, the button keeps whatever state
                // the layout gives it.
                if (TextUtils.isEmpty(s)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        changeMobileView.setOnClickListener(changeMobileClickListener);
    }

    /**
     * Initialised as a field during construction, so it already exists when onCreate attaches it
     * to the change-mobile view.
     */
    private View.OnClickListener changeMobileClickListener = new View.OnClickListener() {
        public static com.netease.cbg.kylin.model.Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 23175)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 23175);
                    return;
                }
            }
            ThunderUtil.canTrace(23175);
            EventTracker.getInstance().trackEvent(v, ClickEvent.CHANGE_MOBILE);
            startEpayBinding();
        }
    };

    /**
     * Set only on the useCurrentCbgMobile path of startEpayBinding and consumed once by the next
     * onResume.
     */
    protected boolean pendingBindResult = false;

    @Override
    protected void onResume() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22741)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22741);
            return;
        }
        ThunderUtil.canTrace(22741);
        super.onResume();
        // Cleared before the refresh is posted, so later resumes without a new bind do not fetch
        // again.
        if (pendingBindResult) {
            pendingBindResult = false;
            // The wallet number is fetched 500 ms after the screen resumes, not immediately.
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23523)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23523);
                        return;
                    }
                    ThunderUtil.canTrace(23523);
                    EpayPayHelper.fetchFullWalletMobile(currentProduct, getContext(), payItem, false, new ResultCallback<String>() {
                        public static com.netease.cbg.kylin.model.Thunder thunder;

                        @Override
                        public void onResult(boolean success, String value) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{boolean.class, String.class};
                                if (ThunderUtil.canDrop(new Object[]{new Boolean(success), value}, argTypes, this, thunder, false, 22907)) {
                                    ThunderUtil.dropVoid(new Object[]{new Boolean(success), value}, argTypes, this, thunder, false, 22907);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(22907);
                            // On failure, the number already on screen stays unchanged.
                            if (success) {
                                mobileText.setText(value);
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    protected void startEpayBinding() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22742)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22742);
            return;
        }
        ThunderUtil.canTrace(22742);
        // With the current product mobile in use, the product's own pay flow handles the change.
        // Its result is picked up later in onResume, not through a callback here.
        if (useCurrentCbgMobile) {
            PayProductLauncher.INSTANCE.launchProduct(BaseMessageVerifyActivity.this, currentProduct);
            // Set after the launch so that coming back to this screen triggers the delayed refresh
            // in onResume.
            pendingBindResult = true;
            return;
        }
        final UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(this);
        // Without a URS account, no request is sent and the user is asked to log in instead.
        if (accountInfo == null) {
            showLoginRequiredDialog();
            return;
        }
        Bundle params = new Bundle();
        params.putString("loginId", accountInfo.ursDevId);
        params.putString("loginToken", accountInfo.token);
        // Sends the account's device id and token to get the signed arguments the Epay SDK needs.
        currentProduct.getHttpClient().request("app-api/wallet.py?act=get_epay_sdk_ctx", UrlUtils.INSTANCE.bundleToStringMap(params), new BaseHttpCallback(this, true) {
            public static Thunder thunder;

            @SuppressLint("JSONGetValueError")
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 23681)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 23681);
                        return;
                    }
                }
                ThunderUtil.canTrace(23681);
                try {
                    // getString throws if either key is missing. The catch below then reports the
                    // error and the SDK flow never starts.
                    String epayArgs = jsonObject.getString("epay_args");
                    String sign = jsonObject.getString("sign");
                    EpayInitParams params = new EpayInitParams(UserCredentials.initWithToken(accountInfo.token, accountInfo.ursDevId, accountInfo.ursKey), epayArgs, sign);
                    // The global SDK params are set before the helper is built and cbgRePhone is
                    // called.
                    EpayHelper.initParams(params);
                    EpayHelper helper = new EpayHelper(new EpayCallBack() {
                        public static Thunder thunder;

                        @Override
                        public void result(EpayEvent epayEvent) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{EpayEvent.class};
                                if (ThunderUtil.canDrop(new Object[]{epayEvent}, argTypes, this, thunder, false, 22734)) {
                                    ThunderUtil.dropVoid(new Object[]{epayEvent}, argTypes, this, thunder, false, 22734);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(22734);
                            // Only successful events with this biztype act; every other event is
                            // ignored.
                            if (epayEvent.biztype == 950 && epayEvent.isSucc) {
                                // If the event carries no string, the success toast still shows
                                // but the displayed number does not change.
                                if (epayEvent.obj instanceof String) {
                                    mobileText.setText((String) epayEvent.obj);
                                }
                                ToastUtils.showToastText(getContext(), "绑定成功");
                            }
                        }
                    });
                    helper.cbgRePhone(getContext());
                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        });
    }

    /**
     * Called when the confirm button is tapped, which the text watcher allows only while the code
     * field is non-empty.
     */
    public abstract void submitCaptcha();

    /**
     * Called when the get-code button is tapped, after the click has been tracked.
     */
    public abstract void requestCaptcha();
}
