package com.netease.cbg;

import android.app.Activity;

import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.network.ErrorInfo;

import org.json.JSONObject;

/**
 * The answer to a role choice: the chosen server and role become the game's sign-in and the
 * picker closes with RESULT_OK. A demand for a security check (status 5) asks for the token
 * code, or for the card code when the server names the card's cells (ppc).
 */
public class SwitchRoleCallback extends JsonResponseHandler {
    private final RoleSelectActivity page;

    public SwitchRoleCallback(Activity activity, RoleSelectActivity page) {
        super(activity);
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject response) {
        CbgApp.loginInfo.areaId = page.areaId;
        CbgApp.loginInfo.areaName = page.areaName;
        CbgApp.loginInfo.serverId = page.serverId;
        CbgApp.loginInfo.serverName = page.serverName;
        CbgApp.loginInfo.accountInfo = page.accountInfo;
        CbgApp.loginInfo.roleInfo = page.accountInfo;
        CbgApp.loginInfo.roleId = page.roleId;
        CbgApp.loginInfo.sessionKey = response.optString("session_key", null);
        CbgApp.loginInfo.authToken = response.optString("auth_token", null);
        CbgApp.saveLoginInfo(page);
        page.setResult(Activity.RESULT_OK);
        page.finish();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        if (errorInfo.code == 1 && errorInfo.json_code == 5) {
            String ppc = errorInfo.result.optString("ppc");
            if (ppc.isEmpty()) {
                page.showOtpDialog();
            } else {
                page.ppcCode = ppc;
                page.showPpcDialog(ppc);
            }
            return;
        }
        super.onError(errorInfo);
    }
}
