package com.netease.epay.sdk.hybrid.rep;

import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

/** The result of a verification the web page asked for: the flow's code and message, and the verify id on success. */
public class VerifyResultRep {
    public String code;
    public String msg;
    public boolean isSuccess;
    public String verifyId;

    public VerifyResultRep(String code, String msg, boolean isSuccess) {
        this.code = code;
        this.msg = msg;
        this.isSuccess = isSuccess;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "code", code);
        LogicUtil.jsonPut(json, "msg", msg);
        LogicUtil.jsonPut(json, "isSuccess", isSuccess);
        LogicUtil.jsonPut(json, "verifyId", verifyId);
        return json;
    }
}
