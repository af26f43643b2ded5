package com.netease.epay.sdk.pay.biz;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.train.BankAppReceiver;
import com.netease.epay.sdk.pay.train.PostBankAppTrain;

import org.json.JSONObject;

/**
 * The bank app's pay token: the pay server gives the bank's address and message for the order
 * (bankUrl, epccGwMsg), which are posted to the bank; the bank answers with the token.
 */
public class BankAppTokenQuery {

    public void query(final FragmentActivity activity, String bankId, String bankAppConfig, final BankAppReceiver receiver) {
        JSONObject json = new JsonBuilder().build();
        LogicUtil.jsonPut(json, "bankId", bankId);
        LogicUtil.jsonPut(json, "bankAppConfig", bankAppConfig);
        HttpClient.startRequest("get_bank_app_pay_info.htm", json, false, activity, new NetCallback<String>() {
            @Override
            public String onBodyJson(String bodyRespJson) {
                return bodyRespJson;
            }

            @Override
            public void success(FragmentActivity act, String body) {
                new PostBankAppTrain().of(activity).url(body).exe(receiver);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                receiver.fall(response, null);
                return true;
            }
        });
    }
}
