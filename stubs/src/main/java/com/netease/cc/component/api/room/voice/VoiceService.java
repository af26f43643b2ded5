package com.netease.cc.component.api.room.voice;

import org.json.JSONObject;

/** Stand-in (live-room SDK, in no file): the audio hall's service (its owner, linked users); no module registers it here. */
public interface VoiceService {
    JSONObject getOwnerInfo();

    JSONObject getLinkUsers();

    boolean isOwner();
}
