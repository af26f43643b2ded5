package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): the result of an authorization. */
public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
