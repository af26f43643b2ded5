package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): a web page to share. */
public class WebpageObject extends BaseMediaObject {
}
