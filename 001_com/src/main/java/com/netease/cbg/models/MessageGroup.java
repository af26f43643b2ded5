package com.netease.cbg.models;

import java.util.Map;

/**
 * One group of the message centre as msg_groups2 lists it: its id, label and icon, the unread
 * count, the last message (subject, time_desc), and for a link group (group_type 1) its url.
 */
public class MessageGroup {
    public int group;
    public String label;
    public String icon;
    public int unread_count;
    public Map<String, String> last_msg;
    public String url;
    public int group_type;
    public int idle_msg_push_setting;
}
