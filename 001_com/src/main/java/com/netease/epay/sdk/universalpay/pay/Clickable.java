package com.netease.epay.sdk.universalpay.pay;

/** An entry of the pay list that reacts to a tap. */
public interface Clickable {
    boolean clickable();
}
