package com.netease.nepaggregate.sdk.open;

/**
 * Stand-in for the aggregate pay SDK's result: the outcome code, the pay channel and what the
 * channel reported.
 */
public class NEPAggregatePayResult {
    public enum PayCode {
        SUCCESS(0, "支付成功"),
        FAIL_CANCEL(-1, "支付取消"),
        FAIL_ERROR(-2, "支付失败"),
        ERROR_WX_NOT_INSTALL(-3, "未安装微信");

        public final int payCode;
        public final String payDesc;

        PayCode(int payCode, String payDesc) {
            this.payCode = payCode;
            this.payDesc = payDesc;
        }

        public int getPayCode() {
            return payCode;
        }

        public String getPayDesc() {
            return payDesc;
        }
    }

    public enum Channel {
        UNION_PAY, WX_PAY
    }

    public final PayCode code;
    public final Channel channel;
    public final String channelCode;
    public final String channelDesc;
    public final String channelMemo;
    public final String errorLog;

    public NEPAggregatePayResult(PayCode code, Channel channel, String channelCode, String channelDesc,
                                 String channelMemo, String errorLog) {
        this.code = code;
        this.channel = channel;
        this.channelCode = channelCode;
        this.channelDesc = channelDesc;
        this.channelMemo = channelMemo;
        this.errorLog = errorLog;
    }
}
