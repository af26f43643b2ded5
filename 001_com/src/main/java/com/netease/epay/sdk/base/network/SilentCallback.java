package com.netease.epay.sdk.base.network;

/** The callback of a request that shows nothing: it converts the answer itself. */
public interface SilentCallback<T> {
    interface Convertor<T> {
        T convert(String json) throws Exception;
    }

    Convertor<T> responseConvertor();

    void onSuccess(T response);

    void onFailure(String code, String msg);
}
