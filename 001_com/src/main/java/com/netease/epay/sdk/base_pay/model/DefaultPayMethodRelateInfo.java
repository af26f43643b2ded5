package com.netease.epay.sdk.base_pay.model;

/** Which pay method the server proposes first, and what goes with it. */
public class DefaultPayMethodRelateInfo {
}
