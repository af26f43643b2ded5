package com.netease.epay.sdk.base.model;

/** The pay server's token for paying through another app (WeChat, Alipay) and coming back. */
public class OtherPayInfo {
    public String token;
}
