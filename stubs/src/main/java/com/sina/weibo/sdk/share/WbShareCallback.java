package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): the result of a share. */
public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
