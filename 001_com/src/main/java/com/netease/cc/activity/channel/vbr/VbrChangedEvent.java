package com.netease.cc.activity.channel.vbr;

import com.netease.ccdsroomsdk.activity.video.model.VbrModel;

/** The room's qualities changed: the new model. */
public class VbrChangedEvent {
    public final VbrModel vbrModel;

    public VbrChangedEvent(VbrModel vbrModel) {
        this.vbrModel = vbrModel;
    }
}
