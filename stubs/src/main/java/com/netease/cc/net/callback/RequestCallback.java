package com.netease.cc.net.callback;

/** Stand-in for the live-room SDK's HTTP answer listener (in no file): the data, or the failure and its code. */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFailure(Exception e, int code);
}
