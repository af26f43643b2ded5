/*
 * Signs users in and out: static helpers either report success at once or open the login screen,
 * and one shared instance builds the account-service and app login/logout requests and carries out
 * logout. Opening login fills a CbgLoginOptions with the current server, then either hands it to a
 * CbgBaseActivity or starts LoginActivity with the callback stored on it. Logout queues a server
 * logout request (only for a product with a logged-in role that supports it) and an app logout
 * request through MultiRequestUtil, then clears local state via LoginInformation and notifies the
 * callback on the main thread. Most methods first check thunderState: when it is set and
 * ThunderUtil.canDrop accepts the call, ThunderUtil.drop or dropVoid handles it and the body is
 * skipped; otherwise canTrace is called and the body runs.
 */
package account.login;

import cookie.AppCookieJar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.PushHelper;
import com.netease.cbg.common.UrsLoginManager;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.module.login.third.ThirdLoginHelper;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.LoginInfoSettings;
import com.netease.cbg.urssdk.URSdkHelper.WebTicketCallback;
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.Singleton;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.xyqcbg.activities.LoginActivity;
import com.netease.xyqcbg.net.MultiRequestUtil;
import com.netease.xyqcbg.net.MultiResultListener;
import com.netease.xyqcbg.net.ResponseEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.LoginCallback;
import login.LoginListener;
import login.LogoutCallback;

/**
 * 简易登录模块
 */
public class LoginManager {
    /**
     * Checked at the start of most methods below; while it is null, every body runs directly and
     * ThunderUtil.canDrop is never consulted.
     */
    public static Thunder thunderState;

