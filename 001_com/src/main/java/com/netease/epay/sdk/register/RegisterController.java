/*
 * Reads showLoading and reRegisterSalt from the start data. start either opens RegisterActivity,
 * which then calls register with itself as host, or calls register at once. register posts
 * register.htm with the bus's data and the salt. On success it copies the session fields into the
 * bus and puts the bus on the success event; on failure it builds the event from the response.
 * deal closes a RegisterActivity that is still open and exits with the event.
 */
package com.netease.epay.sdk.register;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.model.RegisterData;

import org.json.JSONObject;

/**
 * Signs the SDK in with the pay server for the business's data bus (its credentials), before a
 * business runs. A success hands back the bus, now with its pay session.
 */
public class RegisterController extends BaseController {
    private final boolean showLoading;
    private final String reRegisterSalt;

    @Keep
    public RegisterController(JSONObject data, ControllerCallback callback) {
        super(data, callback);
        showLoading = data.optBoolean("showLoading");
        // The null fallback keeps an absent salt null rather than turning it into an empty string.
        reRegisterSalt = data.optString("reRegisterSalt", null);
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        // With a loading page, the page signs in once it is shown.
        if (showLoading) {
            JumpUtil.go2Activity(context, RegisterActivity.class, null);
        } else {
            // A context that is not a FragmentActivity sends the request with a null activity.
            register(context instanceof FragmentActivity ? (FragmentActivity) context : null);
        }
    }

    void register(FragmentActivity activity) {
        final CustomerDataBus bus = getBus();
        JSONObject params = new JsonBuilder().bus(bus).build();
        LogicUtil.jsonPut(params, "reRegisterSalt", reRegisterSalt);
        HttpClient.startRequest("register.htm", params, false, activity, new NetCallback<RegisterData>() {
            @Override
            public void success(FragmentActivity act, RegisterData data) {
                // A null body still ends in success, with the bus left unchanged.
                if (data != null) {
                    bus.sessionId = data.sessionId;
                    bus.ssid = data.ssid;
                    bus.coreAccountId = data.coreAccountId;
                    bus.accountId = data.accountId;
                    // The certificate provider is kept globally in BaseData, not on the bus.
                    BaseData.certificateProvider = data.certificateProvider;
                }
                BaseEvent event = new BaseEvent(BaseEvent.SUCCESS, null, act);
                event.obj = bus;
                deal(event);
            }

            @Override
            public void onUnhandledFail(FragmentActivity act, NewBaseResponse response) {
                deal(new BaseEvent(response, act));
            }
        }, showLoading);
    }

    @Override
    public void deal(BaseEvent event) {
        // The isFinishing check skips a page that is already closing.
        if (event.activity instanceof RegisterActivity && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        // The page is closed first, then the business exits with the event.
        exit(event);
    }
}
