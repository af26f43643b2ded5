package com.netease.epay.sdk.base_pay.model;

/** Whether the payer must bind a mobile before paying. */
public class CheckBindMobileInfo {
}
