package com.netease.cc.roomdata.channel;

import com.netease.cc.utils.JsonModel;

import java.util.List;

/** One row of the room's contribution rank; the header row holds the first three in topThree. */
public class ContributeRankItemModel extends JsonModel {

    public int uid;

    public String nickname;

    public String purl; // 头像地址

    public int ptype; // 头像类型

    public long exp; // 贡献值

    public int v_lv; // 贵族等级

    public int stealth; // 1：隐身

    // 以下由ContributeRankModel.generateDisplayList设置
    public int viewType;

    public boolean isEnableSkin;

    public int skinType;

    public List<ContributeRankItemModel> topThree;

    public boolean isStealth() {
        return stealth == 1;
    }
}
