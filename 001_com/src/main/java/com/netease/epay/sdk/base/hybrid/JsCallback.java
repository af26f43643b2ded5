package com.netease.epay.sdk.base.hybrid;

import com.netease.epay.sdk.base.hybrid.common.FinanceRep;

/** Answers the web page's call of a bridge command. */
public interface JsCallback {
    void confirm(FinanceRep rep);
}
