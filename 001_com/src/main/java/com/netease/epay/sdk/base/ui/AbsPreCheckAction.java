package com.netease.epay.sdk.base.ui;

import com.netease.epay.sdk.controller.BaseController;

/** A check a controller runs on a page before its business goes on. */
public abstract class AbsPreCheckAction {
    protected final SdkActivity activity;
    protected final BaseController controller;

    public AbsPreCheckAction(SdkActivity activity, BaseController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public abstract void execute();

    public void onResume() {
    }

    public void destroy() {
    }
}
