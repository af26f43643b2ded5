/*
 * Sends a tracking event whose params carry only the event name for entering the UnionPay input
 * step.
 */
package com.netease.epay.sdk.base_pay.biz;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * 发送埋点。
 */
public class EnterUnionPayInputTrackEventBiz extends TrackEventBiz {

    @Override
    protected JSONObject prepareParams() {
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "event", "ENTER_UNIONPAY_INPUT");
        return params;
    }
}
