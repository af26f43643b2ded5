package com.netease.epay.sdk.base_pay.model;

/** An account of the payer that can be bound for paying. */
public class BindAccount {
}
