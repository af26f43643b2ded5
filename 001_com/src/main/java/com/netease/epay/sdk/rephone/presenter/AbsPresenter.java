package com.netease.epay.sdk.rephone.presenter;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/** A step of changing the account's protect phone, run for its page against the pay server. */
public abstract class AbsPresenter<T extends FragmentActivity> {
    protected final T activity;

    protected AbsPresenter(T activity) {
        this.activity = activity;
    }

    abstract boolean validateParam(String... data);

    abstract JSONObject extractParam(String... data);

    public abstract void startOperation(String... data);

    void httpRequest(String url, JSONObject params, NetCallback callback) {
        HttpClient.startRequest(url, params, false, activity, callback);
    }

    /** Has the pay server send a code to the phone. */
    void sendSms(String phoneNo, NetCallback callback) {
        JSONObject json = new JsonBuilder().build();
        LogicUtil.jsonPut(json, "phoneNo", phoneNo);
        httpRequest("send_verify_sms.htm", json, callback);
    }
}
