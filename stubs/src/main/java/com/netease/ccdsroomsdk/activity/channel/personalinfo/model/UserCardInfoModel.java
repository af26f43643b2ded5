package com.netease.ccdsroomsdk.activity.channel.personalinfo.model;

import java.io.Serializable;

/** Stand-in for the live-room SDK's user card: a user's profile as the live server sends it. */
public class UserCardInfoModel implements Serializable {
    public int uid;
    public int cuteid;
    public String nickname;
    public String purl;
    public int ptype;
    public String sign;
}
