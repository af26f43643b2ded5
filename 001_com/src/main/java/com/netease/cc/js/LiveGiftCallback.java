/*
 * Runs after a gift's checks. A failed check answers the page false at once; a passed one sends
 * the gift, with the count from the page's common gift parameters and the sale id from the
 * constructor, and answers true only when the send returns code 0.
 */
package com.netease.cc.js;

import com.netease.cc.network.request.RequestParamBuilder;
import com.netease.cc.room.core.callback.ResultCallback;

import org.json.JSONObject;

/** A gift that passed its checks is sent with the page's parameters; the page learns whether it went. */
class LiveGiftCallback implements ResultCallback<Boolean> {
    private final RoomWebHelper helper;
    private final int saleId;
    private final JSONObject json;
    private final WebViewJavascriptBridge.ResponseCallback callback;

    LiveGiftCallback(RoomWebHelper helper, int saleId, JSONObject json, WebViewJavascriptBridge.ResponseCallback callback) {
        this.helper = helper;
        this.saleId = saleId;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean passed) {
        // The page always gets code 1 and "ok"; the outcome is carried only in the boolean.
        if (!passed) {
            callback.onResult(helper.getResultWithObject(1, "ok", false));
            return;
        }
        JSONObject params = helper.withCommonGiftParam(new RequestParamBuilder(), json, true).build();
        new com.netease.ccdsroomsdk.core.gift.GiftSendRequest().saleId(saleId).num(params.optInt("num"))
                .roomId(com.netease.cc.env.AppEnvironment.getInstance().getRoomId()).build().setFromWeb(true)
                .send((code, message) -> callback.onResult(helper.getResultWithObject(1, "ok", code == 0)));
    }
}
