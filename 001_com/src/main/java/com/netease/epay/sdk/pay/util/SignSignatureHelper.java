package com.netease.epay.sdk.pay.util;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/** The pay's signature: the payer confirms it by the pay password business ("verifyPwd"). */
public class SignSignatureHelper {
    private SignSignatureHelper() {
    }

    public interface ResultCallback {
        void onResult(String code, String details);
    }

    /** Whether the chosen way to pay must be signed. */
    public static boolean needSignature() {
        return PayData.nowPayChooser != null && PayData.nowPayChooser.needPaySignature();
    }

    /** Has the pay signed; what the signature hands back joins the request's params. */
    public static void doWithSignature(FragmentActivity activity, final ResultCallback callback, final JSONObject params) {
        ControllerRouter.route("verifyPwd", activity, null, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess && result.otherParams != null) {
                    LogicUtil.jsonPutAll(params, result.otherParams);
                }
                callback.onResult(result.code, result.msg);
            }
        });
    }
}
