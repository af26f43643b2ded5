package com.netease.epay.sdk.base.model;

/** A risk notice the payer must confirm: its token and message. */
public class RiskNotice {
    public String riskNoticeToken;
    public String riskNoticeMsg;
}
