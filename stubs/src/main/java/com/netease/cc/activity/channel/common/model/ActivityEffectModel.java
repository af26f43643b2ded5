package com.netease.cc.activity.channel.common.model;

/** Stand-in (live-room SDK, in no file): an activity's effect that a page asks the room to play; an mp4 file's is a video effect. */
public class ActivityEffectModel implements java.io.Serializable {
    public String url;

    public boolean isMp4Effect() {
        return url != null && url.toLowerCase(java.util.Locale.US).endsWith(".mp4");
    }
}
