package com.netease.epay.sdk.universalpay.model;

/** The pay server's risk token for a channel's pay. */
public class PayRiskInfo {
    public String uxToken;
}
