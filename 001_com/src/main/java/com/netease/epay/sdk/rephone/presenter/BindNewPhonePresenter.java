/*
 * Checks with the server that a new protect phone may be bound, then sends it an SMS and opens the
 * verification screen. startOperation needs exactly two strings: the first is the phone number and
 * the second is only passed on to VerifyPhoneActivity. The steps run strictly in order: the
 * permission request goes first, sendSms runs only in its success callback, and the activity
 * starts only when the SMS request succeeds.
 */
package com.netease.epay.sdk.rephone.presenter;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.rephone.ui.BindNewPhoneActivity;
import com.netease.epay.sdk.rephone.ui.VerifyPhoneActivity;

import org.json.JSONObject;

public class BindNewPhonePresenter extends AbsPresenter<BindNewPhoneActivity> {

    @Keep
    public BindNewPhonePresenter(BindNewPhoneActivity activity) {
        super(activity);
    }

    @Override
    boolean validateParam(String... data) {
        // Null or any length other than two makes startOperation return without sending a request.
        return data != null && data.length == 2;
    }

    @Override
    JSONObject extractParam(String... data) {
        JSONObject json = new JsonBuilder().build();
        LogicUtil.jsonPut(json, "phoneNo", data[0]);
        // Only data[0] goes into the request; the business type is fixed for this flow.
        LogicUtil.jsonPut(json, "businessType", "modifyProtectPhone");
        return json;
    }

    @Override
    public void startOperation(final String... data) {
        if (!validateParam(data)) {
            return;
        }
        httpRequest("validate_allow_operate_business.htm", extractParam(data), new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object response) {
                sendSms(data[0], new NetCallback() {
                    @Override
                    public void success(FragmentActivity activity, Object response) {
                        // Uses the presenter's own activity field rather than the callback's
                        // activity parameter.
                        VerifyPhoneActivity.start(BindNewPhonePresenter.this.activity, data[0], data[1]);
                    }
                });
            }
        });
    }


}
