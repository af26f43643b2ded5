package com.netease.epay.sdk.base.ui;

/** The universal cashier's page. */
public interface IUniversalPayPage {
}
