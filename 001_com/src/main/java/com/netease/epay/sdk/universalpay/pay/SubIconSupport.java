package com.netease.epay.sdk.universalpay.pay;

/** An entry of the pay list that shows a small icon beside its own. */
public interface SubIconSupport {
    int getSubIcon();
}
