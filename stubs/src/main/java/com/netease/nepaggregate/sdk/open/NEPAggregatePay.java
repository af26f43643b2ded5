package com.netease.nepaggregate.sdk.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the aggregate pay SDK (UnionPay and WeChat Pay), which can't be had here. Like every
 * billing stand-in it answers unpaid: each pay call reports FAIL_ERROR on the main thread.
 */
public class NEPAggregatePay {
    public NEPAggregatePay(Context context) {
    }

    public void unionPay(String tn, NEPAggregatePayCallback callback) {
        fail(NEPAggregatePayResult.Channel.UNION_PAY, callback);
    }

    public void wxPay(String tokenId, NEPAggregatePayCallback callback) {
        fail(NEPAggregatePayResult.Channel.WX_PAY, callback);
    }

    public void exit(NEPAggregatePayResult result) {
    }

    private void fail(NEPAggregatePayResult.Channel channel, NEPAggregatePayCallback callback) {
        if (callback == null) {
            return;
        }
        NEPAggregatePayResult result = new NEPAggregatePayResult(NEPAggregatePayResult.PayCode.FAIL_ERROR, channel,
                "unavailable", "pay channel not available", "", "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
