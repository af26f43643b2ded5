package com.netease.cbg.urssdk.model;

/**
 * An account signed in through a third-party channel (steam, epic, qq, ...) of a game: the game,
 * the channel and its nick name and icon, and the quick-login token the server gave.
 */
public class ThirdLoginUrsAccountInfo extends UrsAccountInfo {
    public String product;
    public String gameName;
    public String nickName;
    public String iconUrl;
    public String loginChannelType;
    public String quickLoginToken;
    public boolean isHighPermission;
}
