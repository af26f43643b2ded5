package com.netease.epay.sdk.base_pay.model;

/** The card the order must be paid with (a "precard" order). */
public class PrepayInfo {
}
