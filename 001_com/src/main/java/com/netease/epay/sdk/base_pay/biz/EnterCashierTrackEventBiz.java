package com.netease.epay.sdk.base_pay.biz;

/** Reports to the pay server that the payer entered a cashier (the scene names the cashier). */
public class EnterCashierTrackEventBiz extends TrackEventBiz {
}
