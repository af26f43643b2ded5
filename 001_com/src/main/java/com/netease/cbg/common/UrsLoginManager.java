package com.netease.cbg.common;

import com.netease.cbg.module.login.third.ThirdLoginHelper;
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo;
import android.content.Context;

import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsAccountManager;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.MultiRequestUtil;
import com.netease.xyqcbg.net.ResponseEntry;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.login.LoginManager;
import app.event.BaseLogEvent;
import login.LoginCallback;
import login.LoginListener;

/**
 * Signs the user in: the URS account first (its sign-in page, or the account saved from before),
 * then the app's server with that account's token (urs_sdk_login). The server's answer becomes the
 * app's login state (LoginInformation) and the account is kept for the next start.
 */
public class UrsLoginManager {
    private final Context context;
    private LoginCallback pendingCallback;

    public UrsLoginManager(Context context) {
        this.context = context;
        URSdkHelper.getInstance().bindContext(context);
    }

    public UrsAccountInfo getCurrentAccount() {
        return URSdkHelper.getInstance().getCurrentAccount();
    }

    /** The signed-in URS account's name: the roles keep it as their login account, a later sign-in pre-fills it. */
    public String getUrsToken() {
        UrsAccountInfo account = getCurrentAccount();
        return account == null ? null : account.account;
    }

    public List<UrsAccountInfo> getAccountList(int retryCount) {
        return UrsAccountManager.getInstance(context).getAllAccounts(retryCount);
    }

    public void startDefaultLogin(LoginCallback callback) {
        startAuthLogin(null, callback);
    }

    /** Opens the URS sign-in page (for the given account, when there is one), then signs in to the server. */
    public void startAuthLogin(String account, final LoginCallback callback) {
        URSdkHelper.getInstance().loginWithAccount(account, new URSdkHelper.AccountLoginCallback() {
            @Override
            public void onAccountLogin(UrsAccountInfo accountInfo, final URSdkHelper.BoolCallback resultCallback) {
                loginWithAccount(accountInfo, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }
                        callback.onLoginSuccess();
                    }

                    @Override
                    public void onLoginFail() {
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                        callback.onLoginFailed();
                    }
                });
            }

            @Override
            public void onCancel() {
                callback.onLoginCancelled();
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onLoginFailed();
            }
        });
    }

    /**
     * Gets the URS web ticket that opens the page at url signed in. With force and no URS account
     * yet, the URS sign-in comes first.
     */
    public void fetchWebTicket(final String url, boolean force, final URSdkHelper.WebTicketCallback callback) {
        if (!force || getCurrentAccount() != null) {
            URSdkHelper.getInstance().getWebTicket(url, callback);
            return;
        }
        startDefaultLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                URSdkHelper.getInstance().getWebTicket(url, callback);
            }

            @Override
            public void onLoginFail() {
                URSdkHelper.getInstance().getWebTicket(url, callback);
            }
        });
    }

    /** Signs in to the server again with the account saved from an earlier sign-in. */
    public void loginWithCachedAccount(LoginListener listener) {
        UrsAccountInfo account = getCurrentAccount();
        if (account == null) {
            listener.onLoginFail();
            return;
        }
        loginWithAccount(account, listener);
    }

    /**
     * Signs in with the URS ticket that another app of the product hands over (the cbg_auto_login
     * link): the ticket is sent as the account's token; an empty ticket fails at once.
     */
    public void loginWithPassword(String ursProduct, String ursTicket, LoginListener listener) {
        if (ursTicket == null || ursTicket.isEmpty()) {
            listener.onLoginFail();
            return;
        }
        UrsAccountInfo account = new UrsAccountInfo();
        account.token = ursTicket;
        account.loginWithPassword = true;
        loginWithAccount(account, listener);
    }

    /** Sends the URS account's token to the server; dispatchLoginResult takes the answer. */
    public void loginWithAccount(UrsAccountInfo accountInfo, LoginCallback callback) {
        pendingCallback = callback;
        CbgHttpRequest request = LoginManager.getInstance().buildUrsLoginRequest(context, accountInfo, null);
        List<CbgHttpRequest> requests = new ArrayList<>();
        requests.add(request);
        MultiRequestUtil.sendRequests(context, MultiRequestUtil.SendStrategy.QUEUE, "登录中...", requests,
                new QueryResultHandler(this, false, request, null, null, accountInfo, ProductFactory.getCurrent(), true));
    }

    /** Signs in to the server with a third-party (Steam/Epic) account's token or ticket. */
    public void bindThirdPartyAccount(ThirdLoginUrsAccountInfo info, LoginCallback callback) {
        pendingCallback = callback;
        CbgHttpRequest request = ThirdLoginHelper.INSTANCE.buildLoginRequest(info, context, null);
        List<CbgHttpRequest> requests = new ArrayList<>();
        requests.add(request);
        MultiRequestUtil.sendRequests(context, MultiRequestUtil.SendStrategy.QUEUE, "登录中...", requests,
                new QueryResultHandler(this, false, request, null, null, info, ProductFactory.getCurrent(), true));
    }

    /**
     * The server's answer to a sign-in: on success it becomes the login state and the account is
     * saved; a failed request is sent once more as the fallback when one was given.
     */
    public static void dispatchLoginResult(UrsLoginManager manager, boolean autoRetry, CbgHttpRequest request,
                                           CbgHttpRequest fallback, HashMap extraParams, UrsAccountInfo accountInfo,
                                           ProductFactory product, boolean forceRefresh, Map resultMap) {
        ResponseEntry entry = (ResponseEntry) resultMap.get(request);
        if ((entry == null || !entry.success) && autoRetry && fallback != null) {
            List<CbgHttpRequest> requests = new ArrayList<>();
            requests.add(fallback);
            MultiRequestUtil.sendRequests(manager.context, MultiRequestUtil.SendStrategy.QUEUE, "登录中...", requests,
                    new QueryResultHandler(manager, false, fallback, null, extraParams, accountInfo, product, forceRefresh));
            return;
        }
        LoginCallback callback = manager.pendingCallback;
        manager.pendingCallback = null;
        boolean success = entry != null && entry.success && entry.json != null;
        if (success) {
            try {
                LoginInformation.getInstance().applyLoginResult(entry.json, forceRefresh, "urs");
                UrsAccountManager.getInstance(manager.context).saveAccount(accountInfo);
            } catch (JSONException e) {
                success = false;
            }
        }
        if (!success && entry != null && entry.response != null && entry.response.json != null) {
            // the server refused the account: it is not kept, and its reason shows as the sign-in pages show theirs
            UrsAccountManager.getInstance(manager.context).removeAccount(accountInfo.account);
            ToastUtils.showCenterToast(manager.context, entry.response.json.optString("msg"));
        }
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onLoginSuccess();
        } else {
            callback.onLoginFailed();
        }
    }

    /** Logs that the signed-in user uses the app. */
    public static void logAppUse() {
        BaseLogEvent log = new BaseLogEvent("app_use", "登录", true);
        log.putString("use_action", "login");
        EventTracker.getInstance().track(log);
    }

    /** The URS app sign the sign-in SDK was set up with. */
    public static String getUrsAppSign() {
        URSdkHelper.LoginParams params = URSdkHelper.getInstance().getLoginParams();
        return params == null ? null : params.appSign;
    }
}
