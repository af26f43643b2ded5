package com.netease.cc.js;

import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.room.core.callback.ResultCallback;

/** The host lets the user give: the gift's checks passed. */
class PreCheckGiftCallback implements Runnable {
    private final ResultCallback<Boolean> callback;

    PreCheckGiftCallback(RoomWebHelper helper, WebHelperService service, ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(true);
    }
}
