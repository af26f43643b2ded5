package com.netease.nepaggregate.sdk.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.server.Server;

/**
 * Stand-in for the aggregate pay SDK (UnionPay and WeChat Pay), which can't be had here. Like every
 * billing stand-in it answers unpaid: each pay call reports FAIL_ERROR on the main thread. Only a
 * test may have a payment made: after the test's own call of {@link #payNext()}, the next pay call
 * pays the orders its pay info names (the server's sdk_pay_info: their orderid_to_epay list) through
 * Server.markPaid, as the channel's report to the server would, and reports SUCCESS.
 */
public class NEPAggregatePay {
    private static boolean payNext;

    public NEPAggregatePay(Context context) {
    }

    /** Only a test calls this: the next pay call pays (no program path, setting or start sets it). */
    public static void payNext() {
        payNext = true;
    }

    public void unionPay(String tn, NEPAggregatePayCallback callback) {
        pay(NEPAggregatePayResult.Channel.UNION_PAY, tn, callback);
    }

    public void wxPay(String tokenId, NEPAggregatePayCallback callback) {
        pay(NEPAggregatePayResult.Channel.WX_PAY, tokenId, callback);
    }

    public void exit(NEPAggregatePayResult result) {
    }

    private void pay(NEPAggregatePayResult.Channel channel, String payInfo, NEPAggregatePayCallback callback) {
        boolean paid = payNext;
        payNext = false;
        if (paid) {
            for (String order : String.valueOf(payInfo).split(",")) Server.markPaid(order.trim());
        }
        if (callback == null) {
            return;
        }
        NEPAggregatePayResult result = paid
                ? new NEPAggregatePayResult(NEPAggregatePayResult.PayCode.SUCCESS, channel, "0", "paid", "", "")
                : new NEPAggregatePayResult(NEPAggregatePayResult.PayCode.FAIL_ERROR, channel,
                "unavailable", "pay channel not available", "", "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
