/*
 * Singleton that connects the app to the URS login SDK. Its static hooks (dialog, delegate, token
 * provider, event listener and others) are set by the host app, and each static forwarder does
 * nothing or returns false or null when its hook is unset. On the instance side, initSdk must run
 * first: it binds the context, stores the params and config builder, and starts creating the SDK
 * asynchronously, and success or failure updates the two init flags. Each login or token flow
 * stores its callback in the shared loginCallback field, shows a loading dialog, and calls
 * URSdk.attach. The result then reaches that field or the flow's callback, and the dialog is
 * hidden. finishLogin both notifies the callback and saves the account through UrsAccountManager.
 */
package com.netease.cbg.urssdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;
import com.netease.cbgbase.common.LogHelper;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;
import com.netease.loginapi.expose.vo.URSErrorInfo;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.loginapi.privacy.PrivacyLevel;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.urs.android.sfl.OnePassSdkConfig;
import com.netease.urs.android.sfl.OnePassSdkFactory;
import com.netease.urs.model.URSConfig;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import loginstatus.LoginStatusHelper;
import dialog.DialogFactory;
import app.setting2.ReactBundleSetting;

public class URSdkHelper {
    /**
     * Host-supplied hooks held statically, so they apply to every caller regardless of which
     * instance or activity is current.
     */
    public static IntentLauncher intentLauncher;
    public static ThirdPartyLoginHandler thirdPartyLoginHandler;
    public static DialogHandler dialogHandler;
    public static UiDelegate uiDelegate;
    public static UiEventListener eventListener;
    public static TokenProvider tokenProvider;
    public static UiMessageHandler messageHandler;
    /**
     * Key under which every URSdk.customize, attach and getConfig call in this class finds its SDK
     * instance.
     */
    public static String appId = "cbg";

    private LoginParams loginParams;
    public Context appContext;
    /**
     * Held weakly so the helper does not keep a finished activity alive; it is used to own the
     * loading dialog and to start the login activity.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Null until the SDK reports creation or reset; until then getSdkConfig builds from
     * configBuilder.
     */
    private NEConfig sdkConfig;
    /**
     * Kept after initSdk so getSdkConfig and resetConfig can rebuild the same configuration.
     */
    private NEConfig.NEConfigBuilder configBuilder;
    /**
     * Only one pending flow is tracked: checkToken, checkAccountToken, exchangeToken and
     * loginWithAccount each overwrite it. cancelLogin, failLogin and finishLogin always reach
     * whichever flow started last.
     */
    private LoginCallback loginCallback;
    private int logoResId = R.drawable.urs_logo;
    private int navigationIconResId = R.drawable.urs_ic_navigation_black_normal;
    private int retryCount = 3;
    private int dismissCode = -2;
    private int successCode = -2;
    private String emailPattern = "[a-zA-Z0-9.\\-_]{1,32}@[a-zA-Z0-9.\\-_]{1,32}\\.[A-Za-z]{2,4}";

    /**
     * Together with sdkInitializing, stops initSdk from starting a second async creation while one
     * is running or after one succeeded.
     */
    private boolean sdkInitialized = false;
    private boolean sdkInitializing = false;
    /**
     * Receives the result of an account login once, through notifyResultCallback.
     */
    private BoolCallback resultCallback;
    private boolean loadingDialogEnabled = true;
    private LoginStatusHelper captchaConfig;
    
    /**
     * Reused only while its owner activity is the currently bound one; see showLoading.
     */
    private Dialog loadingDialog;

    static {
        // Runs once, when the class is first loaded, so the handler is registered before any SDK
        // call made through this class.
        URSdk.addGlobalErrorHandler(new URSErrorHandler() {
            // Error type mask this handler is registered for; nothing is handled here
            @Override
            public int getErrorType() {
                return 7;
            }

            @Override
            public boolean handle(Context context, URSAPI urs, int error, int reason, int type, String info, Object custom) {
                return false;
            }
        });
    }

