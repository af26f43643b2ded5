package com.netease.epay.sdk.base.ui;

/** A page of the pay flow itself (the cashier that pays the order), as against the pages it opens. */
public interface IPayPage {
}
