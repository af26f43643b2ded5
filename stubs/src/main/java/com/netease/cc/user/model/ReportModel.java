package com.netease.cc.user.model;

/** Stand-in for the live-room SDK's report of a user: who is reported (kind, CC id, avatar, nickname, uid). */
public class ReportModel {
    public final int reportType;
    public final int cuteid;
    public final int ptype;
    public final String purl;
    public final String nickname;
    public int reportedUserUID;

    public ReportModel(int reportType, int cuteid, int ptype, String purl, String nickname) {
        this.reportType = reportType;
        this.cuteid = cuteid;
        this.ptype = ptype;
        this.purl = purl;
        this.nickname = nickname;
    }
}
