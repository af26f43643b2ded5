package com.netease.epay.sdk.base.model;

/** A way to pay whose pay keeps the cashier's pay data (it is not reset before the pay starts). */
public interface IKeepPayData {
}
