package com.netease.epay.sdk.base_pay.listener;

/** A way to pay that is shown as a link to its own flow; 0 is no link. */
public interface PayChooserLinkListener {
    int getLinkTextRes();
}
