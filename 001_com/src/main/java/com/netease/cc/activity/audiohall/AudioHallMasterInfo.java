/*
 * Four public fields and no logic; unset fields stay null or zero.
 */
package com.netease.cc.activity.audiohall;

import com.netease.cc.utils.JsonModel;

/** The audio hall's owner. */
public class AudioHallMasterInfo extends JsonModel {
    public String nick;
    public String purl;
    public long uid;
    public int ccid;
}
