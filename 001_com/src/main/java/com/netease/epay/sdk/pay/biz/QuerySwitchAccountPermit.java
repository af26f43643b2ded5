/*
 * Asks the pay server for the switch-account permit and hands the outcome to the subclass's
 * result. A received permit is stored in PayData.switchAccountPermit before result runs, so code
 * reached from result can read it. A failure that the network layer leaves unhandled yields
 * result(null). merge is separate from the request: from a JSON array of past accounts it picks
 * the one with the latest loginTime that is not the current account.
 */
package com.netease.epay.sdk.pay.biz;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.model.SwitchAccountPermit;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Asks the pay server whether the payer may switch accounts now; result gets null when it can't say. */
public abstract class QuerySwitchAccountPermit {

    protected abstract void result(SwitchAccountPermit permit);

    public void query(FragmentActivity activity) {
        HttpClient.startRequest("query_switch_account_permit.htm", new JsonBuilder().build(), false, activity,
                new NetCallback<SwitchAccountPermit>() {
                    @Override
                    public void success(FragmentActivity activity, SwitchAccountPermit permit) {
                        // Stored before result is called, so a subclass reading PayData inside
                        // result sees this permit.
                        PayData.switchAccountPermit = permit;
                        result(permit);
                    }

                    @Override
                    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                        result(null);
                    }
                });
    }

    /** The account to switch to: the one of the history that signed in last, other than the current one. */
    protected JSONObject merge(JSONArray historyAccounts, SwitchAccountPermit permit) {
        JSONObject target = null;
        for (int i = 0; i < historyAccounts.length(); i++) {
            JSONObject account = historyAccounts.optJSONObject(i);
            // Entries that are not JSON objects, and the entry of the current account, are
            // skipped; if nothing is left the method returns null.
            if (account == null || TextUtils.equals(account.optString("accountId"), BaseData.getCurrentAccountId())) {
                continue;
            }
            // The comparison is strict, so on equal loginTime the earlier entry wins, and a
            // missing loginTime counts as 0. Example: times 100, 300 (current account), 200 gives
            // the entry with 200.
            if (target == null || account.optLong("loginTime") > target.optLong("loginTime")) {
                target = account;
            }
        }
        return target;
    }
}
