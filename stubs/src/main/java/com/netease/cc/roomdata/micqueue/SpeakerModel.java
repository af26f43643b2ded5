package com.netease.cc.roomdata.micqueue;

/**
 * Stand-in for the live-room SDK's speaker on the room's mic (com.netease.cc.roomdata has no file in
 * the repo): the avatar picture and its kind, the speaker's live-room uid and nickname.
 */
public class SpeakerModel {
    public String uid;
    public String nick;
    public String ccId;
    public String pUrl;
    public int pType;
}
