package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): the shared fields of a shared object. */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;
}
