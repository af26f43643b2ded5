package com.netease.urs.android.sfl.callback;

/** Result of a one-pass login call: the value, or the error code and message. */
public interface Callback<T> {
    void onSuccess(T t);

    void onError(int code, String message);
}
