package com.netease.xyqcbg.model;

/**
 * A live room shown in the recommend lists, read from JSON by field name. dataSource tells whether
 * it came from the followed anchors or the hot list; it is set by the list that loads it.
 */
public class CCLiveInfo implements NoProguardModel {
    public enum Source {
        FOLLOW,
        HOT
    }

    public static class LeftSubscript implements NoProguardModel {
        public String m_ad_icon;
    }

    public String title;
    public String nickname;
    public String cover;
    public String usertag;
    public LeftSubscript left_subscript;
    public int hotScore;
    public int roomId;
    public int channelid;
    public String uid;
    public String dataRecommendRule;
    public transient Source dataSource;
}
