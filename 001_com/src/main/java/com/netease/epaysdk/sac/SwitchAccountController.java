/*
 * Routes one SDK request, chosen by businessType, to a handler over the local account table. Type
 * 0 returns the paid accounts of the main account, 1 marks the current account as paid, 3 opens
 * the account manager screen, and 4 rebuilds relogin credentials from stored ciphertext and
 * switches account silently. The constructor reads params and the shared bus, and start must run
 * after it; handlers report results through deal, which closes the manager screen, answers the
 * callback or exits the SDK, then prunes old rows. SacGloabData holds the main account id and
 * credential across calls, and business 1 clears both.
 */
package com.netease.epaysdk.sac;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.CookieUtil;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epaysdk.sac.db.AccountMapInfo;
import com.netease.epaysdk.sac.ui.AccountManagerActivity;

import epay.login.AccountCipher;
import epay.login.AccountDatabase;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.melleria.AccountSwitchFlow;
import app.melleria.PayFlow;

public class SwitchAccountController extends BaseController {

    private JSONObject params;

    /**
     * Defaults to 3, so a request without businessType opens the account manager screen.
     */
    private int businessType;

    /**
     * Filled only on the business 3 path, straight from the historyAccounts param.
     */
    public List historyAccounts;

    public boolean supportSmsLogin;

    /**
     * Required by verifySwitch; an empty salt makes every switch end with the invalid-params
     * event.
     */
    public String reRegisterSalt;
    public String accountId;
    public String displayAccountId;
    public String orderId;

    @Keep
    public SwitchAccountController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
        this.params = params;
        this.businessType = params.optInt("businessType", 3);
        SacGloabData.mainAccountId = params.optString("mainAccountId");
        this.supportSmsLogin = params.optBoolean("isSupportSmsLogin", true);
        this.reRegisterSalt = params.optString("reRegisterSalt");

