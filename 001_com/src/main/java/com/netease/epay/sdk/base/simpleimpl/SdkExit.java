package com.netease.epay.sdk.base.simpleimpl;

/** Ends the running business, with success or with an error, handing on its data. */
public interface SdkExit {
    void successCallback(String msg, Object data);

    void failCallback(String code, String msg, Object data);
}
