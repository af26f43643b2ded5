/*
 * Answers the page's gift-board question with {"in_board": 1 or 0} in an OK result. If that JSON
 * cannot be written, it answers with an error result built from the stored request data.
 */
package com.netease.cc.js;

import com.netease.cc.modules.gift.GiftService;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the page whether the gift it asked about is on the room's gift board. */
class GiftInBoardCallback implements GiftService.InBoardCallback {
    private final WebHelper helper;
    private final WebViewJavascriptBridge.ResponseCallback callback;
    /**
     * The page's original request text, sent back in the error result.
     */
    private final String data;

    GiftInBoardCallback(WebHelper helper, WebViewJavascriptBridge.ResponseCallback callback, String data) {
        this.helper = helper;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onResult(boolean inBoard) {
        JSONObject result = new JSONObject();
        try {
            result.put("in_board", inBoard ? 1 : 0);
        } catch (JSONException e) {
            callback.onResult(WebHelper.getErrorResult(data));
            return;
        }
        callback.onResult(helper.getResult(WebHelper.RESULT_OK, "ok", result));
    }
}