        // Copied from the shared bus at construction; start rejects the request when accountId is
        // empty.
        accountId = getBus().accountId;
        displayAccountId = getBus().displayAccountId;
        orderId = getBus().orderId;

    }

    /**
     * 参数非法
     */
    private void dealInvalidParams(Context context) {
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }

        // activity stays null when the context is not a FragmentActivity, and deal then has no
        // screen to close.
        deal(new BaseEvent("FC1603", "参数非法", activity));
    }

    /**
     * 业务 0，返回账号列表
     *
     * @param context
     */
    private void sendAccountList(Context context) {
        // The database is initialised before the query so the table can be read.
        AccountDatabase.initDatabase(context);
        List<AccountMapInfo> accounts = AccountMapInfo.findPaidByMainAccountId(SacGloabData.mainAccountId);

        // The list is null only for an empty main id, and then no event is sent; start has already
        // rejected that case.
        if (accounts != null) {
            BaseEvent result = new BaseEvent("000000", "success");
            JSONArray array = new JSONArray();

            for (AccountMapInfo account : accounts) {
                JSONObject obj = new JSONObject();
                LogicUtil.jsonPut(obj, "mainAccountId", account.mainAccountId);
                LogicUtil.jsonPut(obj, "accountId", account.accountId);
                LogicUtil.jsonPut(obj, "loginId", account.loginId);
                LogicUtil.jsonPut(obj, "loginKey", account.loginKey);
                LogicUtil.jsonPut(obj, "loginToken", account.loginToken);
                LogicUtil.jsonPut(obj, "tokenIv", account.tokenIv);
                LogicUtil.jsonPut(obj, "loginTime", account.loginTime);
                array.put(obj);
            }
            // Entries come newest payTime first and carry the token ciphertext with its iv, not
            // the decrypted secret.
            result.obj = array;
            deal(result);
        }
    }

    /**
     * 业务 3，打开切换账号页
     */
    private void openAccountManager(Context context) {
        AccountDatabase.initDatabase(context);
        historyAccounts = (List) params.opt("historyAccounts");
        // The screen is started with no extras.
        JumpUtil.go2Activity(context, AccountManagerActivity.class, null);
    }

    /**
     * 业务 1，更新支付状态
     */
    private void updatePayStatus(Context context) {
        AccountDatabase.initDatabase(context);
        boolean updateRes;
        // The main account goes through markMainAccountPaid, which inserts a row when none exists;
        // any other account only updates an existing pair, so an unknown sub-account yields
        // FC16a0.
        if (TextUtils.equals(SacGloabData.mainAccountId, accountId)) {
            updateRes = AccountMapInfo.markMainAccountPaid(SacGloabData.mainAccountId);
        } else {
            updateRes = AccountMapInfo.markPaid(SacGloabData.mainAccountId, accountId);
        }

        String code = updateRes ? "000000" : "FC16a0";
        String msg = updateRes ? "更新成功" : "更新失败";
        deal(new BaseEvent(code, msg));
    }


    /**
     * 切换账号
     *
     * @param reloginCredentials 重登凭证
     */
    public void verifySwitch(Context context, UserCredentialsInternal reloginCredentials, PayFlow.PayCallback callback) {
        // Both the salt and the credentials are needed to build the switch flow.
        if (TextUtils.isEmpty(reRegisterSalt) || reloginCredentials == null) {
            dealInvalidParams(context);
            return;
        }

        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        final FragmentActivity finalActivity = activity;

        AccountSwitchFlow switchFlow = new AccountSwitchFlow(context, reloginCredentials, reRegisterSalt);
        // A success result is cast to String and handed to onSwitchResult; the caller's callback
        // sees only failures, and deal still reports them afterwards.
        switchFlow.start(new PayFlow.PayCallback() {
            @Override
            public void onSuccess(Object o) {
                onSwitchResult(finalActivity, (String) o);
            }

            @Override
            public void fail(String errCode, String errMsg) {
                if (callback != null) {
                    callback.fail(errCode, errMsg);
                }
                deal(new BaseEvent(errCode, errMsg, finalActivity));
            }
        });
    }

    public void onSwitchResult(FragmentActivity activity, String result) {
        // An empty result means the switch failed; a non-empty one is treated as the order id and
        // returned under orderId.
        String code = TextUtils.isEmpty(result) ? "FC16a1" : "000000";
        String msg = TextUtils.isEmpty(result) ? "切换账号失败" : "切换账号成功";

        // The toast is shown only on success and only when the switch was started from the manager
        // screen.
        if (!TextUtils.isEmpty(result) && activity instanceof AccountManagerActivity) {
            ToastUtil.show(activity, msg);
        }

        // 记录宿主的 cookie
        if (!TextUtils.isEmpty(result)) {
            if (BaseData.hostAppCookieMap == null) {
                BaseData.hostAppCookieMap = new HashMap<>();
            }

            // The key is the current credentials' cookieType, or NTES_SESS when there are none; a
            // null cookieType skips recording, and the first cookie stored for a key is never
            // overwritten by later switches.
            String cookieKey = null;
            UserCredentialsInternal credentialsInternal = BaseData.getBus().userCredentials;
            if (credentialsInternal != null) {
                cookieKey = credentialsInternal.cookieType;
            } else {
                cookieKey = "NTES_SESS";
            }

            if (cookieKey != null && !BaseData.hostAppCookieMap.containsKey(cookieKey)) {
                String localCookie = CookieUtil.readNTESCookie(activity, cookieKey);
                BaseData.hostAppCookieMap.put(cookieKey, localCookie);
            }
        }

        BaseEvent event = new BaseEvent(code, msg, activity);
        JSONObject obj = new JSONObject();
        LogicUtil.jsonPut(obj, "orderId", result);
        event.obj = obj;

        deal(event);
    }

    /**
     * 通过不同渠道来结束整个 sdk 流程
     *
     * @param event 事件
     */
    @Override
    public void deal(BaseEvent event) {
        // The manager screen is finished before the result is handed on, so it never stays open
        // over the caller.
        if (event.activity instanceof AccountManagerActivity && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        if (callback == null) {     // 无callback
            exitSDK(event);
        } else {                                 // 有callback
            ControllerResult result = new ControllerResult(event);
            exitByCallBack(result);
        }

        // Pruning runs after every reported result, whatever the outcome.
        AccountMapInfo.deleteExpired();
    }


    @Keep
    @Override
    public void start(Context context) {
        super.start(context);

        // Both ids are required for every business type, before any branch runs.
        if (TextUtils.isEmpty(SacGloabData.mainAccountId) || TextUtils.isEmpty(accountId)) {
            dealInvalidParams(context);
            return;
        }

        // The bus credential is kept globally only when the current account is the main account.
        if (accountId.equals(SacGloabData.mainAccountId)) {
            SacGloabData.mainCredential = getBus().userCredentials;
        }

        switch (businessType) {
            case 0:
                // 业务 0，返回账号列表
                sendAccountList(context);
                break;
            case 1: {
                // 业务 1，更新支付状态
                boolean isPaySuccess = params.optBoolean("isPaySuccess", false);
                // When isPaySuccess is false, nothing is updated and success is reported, and
                // the globals are still cleared below.
                if (isPaySuccess) {
                    updatePayStatus(context);
                } else {
                    deal(new BaseEvent("000000", "success"));
                }

                // 释放全局变量
                SacGloabData.mainAccountId = null;
                SacGloabData.mainCredential = null;
                break;
            }
            case 3:
                // 业务 3，打开切换账号页
                openAccountManager(context);
                break;
            case 4: {
                // 业务 4，静默切账号
                JSONObject switchAccountJson = params.optJSONObject("targetAccount");
                // The login fields come from the targetAccount object stored earlier from the
                // account list.
                String loginId = switchAccountJson.optString("loginId");
                String loginToken = switchAccountJson.optString("loginToken"); // 密文
                String loginKey = switchAccountJson.optString("loginKey");
                String tokenIv = switchAccountJson.optString("tokenIv");

                String pwOrCookie = null;
                // Decryption runs only when both token and iv are present; otherwise the
                // credential carries a null secret.
                if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(tokenIv)) {
                    AccountCipher cipher = new AccountCipher(context);
                    pwOrCookie = cipher.decrypt(loginToken, tokenIv);
                }

                UserCredentialsInternal reloginCredentials;
                // The marker loginId selects cookie login, with loginKey as the cookie name; any
                // other loginId is a token login.
                if (TextUtils.equals(loginId, AccountMapInfo.LOGIN_ID_EPAY_COOKIE)) {
                    reloginCredentials = new UserCredentialsInternal(UserCredentialsInternal.LoginType.COOKIE);
                    reloginCredentials.cookieType = loginKey;
                    reloginCredentials.cookie = pwOrCookie;
                } else {
                    reloginCredentials = new UserCredentialsInternal(UserCredentialsInternal.LoginType.TOKEN);
                    reloginCredentials.loginId = loginId;
                    reloginCredentials.loginToken = pwOrCookie;
                    reloginCredentials.loginKey = loginKey;
                }
                // A null callback means failures reach the caller only through deal.
                verifySwitch(context, reloginCredentials, null);
                break;
            }
            default:
                break;
        }
    }

}