    /**
     * Private so that SingletonHolder's instance is the only one.
     */
    private URSdkHelper() {
    }

    public static URSdkHelper getInstance() {
        // The instance is created when SingletonHolder is first initialized, which the JVM does
        // exactly once.
        return SingletonHolder.get();
    }

    public ThirdPartyLoginHandler getThirdPartyLoginHandler() {
        return thirdPartyLoginHandler;
    }

    public static void setThirdPartyLoginHandler(ThirdPartyLoginHandler thirdPartyLoginHandler) {
        URSdkHelper.thirdPartyLoginHandler = thirdPartyLoginHandler;
    }

    public static void setDialogHandler(DialogHandler dialogHandler) {
        URSdkHelper.dialogHandler = dialogHandler;
    }

    public static void setEventListener(UiEventListener eventListener) {
        URSdkHelper.eventListener = eventListener;
    }

    public static void setUiDelegate(UiDelegate uiDelegate) {
        URSdkHelper.uiDelegate = uiDelegate;
    }

    public static void setTokenProvider(TokenProvider tokenProvider) {
        URSdkHelper.tokenProvider = tokenProvider;
    }

    public static void setMessageHandler(UiMessageHandler messageHandler) {
        URSdkHelper.messageHandler = messageHandler;
    }

    public static void logMessage(String message) {
        // Copied into a local so the null check and the call use the same listener even if the
        // static is reassigned in between.
        UiEventListener eventListener = URSdkHelper.eventListener;
        if (eventListener != null) {
            eventListener.onMessage(message);
        }
    }

    /** A URS call's failure, with the log of the call (perfLog) as the error's info. */
    public static void reportUrsError(URSAPI api, int code, String perfLog, int errorType, String message) {
        // Reorders the arguments for logError: perfLog becomes the info and errorType the type.
        logError(api, code, message, errorType, perfLog);
    }

    public static void logError(URSAPI urs, int error, String message, int type, String info) {
        UiEventListener eventListener = URSdkHelper.eventListener;
        if (eventListener != null) {
            eventListener.onError2(urs, error, message, type, info);
        }
    }

    public static boolean isAccountSwitchEnabled() {
        UiDelegate delegate = uiDelegate;
        // False when no delegate is set.
        return delegate != null && delegate.isAccountSwitchEnabled();
    }

    public static void showThirdPartyLogin(Activity activity, BoolCallback popup) {
        UiDelegate delegate = uiDelegate;
        if (delegate != null) {
            delegate.showThirdPartyLogin(activity, popup);
        }
    }

    public static void loginWithThirdParty(String type, String source, Activity activity, BoolCallback popup) {
        UiDelegate delegate = uiDelegate;
        if (delegate != null) {
            delegate.loginWithThirdParty(type, source, activity, popup);
        }
    }

    private static void onUrlSelected(ValueCallback2<String> callback, String url, DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored; only the URL from the server's error info is
        // handed on.
        callback.onValue(url);
    }

