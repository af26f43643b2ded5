package com.netease.epay.sdk.base.model;

/** An agreement the payer signs with the payment. */
public class SignAgreementInfo {
}