    /**
     * Holder behind getInstance; init() is the factory it calls to create the LoginManager that
     * the instance methods run on.
     */
    private static Singleton<LoginManager> instanceHolder = new Singleton<LoginManager>() {
        // The anonymous holder has its own thunderState, separate from LoginManager.thunderState,
        // and only this one decides whether init is handed to ThunderUtil.
        public static Thunder thunderState;

        @Override
        protected LoginManager init() {
            Thunder thunder = thunderState;
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25723)) {
                return (LoginManager) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 25723);
            }
            ThunderUtil.canTrace(25723);
            return new LoginManager();
        }
    };

    /**
     * Calls listener.onLoginSuccess synchronously when LoginInformation already has a logged-in
     * role, so listener must be non-null in that case; otherwise it opens the login flow with
     * listener as its LoginCallback.
     */
    public static void ensureLoggedIn(Context context, LoginListener listener) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, LoginListener.class};
            if (ThunderUtil.canDrop(new Object[]{context, listener}, clsArr, null, thunder, true, 25542)) {
                ThunderUtil.dropVoid(new Object[]{context, listener}, clsArr, null, thunderState, true, 25542);
                return;
            }
        }
        ThunderUtil.canTrace(25542);
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            listener.onLoginSuccess();
        } else {
            loginWithOptions(context, listener);
        }
    }

    public static LoginManager getInstance() {
        Thunder thunder = thunderState;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 25541)) {
            return (LoginManager) ThunderUtil.drop(new Object[0], null, null, thunderState, true, 25541);
        }
        ThunderUtil.canTrace(25541);
        return instanceHolder.get();
    }

    /**
     * Same flow as loginWithOptions but with a null callback, so the caller is not told the
     * result.
     */
    public static void login(Context context) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25543)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, thunderState, true, 25543);
                return;
            }
        }
        ThunderUtil.canTrace(25543);
        loginWithOptions(context, null);
    }

    /**
     * A CbgBaseActivity context runs the login itself with the options and listener. Any other
     * context gets the listener through LoginActivity's static setter, which is called before the
     * activity is started.
     */
    public static void startLoginActivity(Context context, CbgLoginOptions loginOptions, LoginCallback listener) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, CbgLoginOptions.class, LoginCallback.class};
            if (ThunderUtil.canDrop(new Object[]{context, loginOptions, listener}, clsArr, null, thunder, true, 25545)) {
                ThunderUtil.dropVoid(new Object[]{context, loginOptions, listener}, clsArr, null, thunderState, true, 25545);
                return;
            }
        }
        ThunderUtil.canTrace(25545);
        if (context instanceof CbgBaseActivity) {
            ((CbgBaseActivity) context).loginWithOptions(loginOptions, listener);
            return;
        }
        LoginActivity.setOnLoginSuccessListener(listener);
        Intent intent = new Intent(context, LoginActivity.class);
        // The options reach the screen as an Intent extra under the key key_login_option.
        intent.putExtra("key_login_option", loginOptions);
        context.startActivity(intent);
    }

    /**
     * Preselects the server the user is currently on: it comes from the activity's own product
     * when context is a CbgBaseActivity, otherwise from the default product if one exists. With
     * neither, the options carry no server.
     */
    public static void loginWithOptions(Context context, LoginCallback listener) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, LoginCallback.class};
            if (ThunderUtil.canDrop(new Object[]{context, listener}, clsArr, null, thunder, true, 25544)) {
                ThunderUtil.dropVoid(new Object[]{context, listener}, clsArr, null, thunderState, true, 25544);
                return;
            }
        }
        ThunderUtil.canTrace(25544);
        CbgLoginOptions options = new CbgLoginOptions();
        // Any exception while reading the server is only printed, so the login screen still opens,
        // just without a preselected server.
        try {
            if (context instanceof CbgBaseActivity) {
                options.setServer(((CbgBaseActivity) context).getCurrentProduct().getServerInfoStore().getCurrentServer());
            } else if (ProductContext.getDefaultFactory() != null) {
                options.setServer(ProductContext.getDefaultFactory().getServerInfoStore().getCurrentServer());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startLoginActivity(context, options, listener);
    }

    /**
     * Reads the token through a new UrsLoginManager for this context; nothing is cached in this
     * class.
     */
    public String getLoginToken(Context context) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, this, thunder, false, 25552)) {
                return (String) ThunderUtil.drop(new Object[]{context}, clsArr, this, thunderState, false, 25552);
            }
        }
        ThunderUtil.canTrace(25552);
        return new UrsLoginManager(context).getUrsToken();
    }

    @Nullable
    public UrsAccountInfo getUrsAccountInfo(Context context) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, this, thunder, false, 25553)) {
                return (UrsAccountInfo) ThunderUtil.drop(new Object[]{context}, clsArr, this, thunderState, false, 25553);
            }
        }
        ThunderUtil.canTrace(25553);
        return new UrsLoginManager(context).getCurrentAccount();
    }

    /**
     * Builds but does not send a logout request for one product's own server; appName selects that
     * product's network client through getOrCreateFactory, and logoutWithMessage passes the
     * default product's key.
     */
    public CbgHttpRequest buildServerLogoutRequest(Context context, String appName) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, appName}, clsArr, this, thunder, false, 25548)) {
                return (CbgHttpRequest) ThunderUtil.drop(new Object[]{context, appName}, clsArr, this, thunderState, false, 25548);
            }
        }
        ThunderUtil.canTrace(25548);
        Map<String, String> params = new HashMap<>();
        String pushToken = PushHelper.getDeviceToken();
        // Unlike the two app requests below, only a null token is skipped here; an empty token is
        // still sent as device_token.
        if (pushToken != null) {
            params.put("device_token", pushToken);
        }
        return new CbgHttpRequest(ProductContext.getOrCreateFactory(appName).getNetworkClient().getUrl("login.py?act=logout"), params, null);
    }

    /**
     * Always asks for a forced web ticket; call loginWithUrsFlagged directly to pass force=false.
     */
    public void loginWithUrs(Context context, String ursDevId, WebTicketCallback callback) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class, WebTicketCallback.class};
            if (ThunderUtil.canDrop(new Object[]{context, ursDevId, callback}, clsArr, this, thunder, false, 25554)) {
                ThunderUtil.dropVoid(new Object[]{context, ursDevId, callback}, clsArr, this, thunderState, false, 25554);
                return;
            }
        }
        ThunderUtil.canTrace(25554);
        loginWithUrsFlagged(context, ursDevId, true, callback);
    }

    /**
     * Passes force straight to UrsLoginManager.fetchWebTicket; the ticket or failure is delivered
     * through callback.
     */
    public void loginWithUrsFlagged(Context context, String ursDevId, boolean force, WebTicketCallback callback) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class, Boolean.TYPE, WebTicketCallback.class};
            if (ThunderUtil.canDrop(new Object[]{context, ursDevId, new Boolean(force), callback}, clsArr, this, thunder, false, 25555)) {
                ThunderUtil.dropVoid(new Object[]{context, ursDevId, new Boolean(force), callback}, clsArr, this, thunderState, false, 25555);
                return;
            }
        }
        ThunderUtil.canTrace(25555);
        new UrsLoginManager(context).fetchWebTicket(ursDevId, force, callback);
    }

    /**
     * Builds, without sending, the app login request from an account-service session; accountInfo
     * must be non-null, since both branches read it.
     */
    public CbgHttpRequest buildUrsLoginRequest(Context context, UrsAccountInfo accountInfo, HashMap<String, String> extra) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, UrsAccountInfo.class, HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{context, accountInfo, extra}, clsArr, this, thunder, false, 25550)) {
                return (CbgHttpRequest) ThunderUtil.drop(new Object[]{context, accountInfo, extra}, clsArr, this, thunderState, false, 25550);
            }
        }
        ThunderUtil.canTrace(25550);
        // Third-party accounts are built by ThirdLoginHelper and get none of the parameters below.
        if (accountInfo instanceof ThirdLoginUrsAccountInfo) {
            return ThirdLoginHelper.INSTANCE.buildLoginRequest((ThirdLoginUrsAccountInfo) accountInfo, context, extra);
        }
        // Fills in ursDevId when it is missing, and has to run before ursDevId is read into
        // urs_device_id.
        accountInfo.refreshUrsDevIdIfNotExist();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", EquipUtil.getDeviceIdLegacy(context));
        params.put("urs_device_id", accountInfo.ursDevId);
        params.put("urs_token", accountInfo.token);
        // EMAIL accounts are sent as normal, and every other account type as mobile.
        params.put("account_type", accountInfo.accountType == LoginOptions.AccountType.EMAIL ? "normal" : "mobile");
        params.put("type", "3");
        params.put("app_type", ChannelConfig.getInstance().getPlatform());
        String pushToken = PushHelper.getDeviceToken();
        if (!TextUtils.isEmpty(pushToken)) {
            params.put("device_token", pushToken);
        }
        // extra is merged last, so its keys override the defaults: an extra of {type: 5} sends
        // type 5 instead of 3.
        if (extra != null && !extra.isEmpty()) {
            params.putAll(extra);
        }
        return new CbgHttpRequest(GlobalManualCenterConfig.getInstance().networkClient.getUrl("urs_sdk_login"), params, null);
    }

    /**
     * Builds the app-wide logout request for the global network client's logout endpoint;
     * logoutWithMessage always adds it on the Activity path.
     */
    public CbgHttpRequest buildAppLogoutRequest(Context context) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, this, thunder, false, 25549)) {
                return (CbgHttpRequest) ThunderUtil.drop(new Object[]{context}, clsArr, this, thunderState, false, 25549);
            }
        }
        ThunderUtil.canTrace(25549);
        Map<String, String> params = new HashMap<>();
        String pushToken = PushHelper.getDeviceToken();
        params.put("app_type", ChannelConfig.getInstance().getPlatform());
        if (!TextUtils.isEmpty(pushToken)) {
            params.put("device_token", pushToken);
        }
        return new CbgHttpRequest(GlobalManualCenterConfig.getInstance().networkClient.getUrl("logout"), params, null);
    }

    /**
     * Starts the account service's auth login for gameAccount; resultListener is handed to
     * UrsLoginManager, which reports the outcome to it.
     */
    public void verifyAccount(Context context, String gameAccount, LoginListener resultListener) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class, LoginListener.class};
            if (ThunderUtil.canDrop(new Object[]{context, gameAccount, resultListener}, clsArr, this, thunder, false, 25556)) {
                ThunderUtil.dropVoid(new Object[]{context, gameAccount, resultListener}, clsArr, this, thunderState, false, 25556);
                return;
            }
        }
        ThunderUtil.canTrace(25556);
        new UrsLoginManager(context).startAuthLogin(gameAccount, resultListener);
    }

    /**
     * Logs out with empty tips, meaning no progress message.
     */
    public void logout(Context context, LogoutCallback callback) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, LogoutCallback.class};
            if (ThunderUtil.canDrop(new Object[]{context, callback}, clsArr, this, thunder, false, 25546)) {
                ThunderUtil.dropVoid(new Object[]{context, callback}, clsArr, this, thunderState, false, 25546);
                return;
            }
        }
        ThunderUtil.canTrace(25546);
        logoutWithMessage(context, callback, "");
    }

    /**
     * Only an Activity context sends the logout requests; tips is the message given to
     * MultiRequestUtil while they run, and it is empty for none.
     */
    public void logoutWithMessage(Context context, LogoutCallback callback, String tips) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, LogoutCallback.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, callback, tips}, clsArr, this, thunder, false, 25551)) {
                ThunderUtil.dropVoid(new Object[]{context, callback, tips}, clsArr, this, thunderState, false, 25551);
                return;
            }
        }
        ThunderUtil.canTrace(25551);
        // Diagnostic map built now; both paths below add a stack and a logout code to it before it
        // reaches logoutWithExtras.
        final HashMap extras = LoginInformation.getInstance().buildStackTraceMap(null);
        if (context instanceof Activity) {
            List<CbgHttpRequest> requests = new ArrayList<>();
            ProductContext product = ProductContext.getDefaultFactory();
            // The server logout is added only when the default product exists and its server store
            // reports a logged-in role. If that product does not support server logout, an
            // exception_logout event is tracked and only the app logout is sent.
            if (product != null && product.getServerInfoStore().hasLoginRole.getValue()) {
                if (product.getProductConfig().supportServerLogout()) {
                    requests.add(buildServerLogoutRequest(context, product.getProductKey()));
                } else {
                    EventTracker.getInstance().trackException("exception_logout", "");
                }
            }
            // Added after the server logout, so it comes second in the QUEUE strategy's list.
            requests.add(buildAppLogoutRequest(context));
            MultiRequestUtil.sendRequests(context, MultiRequestUtil.SendStrategy.QUEUE, tips, requests, new MultiResultListener() {
                public static Thunder thunderState;

                @Override
                public void onAllDone(Map<CbgHttpRequest, ResponseEntry> result) {
                    Thunder thunder = thunderState;
                    if (thunder != null) {
                        Class[] clsArr = {Map.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, clsArr, this, thunder, false, 25715)) {
                            ThunderUtil.dropVoid(new Object[]{result}, clsArr, this, thunderState, false, 25715);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25715);
                    // The flag is read before it is disabled, so the delay chosen below still
                    // reflects whether it was set.
                    final boolean hasEverAuth = LoginInfoSettings.getInstance().keyHasEverAuth.getValue();
                    if (hasEverAuth) {
                        LoginInfoSettings.getInstance().keyHasEverAuth.disable();
                    }
                    extras.put("direct_stack", EquipUtil.getExceptionInfo(new Throwable()));
                    // Local logout is posted to the main handler: 50 ms later when the account had
                    // ever authenticated, otherwise with no delay.
                    ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                        public static Thunder thunderState;

                        @Override
                        public void run() {
                            Thunder thunder = thunderState;
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25371)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 25371);
                                return;
                            }
                            ThunderUtil.canTrace(25371);
                            // Code 6 marks this normal Activity logout; the non-Activity release
                            // path below uses 7.
                            extras.put("logout_custom_code", "6");
                            LoginInformation.getInstance().logoutWithExtras(extras);
                            if (callback != null) {
                                callback.onLogoutSuccess();
                            }
                        }
                    }, hasEverAuth ? 50L : 0L);
                }
            });
            return;
        }
        // A non-Activity context is treated as a caller error and is always logged. The local
        // logout (code 7) and the callback happen only in release builds; in other builds nothing
        // more is done.
        LogHelper.errorDefault("方法调用异常，退出逻辑异常，请检查调用代码");
        if (BuildType.isRelease()) {
            extras.put("direct_stack", EquipUtil.getExceptionInfo(new Throwable()));
            extras.put("logout_custom_code", "7");
            LoginInformation.getInstance().logoutWithExtras(extras);
            if (callback != null) {
                callback.onLogoutSuccess();
            }
        }
    }

    /** The login state as LoginInformation keeps it. */
    public boolean isLoggedIn() {
        return LoginInformation.getInstance().isLoggedIn();
    }

    /** Drops the stored login, as after a session timeout. */
    public void clearLogin() {
        LoginInformation.clearLogin();
    }

    /**
     * Clears the cookies held by AppCookieJar and leaves the login state in LoginInformation as it
     * is.
     */
    public void clearCookie() {
        AppCookieJar.getInstance().clearCookies();
    }

    /**
     * With showTips, the logout requests run under the progress text 正在退出登录...; without it, this
     * behaves like logout.
     */
    public void logoutWithProgress(Context context, LogoutCallback callback, boolean showTips) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, LogoutCallback.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, callback, new Boolean(showTips)}, clsArr, this, thunder, false, 25547)) {
                ThunderUtil.dropVoid(new Object[]{context, callback, new Boolean(showTips)}, clsArr, this, thunderState, false, 25547);
                return;
            }
        }
        ThunderUtil.canTrace(25547);
        logoutWithMessage(context, callback, showTips ? "正在退出登录..." : "");
    }
}