    public static void handleError(Activity activity, URSAPI ursapi, int error, int reason, String message, Object custom, ValueCallback2<String> processLinkCb) {
        // Server error details can come either as a URSErrorInfo or wrapped in a URSException. Any
        // other custom value leaves errorInfo null and goes straight to the SDK's default
        // handling.
        URSErrorInfo errorInfo = null;
        if (custom instanceof URSErrorInfo) {
            errorInfo = (URSErrorInfo) custom;
        } else if (custom instanceof URSException) {
            errorInfo = ((URSException) custom).getUrsErrorInfo();
        }
        if (errorInfo != null) {
            String link = errorInfo.getUrl();
            String content = errorInfo.getCnMsg();
            String button = errorInfo.getBtn();
            // The server supplied a link with a message and button text: let the caller open it
            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(button)) {
                UrsDialogHelper.showTwoButtonDialog(activity, content, button, (dialog, which) -> onUrlSelected(processLinkCb, link, dialog, which));
                return;
            }
        }
        // Reached when there is no error info or any of link, message or button is empty. For
        // example, a URL with an empty button text still ends up here.
        URSdk.customize(appId, null).build().processAllError(activity, ursapi, error, reason, message, custom);
    }

    public static boolean hasToken() {
        TokenProvider provider = tokenProvider;
        if (provider != null) {
            // Without a provider there is never a token: hasToken is false and getToken returns
            // null.
            return provider.hasToken();
        }
        return false;
    }

    public static String getToken() {
        TokenProvider provider = tokenProvider;
        if (provider != null) {
            return provider.getToken();
        }
        return null;
    }

    public static JSONArray getThirdPartyLoginList() {
        UiDelegate delegate = uiDelegate;
        if (delegate != null) {
            return delegate.getThirdPartyLoginList();
        }
        return null;
    }

    public static boolean isThirdPartyLoginEnabled() {
        UiDelegate delegate = uiDelegate;
        return delegate != null && delegate.isThirdPartyLoginEnabled();
    }

    public static void addThirdPartyLoginView(LinearLayout layout) {
        UiDelegate delegate = URSdkHelper.uiDelegate;
        if (delegate != null) {
            delegate.addView(layout);
        }
    }

    public static void bindThirdPartyView(View view, ThirdLoginUrsAccountInfo info) {
        UiDelegate delegate = URSdkHelper.uiDelegate;
        if (delegate != null) {
            delegate.bindThirdPartyView(view, info);
        }
    }

    private void onSdkCreated(LoginParams params, SDKLaunchMode mode) {
        // The config is stored first because checkLoginIdChanged, at the end, reads it through
        // getSdkConfig.
        sdkConfig = URSdk.getConfig(appId);
        URSdk.customize(appId, null).build().requestInitMobApp();
        initOnePass(params);
        // The flags are set only after the mobile-app init request and OnePass init, so getLoginId
        // switches to the SDK's id once the created SDK has been set up.
        sdkInitialized = true;
        sdkInitializing = false;
        checkLoginIdChanged();
    }

    private void onSdkInitFailed(SDKLaunchMode mode, String message, Exception e) {
        // Both flags are cleared so that a later initSdk call can try again.
        sdkInitialized = false;
        sdkInitializing = false;
        if (eventListener != null) {
            eventListener.onError2(URSAPI.SDK_INIT, 0, "SDK 初始化失败" ,0, message);
        }
    }

    private void onSdkReset(SDKLaunchMode mode) {
        // Refreshes the stored config and clears saved account state, but leaves the init flags
        // unchanged.
        sdkConfig = URSdk.getConfig(appId);
        UrsAccountManager.getInstance(appContext).reset();
    }

    private void initOnePass(LoginParams params) {
        // OnePass is initialized only when a key was given; with a null or empty key it is
        // skipped.
        if (!TextUtils.isEmpty(params.onePassKey)) {
            OnePassSdkFactory.init(params.product, new OnePassSdkConfig(params.onePassKey));
            LogHelper.k("OnePassSdk", "OnePassSdkFactory.init");
        }
    }

    public void initSdk(Context context, LoginParams params) {
        // The context, params and builder are updated before the guard, so a repeat call still
        // rebinds the activity and replaces the config even though the SDK is not created again.
        bindContext(context);
        loginParams = params;
        configBuilder = new NEConfig.NEConfigBuilder()
                .product(params.product).setPrivacyLevel(PrivacyLevel.STRICT)
                .setLocalSecurityMode(URSConfig.LocalSecurityMode.PERFORMANCE_PREFER)
                .accessId(params.accessId).setUrsServerPublicDatPath(params.serverPublicDatPath)
                .setUrsClientPrivateDatPath(params.clientPrivateDatPath).setAppSign(params.appSign)
                .setHttpDnsEnable(true);
        if (sdkInitialized || sdkInitializing) {
            return;
        }
        // Marked before the async call so that a second initSdk made before a callback arrives
        // returns early.
        sdkInitializing = true;
        try {
            // The success and failure lambdas route to onSdkCreated and onSdkInitFailed, which own
            // the flag updates from here on.
            URSdk.createAPIAsync(appContext, true, configBuilder.build(), mode -> onSdkCreated(params,mode), (mode,msg,e) -> onSdkInitFailed(mode,msg,e));
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a synchronous throw from createAPIAsync. The flags are reset as on async
            // failure, and the stack trace goes into the reported message.
            sdkInitialized = false;
            sdkInitializing = false;
            if (eventListener != null) {
                eventListener.onError2(URSAPI.SDK_INIT, 0, "SDK 初始化失败" + Log.getStackTraceString(e) ,0, "");
            }
        }
    }

    public void resetConfig() {
        // Resets the SDK's config through a freshly built default NEConfig, then reports an
        // SDK_INIT event each time it is called.
        NEConfig config = new NEConfig.NEConfigBuilder().build();
        config.reset();
        if (eventListener != null) {
            eventListener.onError2(URSAPI.SDK_INIT, 0, "SDK resetConfig 不应该应该被调用", 0, "");
        }
        if (appContext != null) {
            // Recreates the API with the builder from initSdk, so initSdk must have run. There is
            // no failure callback, and success goes to onSdkReset.
            URSdk.createAPIAsync(appContext,true,configBuilder.build(),mode -> onSdkReset(mode),null);
        }
    }

    /** Told of the URS login pages' show/resume/pause, so they are tracked like the app's pages. */
    private login.LoginPageListener pageListener;

    public void setPageListener(login.LoginPageListener pageListener) {
        this.pageListener = pageListener;
    }

    public login.LoginPageListener getPageListener() {
        return pageListener;
    }

    public void bindContext(Context context) {
        // The application context is always stored, whatever is passed in; only an Activity also
        // becomes activityRef.
        appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
            if (context instanceof LifecycleOwner) {
                Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
                // Each call adds a new observer to that activity's lifecycle. On its destroy, the
                // loading dialog is hidden and dropped if that activity owned it, so the next
                // showLoading builds a fresh one.
                lifecycle.addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            hideLoading();
                            if (loadingDialog != null && loadingDialog.getOwnerActivity() == source) {
                                loadingDialog = null;
                            }
                        }
                    }
                });
            }
        }
    }

    public String getProductId() {
        // Needs initSdk first, since loginParams is null until then.
        return loginParams.product;
    }

    public String getAccountId() {
        return UrsAccountManager.getInstance(appContext).getCurrentAccountName();
    }

    public void getWebTicket(String siteUrl, WebTicketCallback callback) {
        // Fails early with the token-check error code when no account is current.
        // getCurrentAccount is called again on the other branch, refreshing the device id each
        // time.
        if (getCurrentAccount() == null) {
            callback.onFailure(ErrorInfo.ERR_URS_TOKEN_CHECK_400.errorCode, "");
            logError(URSAPI.AQUIRE_WEB_TICKET, ErrorInfo.ERR_URS_TOKEN_CHECK_400.errorCode, "info == null", 0, "");
        } else {
            requestWebTicket(siteUrl, "http://reg.163.com/error.jsp", "163.com", getCurrentAccount().token, callback);
        }
    }

    public void requestWebTicket(String siteUrl, String sitPath, String domain, String token, WebTicketCallback callback) {
        // Shown before the request, and hidden on both the error path and the success path.
        showLoading();
        URSdk.attach(appId, new URSAPICallback() {
            @Override
            public void onError(URSAPI api, int error, int reason, int type, String info, Object custom, Object extra) {
                // The URS reason, not the error, is the code the caller receives.
                callback.onFailure(reason, "" + custom);
                // The token itself is never logged, only "empty" or "***". For example, token
                // "abc" is logged as "***".
                logError(api, reason, custom + ";token = " + (TextUtils.isEmpty(token) ? "empty" : "***"), error, info);
                hideLoading();
            }

            @Override
            public void onSuccess(URSAPI api, Object custom, Object extra) {
                // The SDK's custom result is expected to be a WebTicket here; the cast throws if
                // it is not.
                callback.onSuccess2((WebTicket) custom);
                hideLoading();
            }
        }).aquireWebTicket(siteUrl, sitPath, domain, token);
    }

    public void checkToken(String token, TokenCheckCallback callback) {
        // Stored before the lookup so that finishLoginWithoutPassword on success reaches this
        // callback through the shared field.
        loginCallback = callback;
        // Only tokens of accounts already saved by UrsAccountManager can be checked; any other
        // token fails at once without a request.
        UrsAccountInfo account = UrsAccountManager.getInstance(appContext).findAccount(token);
        if (account == null) {
            callback.onFailure(ErrorInfo.ERR_URS_TOKEN_CHECK_400.errorCode, "");
            logError(URSAPI.CHECK_TOKEN, ErrorInfo.ERR_URS_LOGIN_401.errorCode, "info == null", 0, "");
            return;
        }

        showLoading();
        URSdk.attach(appId, new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object custom, Object extra) {
                // Success goes through finishLogin, which notifies loginCallback (not necessarily
                // this callback, if another flow replaced it) and saves the account.
                finishLoginWithoutPassword(account);
                hideLoading();
            }

            @Override
            public void onError(URSAPI api, int error, int reason, int type, String info, Object custom, Object extra) {
                callback.onFailure(reason, "" + custom);
                logError(api, reason, custom + "", error, info);
                hideLoading();
            }
        }).requestCheckToken(account.accountType, account.token);
    }

    public void checkAccountToken(UrsAccountInfo account, TokenCheckCallback callback) {
        loginCallback = callback;
        // A null account or an empty token fails before any request is made.
        if (account == null || TextUtils.isEmpty(account.token)) {
            callback.onFailure(ErrorInfo.ERR_URS_TOKEN_CHECK_400.errorCode, "");
            logError(URSAPI.CHECK_TOKEN, ErrorInfo.ERR_URS_LOGIN_401.errorCode, "info == null", 0, "");
            return;
        }

        showLoading();
        URSdk.attach(appId, new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object custom, Object extra) {
                finishLoginWithoutPassword(account);
                hideLoading();
            }

            @Override
            public void onError(URSAPI api, int error, int reason, int type, String info, Object custom, Object extra) {
                callback.onFailure(reason, "" + custom);
                logError(api, reason, custom + "", error, info);
                hideLoading();
            }
        }).requestCheckToken(account.accountType, account.token);
    }

    public void exchangeToken(String appid, String accountId, LoginCallbackAdapter callback) {
        // Stored in the shared field, although this flow's own results go directly to callback.
        loginCallback = callback;
        showLoading();
        URSdk.attach(appId, new URSAPICallback() {
            @Override
            public void onError(URSAPI api, int error, int reason, int type, String info, Object custom, Object extra) {
                callback.onFailure(reason, "" + custom);
                logError(api, reason, custom + "", error, info);
                hideLoading();
            }

            @Override
            public void onSuccess(URSAPI api, Object custom, Object extra) {
                // The account type is unknown until update fills the fields from the SDK result.
                // This account is passed to the callback but not saved by this helper.
                UrsAccountInfo accountInfo = new UrsAccountInfo(LoginOptions.AccountType.UNKNOWN);
                accountInfo.update(custom);
                callback.onLoginSuccess(accountInfo);
                hideLoading();
            }
        }).exchangeTokenByCrossAppTicket(appid, accountId);
    }

    /**
     * Does nothing when disabled. The dialog is created from the bound activity and reused while
     * that activity stays bound. It is not cancelable, so it cannot be dismissed mid-request. Any
     * exception from show is ignored.
     */
    private void showLoading() {
        if (!loadingDialogEnabled) {
            return;
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        // A new dialog is built when there is none or when a different activity owns it. With no
        // live activity and no dialog, loadingDialog stays null, and show throws inside the try
        // below.
        if (activity != null && (loadingDialog == null || loadingDialog.getOwnerActivity() != activity)) {
            loadingDialog = DialogFactory.createDialog(activity);
            loadingDialog.setCancelable(false);
            loadingDialog.setOwnerActivity(activity);
        }
            try {
                loadingDialog.show();
            }catch (Exception ignore){}
        }

    public void hideLoading() {
        // The same flag gates hiding. Turning it off while a dialog is showing leaves that dialog
        // up.
        if (!loadingDialogEnabled) {
            return;
        }
        try {
            // Dismisses whatever dialog is stored, whichever activity owns it. A null dialog
            // throws and the exception is ignored.
            loadingDialog.dismiss();
        } catch (Exception ignore) {

        }
    }

    public String getLoginId() {
        if (!sdkInitialized) {
            // Before init completes, the last persisted login id is returned instead of asking the
            // SDK.
            return ReactBundleSetting.getInstance().lastUrsLoginId.read();
        }
        return getSdkConfig().getId();
    }

    private void checkLoginIdChanged() {
        NEConfig config = getSdkConfig();
        String newUrsLoginId = config.getId();
        String lastUrsLoginId = ReactBundleSetting.getInstance().lastUrsLoginId.read();
        // Acts only when both ids are non-empty and different. For example, last "A" and new "B"
        // report an event and persist "B". An empty last id persists nothing here.
        if (!TextUtils.isEmpty(newUrsLoginId)
                && !TextUtils.isEmpty(lastUrsLoginId)
                && !TextUtils.equals(newUrsLoginId, lastUrsLoginId)) {
            if (eventListener != null) {
                eventListener.onError2(URSAPI.SDK_INIT, 0, "urs_login_id_change" ,0, "newUrsLoginId = " + newUrsLoginId + ", lastUrsLoginId = " + lastUrsLoginId);
            }
            ReactBundleSetting.getInstance().lastUrsLoginId.write(newUrsLoginId);
        }
    }

    public NEConfig getSdkConfig() {
        if (sdkConfig == null) {
            // Builds a new NEConfig on every call until sdkConfig is set. If initSdk has not run,
            // configBuilder is null and this throws.
            return configBuilder.build();
        } else {
            return sdkConfig;
        }
    }

    public static URSCaptchaConfiguration createCaptchaConfiguration(Activity activity) {
        // The captcha timeout is set to 10 * 1000, that is 10000.
        CaptchaConfiguration.Builder builder = new CaptchaConfiguration.Builder()
                .timeout(10 * 1000);
        return URSCaptchaConfiguration.createCaptchaConfigurationBuilder(builder, activity);
    }

    public UrsAccountInfo getCurrentAccount() {
        UrsAccountInfo info =  UrsAccountManager.getInstance(appContext).getCurrentAccount();
        if (info != null) {
            // Fills in the device id on the returned account before any caller reads it.
            info.refreshUrsDevIdIfNotExist();
        }
        return info;
    }

    public final void loginWithAccount(String account, AccountLoginCallback callback) {
        // When the subclass reports its result through the BoolCallback it was given, the result
        // is passed on to the callback set by setResultCallback.
        callback.setResultCallback(this::notifyResultCallback);
        loginCallback = callback;
        Intent intent = new Intent(appContext, UrsLoginActivity.class);
        // NEW_TASK is needed when the intent is started from the application context, the fallback
        // below. It is set in both cases.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_to_login_account", account);
        // These extras tell UrsLoginActivity which account to prefill and its account type.
        intent.putExtra("key_to_login_account_type", 1);
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().startActivity(intent);
        } else {
            appContext.startActivity(intent);
        }
    }

    public final void setResultCallback(BoolCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    // Delivers the result once and drops the pending callback
    private void notifyResultCallback(boolean success) {
        if (resultCallback != null) {
            resultCallback.onResult(success);
            resultCallback = null;
        }
    }

    public final void cancelLogin() {
        if (loginCallback != null) {
            loginCallback.onCancel();
        }
    }

    public final void failLogin(int code, String message) {
        if (loginCallback != null) {
            loginCallback.onFailure(code, message);
        }
    }

    public final void finishLogin(UrsAccountInfo accountInfo, boolean inputPassword) {
        // Set before the callback runs so that the callback sees whether a password was entered.
        accountInfo.loginWithPassword = inputPassword;
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(accountInfo);
        }
        // Saved even when no loginCallback is set, and only after the callback has returned.
        UrsAccountManager.getInstance(appContext).saveAccount(accountInfo);
    }

    public final void finishLoginWithoutPassword(UrsAccountInfo accountInfo) {
        finishLogin(accountInfo, false);
    }

    public final void finishLoginWithIndex(UrsAccountInfo accountInfo) {
        // The current account is cleared and a new index is allocated before notifying. Unlike
        // finishLogin, the account is not saved here.
        UrsAccountManager.getInstance(appContext).clearCurrentAccount();
        accountInfo.index = UrsAccountManager.getInstance(appContext).allocateIndex();
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(accountInfo);
        }
    }

    public final void showToast(Activity activity, String type, String message) {
        if (eventListener != null) {
            // Nothing is shown here; the type and message are forwarded to the event listener,
            // which decides what to display.
            eventListener.onActivityAction(activity, type, message);
        }
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSuccessCode(int successCode) {
        this.successCode = successCode;
    }

    public URSdkHelper setLogoResId(int logoResId) {
        this.logoResId = logoResId;
        return this;
    }

    public void setDismissCode(int dismissCode) {
        this.dismissCode = dismissCode;
    }

    public LoginParams getLoginParams() {
        return loginParams;
    }

    public void setCaptchaConfig(LoginStatusHelper captchaConfig) {
        this.captchaConfig = captchaConfig;
    }

    public void setLoadingDialogEnabled(boolean enabled) {
        this.loadingDialogEnabled = enabled;
    }

    public void clearThirdPartyLoginHandler(){
        thirdPartyLoginHandler = null;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setNavigationIconResId(int navigationIconResId) {
        this.navigationIconResId = navigationIconResId;
    }

    public int getNavigationIconResId() {
        return navigationIconResId;
    }

    public String getEmailPattern() {
        return emailPattern;
    }

    public int getDismissCode() {
        return dismissCode;
    }

    public LoginStatusHelper getCaptchaConfig() {
        return captchaConfig;
    }

    /**
     * Fluent parameter holder read by initSdk and initOnePass. Every field is passed to the SDK
     * config builder except onePassKey, which is optional.
     */
    public static class LoginParams {
        public String product;
        public String serverPublicDatPath;
        public String clientPrivateDatPath;
        public String onePassKey;
        public String accessId;
        public String appSign;

        public LoginParams setAccessId(String accessId) {
            this.accessId = accessId;
            return this;
        }

        public LoginParams setProduct(String product) {
            this.product = product;
            return this;
        }

        public LoginParams setAppSign2(String appSign) {
            this.appSign = appSign;
            return this;
        }

        public LoginParams setOnePassKey(String onePassKey) {
            this.onePassKey = onePassKey;
            return this;
        }

        public LoginParams setClientPrivateDatPath(String clientPrivateDatPath) {
            this.clientPrivateDatPath = clientPrivateDatPath;
            return this;
        }

        public LoginParams setServerPublicDatPath(String serverPublicDatPath) {
            this.serverPublicDatPath = serverPublicDatPath;
            return this;
        }
    }

    /** The web ticket of the signed-in account for a site (the URS cookie of a web page). */
    public interface UserTicketCallback {
        void onSuccess(WebTicket webTicket);

        void onFailure(int code, String message);
    }

    /**
     * Result of getWebTicket and requestWebTicket. The failure code is either the URS reason or
     * the token-check error code.
     */
    public interface WebTicketCallback {
        void onSuccess2(WebTicket webTicket);

        void onFailure(int code, String message);
    }

    /**
     * The callback shared by every login and token flow through the loginCallback field.
     */
    public interface LoginCallback {
        void onLoginSuccess(UrsAccountInfo accountInfo);

        void onCancel();

        void onFailure(int code, String message);
    }

    /**
     * Adds a do-nothing onCancel, so subclasses implement only success and failure.
     */
    public static abstract class LoginCallbackAdapter implements LoginCallback {

        @Override
        public void onCancel() {

        }
    }

    public static abstract class TokenCheckCallback extends LoginCallbackAdapter {
    }

    /**
     * Turns a successful login into onAccountLogin, also passing the BoolCallback that
     * loginWithAccount wired in. It is null if loginWithAccount did not wire one.
     */
    public static abstract class AccountLoginCallback extends LoginCallbackAdapter {

        private BoolCallback resultCallback;

        public AccountLoginCallback() {
        }

        @Override
        public void onLoginSuccess(UrsAccountInfo accountInfo) {
            onAccountLogin(accountInfo, resultCallback);
        }

        public abstract void onAccountLogin(UrsAccountInfo accountInfo, BoolCallback resultCallback);

        public void setResultCallback(BoolCallback resultCallback) {
            this.resultCallback = resultCallback;
        }
    }

    public interface ThirdPartyLoginHandler {

        /**
         * The popup callback is run by the implementation; the account may be null.
         */
        void login(@NonNull Activity activity, @NonNull ActionCallback popup, @Nullable UrsAccountInfo ursAccountInfo);

        boolean isEnabled();
    }

    public interface UiEventListener {
        void onMessage(String message);

        void onActivityAction(Activity activity, String type, String message);

        void onViewAction(View view, String eventType, String label);

        /**
         * The sink for every error this class reports: the API, a code, a message, a type and
         * extra info, in that order.
         */
        void onError2(URSAPI api, int subCode, String description, int descriptionIntCode, String extra);
    }

    public interface UiMessageHandler {
        void showMessage(Activity activity, String message);
        void showConfirmDialog(Activity activity, CharSequence message, DialogInterface.OnClickListener positiveListener);
    }

    public interface DialogHandler {
        /**
         * The only path by which SmsVerifyHelper shows its limit dialog.
         */
        void showDialog(Activity activity, DialogOptions options);

        class DialogOptions {
            public String title;
            public CharSequence message;
            public String positiveText;
            public String negativeText;
            public DialogInterface.OnClickListener positiveListener;
            public DialogInterface.OnClickListener negativeListener;
            public boolean cancelable;
        }
    }
    public interface BoolCallback {
        void onResult(boolean success);
    }

    public interface TokenProvider {
        String getToken();
        boolean hasToken();
    }

    public interface UiDelegate {
        boolean isAccountSwitchEnabled();
        void showThirdPartyLogin(Activity activity, BoolCallback popup);
        void loginWithThirdParty(String type, String source, Activity activity, BoolCallback popup);
        JSONArray getThirdPartyLoginList();
        boolean isThirdPartyLoginEnabled();
        void addView(LinearLayout view);
        void bindThirdPartyView(View view, ThirdLoginUrsAccountInfo ursAccountInfo);
    }

    public interface IntentLauncher {
        void launch(Intent intent);
    }

    /**
     * Receives the link that handleError passes on when the user picks the server's button.
     */
    public interface ValueCallback2<T>{
        void onValue(T value);
    }

    private static class SingletonHolder {
        /**
         * Created during the holder's class initialization, which getInstance triggers on its
         * first call.
         */
        private static URSdkHelper instance = new URSdkHelper();

        static URSdkHelper get() {
            return instance;
        }
    }
}
