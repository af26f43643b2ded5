/*
 * Carries the arguments for opening a user card: user and anchor uids, game and live flags, report
 * type, game role details and chat report data. The constructor sets the required values, and the
 * setters fill optional groups later. It is Serializable so it can be passed as one object.
 */
package com.netease.cc.user.model;

import com.netease.cc.utils.StringUtils;

import java.io.Serializable;

public class OpenUserCardModel implements Serializable {

    public int userUid;
    public int anchorUid;
    public boolean isGame;
    public boolean isMLiving;
    public String liveGameUid;
    public String gameHostId;
    public String userEid;
    public String userNick;
    public String userPic;
    public int reportType;
    public String chatData;
    public Boolean bCustomFace;
    public int gameType;
    public int ccid;

    public OpenUserCardModel(int userUid, int anchorUid, boolean isGame, boolean isMLiving, int reportType) {
        // Boxed Boolean starting at false; setReportChatData can replace it, including with null.
        this.bCustomFace = false;

        this.userUid = userUid;
        this.anchorUid = anchorUid;
        this.isGame = isGame;
        this.isMLiving = isMLiving;
        this.reportType = reportType;
    }

    /**
     * Builds a card from string uids. The anchor uid falls back to 0 when it cannot be converted,
     * isGame is forced to true and reportType to 1.
     */
    public static OpenUserCardModel newDefaultUserCardModel(String userUid, String anchorUid, boolean isMLiving) {
        return new OpenUserCardModel(StringUtils.toInt(userUid),
                StringUtils.toInt(anchorUid, 0),
                true, isMLiving, 1);
    }

    /**
     * Shares liveGameUid with setGameRoleInfo, so whichever of the two is called last decides its
     * value.
     */
    public void setGameInfo(String liveGameUid, String gameHostId) {
        this.liveGameUid = liveGameUid;
        this.gameHostId = gameHostId;
    }

    public void setGameRoleInfo(String liveGameUid, String userEid, String userNick, String userPic) {
        this.liveGameUid = liveGameUid;
        this.userEid = userEid;
        this.userNick = userNick;
        this.userPic = userPic;
    }

    public void setReportChatData(String chatData, Boolean bCustomFace) {
        this.chatData = chatData;
        this.bCustomFace = bCustomFace;
    }
}
