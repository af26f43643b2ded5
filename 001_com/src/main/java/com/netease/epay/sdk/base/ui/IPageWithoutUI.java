package com.netease.epay.sdk.base.ui;

/** A page with nothing of its own on screen, that runs a controller's step. */
public interface IPageWithoutUI {
    String getControllerAction();
}
