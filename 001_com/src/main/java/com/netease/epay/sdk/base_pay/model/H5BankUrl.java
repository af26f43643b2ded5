package com.netease.epay.sdk.base_pay.model;

/** The online bank's web pay page for a bank. */
public class H5BankUrl {
    public String h5EbankUrl;
}
