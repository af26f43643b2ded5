package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): what one share sends. */
public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
    public MultiImageObject multiImageObject;
}
