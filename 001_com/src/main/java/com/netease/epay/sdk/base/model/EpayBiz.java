package com.netease.epay.sdk.base.model;

import com.netease.epay.sdk.model.BizType;

/** A business of the SDK: its numeric type, the key its callback is kept under, and its scene. */
public interface EpayBiz {
    /** No business running. */
    EpayBiz ORIGINAL_BIZ = BizType.BIZ_NONE;

    int type();

    String getBizType();

    String getApiScene();

    /** The business as the pay server's requests name it (their bizType). */
    String getEpayNetReqVal(boolean isH5);
}
