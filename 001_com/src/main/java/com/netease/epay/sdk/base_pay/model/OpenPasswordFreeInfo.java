package com.netease.epay.sdk.base_pay.model;

/** The offer to switch on password-free pay with this payment. */
public class OpenPasswordFreeInfo {
}
