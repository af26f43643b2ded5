package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The web page's request to leave the SDK: with success, or with its code and message. */
public class ExitSDKMsg extends BaseMsg {
    public String code;
    public String message;

    public ExitSDKMsg(JSONObject paramsObj) {
        super(paramsObj);
        if (paramsObj != null) {
            code = paramsObj.optString("code");
            message = paramsObj.optString("message");
        }
    }

    /** "000000" is a success. */
    public boolean isSuccess() {
        return "000000".equals(code);
    }
}
