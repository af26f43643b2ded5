package com.netease.cc.services.play;

/** Stand-in for the live-room SDK's room plays service (in no file): opens a play by its name; no module registers it here. */
public interface PlayActivityService {
    void jumpTo(String play);

    /** Shows the room activity of the play; false where it has none. */
    boolean showActivityByPlayId(String playId);
}
