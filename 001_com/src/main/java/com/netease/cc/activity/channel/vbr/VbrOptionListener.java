package com.netease.cc.activity.channel.vbr;

import com.netease.ccdsroomsdk.activity.video.model.ConnectionLineModel;

/** What the quality menu reports: a quality or line picked, or a quality tapped that the room can't give. */
public interface VbrOptionListener {
    void onVbrTapped();

    void onVbrSelected(String vbr);

    void onLineSelected(ConnectionLineModel.VideoLine line);
}
