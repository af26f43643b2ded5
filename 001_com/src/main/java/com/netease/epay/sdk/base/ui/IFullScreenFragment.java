package com.netease.epay.sdk.base.ui;

/** A fragment that fills its page instead of sitting in a dialog card. */
public interface IFullScreenFragment {
}
