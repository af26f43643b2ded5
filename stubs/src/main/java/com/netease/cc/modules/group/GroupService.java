package com.netease.cc.modules.group;

import com.netease.cc.services.global.chat.GroupModel;

/**
 * Stand-in for the live-room SDK's fans-group service (its module is not in the repo): what the
 * group verify dialog sends, an application to join a group.
 */
public interface GroupService {
    void setJoinByManager(GroupModel group);

    void applyJoinGroup(String groupId, String applyText, boolean silent);
}
