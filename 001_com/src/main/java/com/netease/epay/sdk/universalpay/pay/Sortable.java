package com.netease.epay.sdk.universalpay.pay;

/** An entry of the other-pay list with its place in that list (lower comes first). */
public interface Sortable {
    int index();
}
