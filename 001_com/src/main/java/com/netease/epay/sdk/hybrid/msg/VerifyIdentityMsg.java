package com.netease.epay.sdk.hybrid.msg;

import android.text.TextUtils;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The web page's request to verify the user: the way (verifyMode) and the business it is for (uuid). */
public class VerifyIdentityMsg extends BaseMsg {
    public String uuid;
    public String verifyMode;
    public String faceVerifyType;
    public String targetQuickPayId;
    public String targetMaskMobile;

    public VerifyIdentityMsg(JSONObject paramsObj) {
        super(paramsObj);
        if (paramsObj != null) {
            uuid = paramsObj.optString("uuid");
            verifyMode = paramsObj.optString("verifyMode");
            faceVerifyType = paramsObj.optString("faceVerifyType");
            targetQuickPayId = paramsObj.optString("targetQuickPayId", null);
            targetMaskMobile = paramsObj.optString("targetMaskMobile", null);
        }
    }

    /** A way to verify must be named. */
    public boolean isParamValid() {
        return !TextUtils.isEmpty(verifyMode);
    }
}
