package com.netease.cc.modules.group;

import com.netease.cc.services.global.chat.GroupModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the live server's fans groups (the live server is not the app's and not here): the
 * join applications it has been sent, in memory, by group id; a group set to join by a manager's
 * invitation is marked so.
 */
public class FansGroups implements GroupService {
    public final Map<String, String> applications = new LinkedHashMap<>();
    public final Map<String, Boolean> byManager = new LinkedHashMap<>();

    @Override
    public void setJoinByManager(GroupModel group) {
        byManager.put(group.groupID, true);
    }

    @Override
    public void applyJoinGroup(String groupId, String applyText, boolean silent) {
        applications.put(groupId, applyText);
    }
}
