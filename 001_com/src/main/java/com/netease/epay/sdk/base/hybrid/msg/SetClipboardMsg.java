/*
 * The page's JSON gives its "content" string; without any JSON, content stays null.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** A page's message carrying text for the clipboard. */
public class SetClipboardMsg extends BaseMsg {
    public String content;

    public SetClipboardMsg(JSONObject paramsObj) {
        super(paramsObj);
        // optString gives "" when the key is missing.
        if (paramsObj != null) {
            content = paramsObj.optString("content");
        }
    }
}
