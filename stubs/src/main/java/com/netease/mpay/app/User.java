package com.netease.mpay.app;

/** Stand-in for an Mpay SDK user (see MpayApi): the ids and token the app's login sends on. */
public class User {
    public String uid;
    public String devId;
    public String token;
}
