package com.netease.npnssdk.core;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the maker's NPNS push SDK state. The NPNS server commands others and is not rebuilt:
 * NpnsPushService registers this device with a local token, alias and tags are kept here, no
 * connection is ever alive and no message arrives.
 */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String deviceToken;
    private String alias;
    private final Set<String> tags = new LinkedHashSet<>();
    private int lastestNotificationNumber;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    void setDeviceToken(String token) {
        deviceToken = token;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public boolean isPushServiceRegistered() {
        return deviceToken != null;
    }

    public boolean isConnectionAlive() {
        return false;
    }

    public void enableReceivePush(boolean enabled) {
        PushPreferences.setPushEnabled(enabled);
    }

    public void syncStatus() {
    }

    public void setLastestNotificationNumber(int count) {
        lastestNotificationNumber = count;
    }

    // The callbacks (the app's AliasCallback / TagCallback) answer with the NPNS server's result;
    // that server is not rebuilt, so the alias and tags are only kept here and no answer comes.
    public void setAlias(String alias, Object callback) {
        this.alias = alias;
    }

    public void setTags(String[] tags, Object callback) {
        this.tags.addAll(Arrays.asList(tags));
    }

    public void deleteTags(String[] tags, Object callback) {
        this.tags.removeAll(Arrays.asList(tags));
    }
}
