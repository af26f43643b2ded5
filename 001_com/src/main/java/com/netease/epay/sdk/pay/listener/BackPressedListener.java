package com.netease.epay.sdk.pay.listener;

/** A pay step that handles the back key itself; true when it did. */
public interface BackPressedListener {
    boolean handleBackPressed();
}
