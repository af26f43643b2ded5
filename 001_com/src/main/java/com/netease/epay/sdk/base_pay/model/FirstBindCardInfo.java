package com.netease.epay.sdk.base_pay.model;

/** A bank offered for binding the first card. */
public class FirstBindCardInfo {
}
