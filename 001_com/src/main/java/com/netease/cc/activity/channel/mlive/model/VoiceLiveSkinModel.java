package com.netease.cc.activity.channel.mlive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A voice-live room skin as the live server lists it; view type 0 is the list's title row, 1 a skin. */
public class VoiceLiveSkinModel implements Serializable {
    public int viewType = 1;
    @SerializedName("bgid")
    public int bgId;
    public String name;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("expired_at")
    public long expiredAt;
    public int got;
    @SerializedName("in_use")
    public int inUse;

    public boolean isSkinGot() {
        return got == 1;
    }

    public boolean isInUsed() {
        return inUse == 1;
    }
}
