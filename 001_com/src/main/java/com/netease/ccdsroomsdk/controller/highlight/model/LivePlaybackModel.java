/*
 * Describes one live playback entry whose fields are filled from the JSON keys named in
 * @SerializedName, covering the owner, the room, counters and video details. Helper methods derive
 * display values from the raw fields: hot score or peak viewers, live category from livetype, view
 * type from src, and portrait orientation from width and height.
 */
package com.netease.ccdsroomsdk.controller.highlight.model;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.JsonModel;

public class LivePlaybackModel extends JsonModel {

    /**
     * TYPE_LIVE_RECORD is a getViewType result, while the GAME, ENT and NONE codes are getLiveType
     * results.
     */
    public static final int TYPE_LIVE_RECORD = 0;
    public static final int TYPE_LIVE_GAME = 1;
    public static final int TYPE_LIVE_ENT = 2;
    public static final int TYPE_LIVE_NONE = 0;

    public static final int TYPE_OTHER = 2;
    public static final int TYPE_PIA = 1;
    public static final String STR_PIA = "pia";
    public static final String STR_LIVE_RECORD = "live_record";
    public static final String LIVE_GAME = "game";
    public static final String LIVE_ENT = "miccard";

    @SerializedName(value = "uid")
    public String mAnchorUid; //拥有者uid
    @SerializedName(value = "nickname")
    public String mAnchorNick; //拥有者昵称
    @SerializedName(value = "urs")
    public String mAnchorUrs; //拥有者urs
    @SerializedName(value = "purl")
    public String mAnchorPurl; //头像地址
    @SerializedName(value = "ccid")
    public int mCcUid;
    @SerializedName(value = "ptype")
    public int mAnchorPtype = 0; //拥有者身份
    /**
     * The default of -1 stands for a missing hot_score, which makes getHotScoreOrViewer fall back
     * to the viewer peak.
     */
    @SerializedName(value = "hot_score")
    public int mHotScore = -1;

    /**
     * Shows the hot score only when it is positive. A score of 0 or -1 returns mMaxViewers
     * instead; for example, hot score 0 with max_pnum 500 gives 500.
     */
    public int getHotScoreOrViewer() {
        if (isDisplayHotScore()) return mHotScore;
        return mMaxViewers;
    }

    public boolean isDisplayHotScore() {
        return mHotScore > 0;
    }
    @SerializedName(value = "livetype")
    public String mLiveType = "";

    public int getLiveType() {
        // "game" gives 1 and "miccard" gives 2. Null, empty or any other string gives
        // TYPE_LIVE_NONE (0).
        if (StringUtils.isNotEmpty(mLiveType)) {
            switch (mLiveType) {
                case LIVE_GAME:
                    return TYPE_LIVE_GAME;
                case LIVE_ENT:
                    return TYPE_LIVE_ENT;
                default:
                    return TYPE_LIVE_NONE;
            }
        } else {
            return TYPE_LIVE_NONE;
        }
    }
    @SerializedName(value = "app_id")
    public int mChannelTemplateType = 0;
    @SerializedName(value = "room_id")
    public int mRoomId; //直播房间id
    @SerializedName(value = "channel_id")
    public int mChannelId; //直播频道id
    @SerializedName(value = "desc")
    public String mDesc = "";
    @SerializedName(value = "max_pnum")
    public int mMaxViewers; //直播最大人数
    @SerializedName(value = "gift_count")
    public int mGiftCount = 0; //直播礼物数
    @SerializedName(value = "comment_count")
    public int mCommentCount;
    @SerializedName(value = "pv")
    public int mPv; //播放数量
    @SerializedName(value = "src")
    public String mSrc; //类型
    @SerializedName(value = "live_gamename")
    public String mGameName; //游戏名
    @SerializedName(value = "live_gametype")
    public int mGameType;
    @SerializedName(value = "title")
    public String mTitle; //标题
    @SerializedName(value = "cover")
    public String mVideoCover; //封面地址
    @SerializedName(value = "duration")
    public String mDuration; //回看视频时长
    @SerializedName(value = "externplayer")
    public String mExternPlayer;
    @SerializedName(value = "videoid")
    public String mVideoId;
    @SerializedName(value = "video_url")
    public String mVideoUrl;
    @SerializedName(value = "uploadtime")
    public String mUploadTime; //上传时间
    @SerializedName(value = "uploadtime_ts")
    public long mUploadTimeTs; //上传unix时间戳
    @SerializedName(value = "default_flv")
    public String mDefaultFlv;
    @SerializedName(value = "msgfile")
    public String mMsgfile;

    /**
     * Nothing in this class assigns these two fields, so both start at 0.
     */
    private int width;
    private int height;

    public int getViewType() {
        // Calling equals on the constant keeps a null src from throwing. A null or unknown src
        // yields TYPE_OTHER.
        if (STR_PIA.equals(mSrc)) {
            return TYPE_PIA;
        } else if (STR_LIVE_RECORD.equals(mSrc)) {
            return TYPE_LIVE_RECORD;
        } else {
            return TYPE_OTHER;
        }
    }


    /**
     * True only when livetype is exactly "game"; null gives false.
     */
    public boolean isGame() {
        return LIVE_GAME.equals(this.mLiveType);
    }

    public boolean isBigPortrait() {
        // True only when strictly taller than wide. For example, 720 wide by 1280 high gives true,
        // while equal sizes, including both 0, give false.
        return height > width;
    }


}
