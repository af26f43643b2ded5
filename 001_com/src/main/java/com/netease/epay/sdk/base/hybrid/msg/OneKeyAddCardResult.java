package com.netease.epay.sdk.base.hybrid.msg;

import org.json.JSONObject;

/** The web page's one-key add-card result: with success, the new card's quick pay id; else why not. */
public class OneKeyAddCardResult extends ExitSDKMsg {
    public String quickPayId;
    public String errorDesc;

    public OneKeyAddCardResult(JSONObject paramsObj) {
        super(paramsObj);
        if (paramsObj != null) {
            quickPayId = paramsObj.optString("quickPayId");
            errorDesc = paramsObj.optString("errorDesc");
        }
    }
}
