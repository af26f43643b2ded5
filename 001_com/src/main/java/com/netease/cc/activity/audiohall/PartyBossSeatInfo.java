package com.netease.cc.activity.audiohall;

import com.netease.cc.utils.JsonModel;

/** The party room's boss seat. */
public class PartyBossSeatInfo extends JsonModel {
    public long uid;
    public String name;
    public String avatar_url;
}
