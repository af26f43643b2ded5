package com.netease.cbg.urssdk.model;

import android.text.TextUtils;

import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A URS account signed in on this device: its name, token, SSN, the URS device id and key, its
 * type and the order it was saved in. Saved by UrsAccountManager as the JSON of toJSONObject.
 */
public class UrsAccountInfo {
    public String account;
    public String token;
    public String ssn;
    public String ursDevId;
    public String ursKey;
    public LoginOptions.AccountType accountType = LoginOptions.AccountType.UNKNOWN;
    public int index;
    public boolean loginWithPassword;

    public UrsAccountInfo() {
    }

    public UrsAccountInfo(LoginOptions.AccountType accountType) {
        this.accountType = accountType;
    }

    public UrsAccountInfo(String account, LoginOptions.AccountType accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public UrsAccountInfo(JSONObject json) {
        account = json.optString("account", null);
        token = json.optString("token", null);
        ssn = json.optString("ssn", null);
        ursDevId = json.optString("urs_dev_id", null);
        ursKey = json.optString("urs_key", null);
        try {
            accountType = LoginOptions.AccountType.valueOf(json.optString("account_type", "UNKNOWN"));
        } catch (IllegalArgumentException e) {
            accountType = LoginOptions.AccountType.UNKNOWN;
        }
        index = json.optInt("index");
        loginWithPassword = json.optBoolean("login_with_password");
    }

    public String getAccount() {
        return account;
    }

    /**
     * Takes the token and SSN of a login result; the type too unless it is UNKNOWN, and the
     * SSN as the account name when none was typed. Other results change nothing.
     */
    public void update(Object result) {
        if (!(result instanceof URSAccount)) {
            return;
        }
        URSAccount ursAccount = (URSAccount) result;
        token = ursAccount.getToken();
        ssn = ursAccount.getSSN();
        if (ursAccount.getAccountType() != LoginOptions.AccountType.UNKNOWN) {
            accountType = ursAccount.getAccountType();
        }
        if (TextUtils.isEmpty(account)) {
            account = ssn;
        }
        refreshUrsDevIdIfNotExist();
    }

    /** Fills in the URS device id (the SDK's login id) when the account has none yet. */
    public void refreshUrsDevIdIfNotExist() {
        if (TextUtils.isEmpty(ursDevId) && URSdkHelper.getInstance().appContext != null) {
            ursDevId = URSdkHelper.getInstance().getLoginId();
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("token", token);
            json.put("ssn", ssn);
            json.put("urs_dev_id", ursDevId);
            json.put("urs_key", ursKey);
            json.put("account_type", accountType == null ? null : accountType.name());
            json.put("index", index);
            json.put("login_with_password", loginWithPassword);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
