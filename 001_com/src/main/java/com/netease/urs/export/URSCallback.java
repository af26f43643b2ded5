package com.netease.urs.export;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.err.URSException;

/** Result of an asynchronous URS call: the response code and value, or the error. */
@SDKExport
public interface URSCallback<T> {
    void onSuccess(int code, T t);

    void onError(URSException e);
}
