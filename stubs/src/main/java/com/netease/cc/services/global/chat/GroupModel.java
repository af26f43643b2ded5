package com.netease.cc.services.global.chat;

import java.io.Serializable;

/** Stand-in (live-room SDK chat service): a fans group, by its id and name. */
public class GroupModel implements Serializable {
    public String groupID;
    public String groupName;
}
