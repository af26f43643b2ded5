package com.netease.epay.sdk.biz;

/** The event that a pay's verification before paying was entered (the cashier's pre-verify). */
public class EnterPreVerifyDataCollectBiz extends DataCollectBiz {
    public EnterPreVerifyDataCollectBiz(String event, DataProvider provider) {
        super(event, provider);
    }

    @Override
    protected String getCategory() {
        return "preVerify";
    }
}
