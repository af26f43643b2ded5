package com.netease.epay.sdk.train;

import com.netease.epay.sdk.base.network.NewBaseResponse;

/** The end of a train of requests: told of each arrival, the last car's success, or a failure. */
public interface IReceiver<T> {
    /** Failures that a pay password page handles itself. */
    enum OtherCase {
        PWD_FIND_BACK_SUCC,
        PWD_ERROR_RE_INPUT
    }

    void arrive(String url);

    void success(T response);

    /** True when the failure was handled. */
    boolean fall(NewBaseResponse response, OtherCase otherCase);
}
