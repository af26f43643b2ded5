package com.sina.weibo.sdk.openapi;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): the result of registering the app. */
public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
