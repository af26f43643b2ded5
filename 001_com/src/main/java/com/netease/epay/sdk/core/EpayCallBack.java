package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.event.EpayEvent;

/** Receives the result of an SDK business the app started. */
public interface EpayCallBack {
    void result(EpayEvent event);
}
