package com.netease.cc.activity.audiohall;

/** Stand-in for the live-room SDK's audio-hall member model (the live server sends it): the user's member level and rank. */
public class AudioHallMemberModel {
    public int rank;
    private int level;

    public int getLevel() {
        return level;
    }
}
