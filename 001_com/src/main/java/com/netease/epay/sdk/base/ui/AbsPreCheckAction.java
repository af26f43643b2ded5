package com.netease.epay.sdk.base.ui;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.controller.BaseController;

/** A check a controller runs on a page before its business goes on. */
public abstract class AbsPreCheckAction {
    protected final SdkActivity act;
    protected final BaseController controller;

    public AbsPreCheckAction(SdkActivity act, BaseController controller) {
        this.act = act;
        this.controller = controller;
    }

    public abstract void execute();

    protected void onResume() {
    }

    public void destroy() {
    }

    /** Ends the business with the response, on this page. */
    protected void exit(NewBaseResponse response) {
        controller.deal(new BaseEvent(response, act));
    }
}
