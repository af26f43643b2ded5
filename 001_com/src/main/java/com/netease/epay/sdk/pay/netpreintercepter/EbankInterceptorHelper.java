package com.netease.epay.sdk.pay.netpreintercepter;

import org.json.JSONObject;

/**
 * The online bank's pay page request of a pay combined with the balance, told by its needPaySign
 * (whether the balance part must be signed).
 */
class EbankInterceptorHelper {
    private EbankInterceptorHelper() {
    }

    static boolean check(String url, Object params) {
        return "query_H5_ebank_url.htm".equals(url) && params instanceof JSONObject && ((JSONObject) params).has("needPaySign");
    }

    static boolean usePaySign(Object params) {
        return ((JSONObject) params).optBoolean("needPaySign");
    }
}
