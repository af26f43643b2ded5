package com.netease.cc.roomplay.lottery.model;

import org.json.JSONObject;

/** Stand-in (live-room SDK lottery, in no file): a prize of the lottery, its index on the strip, name, count, level and picture. */
public class PrizeModel {
    public int index;
    public String prizeName;
    public int prizeNum;
    public int level;
    public String imageUrl;

    public PrizeModel(JSONObject json) {
        index = json.optInt("index");
        prizeName = json.optString("name");
        prizeNum = json.optInt("num");
        level = json.optInt("level");
        imageUrl = json.optString("image");
    }

    @Override
    public String toString() {
        return index + ":" + prizeName + "x" + prizeNum;
    }
}
