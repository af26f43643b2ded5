package com.netease.epay.sdk.base.event;

import android.os.Bundle;

/** What the SDK hands its caller when a business ends: success or the error, and its data. */
public class EpayEvent {
    public boolean isSucc;
    public String code;
    public String desp;
    public int biztype;
    public String apiScene;
    public String quickPayId;
    public Object obj;
    public Bundle bundle;

    /** The key the business's callback was registered under. */
    public String getBizType() {
        return String.valueOf(biztype);
    }
}
