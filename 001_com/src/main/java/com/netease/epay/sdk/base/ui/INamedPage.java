package com.netease.epay.sdk.base.ui;

/** A page that reports its name to telemetry. */
public interface INamedPage {
    String getPageName();
}
