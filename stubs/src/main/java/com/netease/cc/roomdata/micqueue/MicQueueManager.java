package com.netease.cc.roomdata.micqueue;

import com.netease.cc.env.AppEnvironment;

/**
 * Stand-in for the live-room SDK's mic queue of the open room (com.netease.cc.roomdata has no file
 * in the repo): its anchor is the room's anchor.
 */
public class MicQueueManager {
    /** The users on the mic: the live server's mic queue is not here, so nobody. */
    public java.util.List<SpeakerModel> getSpeakers() {
        return new java.util.ArrayList<>();
    }

    /** The main speaker: nobody (see getSpeakers). */
    public SpeakerModel getMainSpeaker() {
        return null;
    }

    public int getAnchorUid() {
        return AppEnvironment.getInstance().getGameInfo().getAnchorUid();
    }
}
