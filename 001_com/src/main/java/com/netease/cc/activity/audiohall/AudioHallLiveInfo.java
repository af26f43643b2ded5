package com.netease.cc.activity.audiohall;

import com.netease.cc.utils.JsonModel;

/** The audio hall's host on the main seat. */
public class AudioHallLiveInfo extends JsonModel {
    public String nick;
    public String purl;
    public int eid;
    public long uid;
    public int ccid;
    public int mic;
    public int role;
    public int noble;
    public int wealthlevel;
    public int userlevel;
}
