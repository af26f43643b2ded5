/*
 * Carries the parameters for entering a room: ids, room type, join type, video URL and two jump
 * flags that the boolean helpers interpret.
 */
package com.netease.ccdsroomsdk;

import com.netease.cc.utils.JsonModel;

public class CCGEnterRoomRequest extends JsonModel {

    public int mRoomId;
    public int mChannelId;

    public int mRoomType;
    public String mJoinType = "";
    public String mVideoUrl;

    /**
     * Only the value 1 makes needGoToCCApp true; the default 0 and any other value mean no jump.
     */
    public int jumpMode = 0;
    /**
     * Only the value 1 makes needGoToDownloadCC true; any other value leaves it false.
     */
    public int jumpFailMode = 0;

    public boolean needGoToCCApp() {
        return jumpMode == 1;
    }

    public boolean needGoToDownloadCC() {
        return jumpFailMode == 1;
    }

    @Override
    public String toString() {
        return "CCGEnterRoomRequest{" +
                "mRoomId=" + mRoomId +
                ", mChannelId=" + mChannelId +
                ", mRoomType=" + mRoomType +
                ", mJoinType='" + mJoinType + '\'' +
                ", mVideoUrl='" + mVideoUrl + '\'' +
                ", jumpMode=" + jumpMode +
                ", jumpFailMode=" + jumpFailMode +
                '}';
    }

}
