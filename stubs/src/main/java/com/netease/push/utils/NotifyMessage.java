package com.netease.push.utils;

/** Stand-in for the maker's NGPush SDK message type (see NotifyMessageImpl). */
public interface NotifyMessage {
    String getTitle();

    String getMsg();

    String getPassJsonString();

    String getServiceType();

    String getPush_id();

    String getPlan_id();
}
