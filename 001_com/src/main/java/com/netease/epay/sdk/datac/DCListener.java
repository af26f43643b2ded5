package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.datacoll.DataPoint;

/** Sees each analytics event as it is collected. */
public interface DCListener {
    void dc(DataPoint point);
}
