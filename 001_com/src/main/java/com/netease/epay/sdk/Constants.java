package com.netease.epay.sdk;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

/** Shared SDK constants. */
public class Constants {
    /** A message page's button that ends the SDK with the message's code. */
    public static final OnlyMessageFragment.OnlyMessageCallback EXIT_CALLBACK = (code, msg) -> ExitUtil.failCallback(code, msg);

    private Constants() {
    }
}
