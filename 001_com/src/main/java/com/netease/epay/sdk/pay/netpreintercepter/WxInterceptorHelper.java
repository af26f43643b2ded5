package com.netease.epay.sdk.pay.netpreintercepter;

import org.json.JSONObject;

/**
 * The WeChat Pay token request of a pay combined with the balance: the only WeChat request that
 * carries needPaySign (whether the balance part must be signed).
 */
class WxInterceptorHelper {
    private WxInterceptorHelper() {
    }

    static boolean check(String url, Object params) {
        return "get_back_pay_token.htm".equals(url) && params instanceof JSONObject && ((JSONObject) params).has("needPaySign");
    }

    static boolean usePaySign(Object params) {
        return ((JSONObject) params).optBoolean("needPaySign");
    }
}
