package com.netease.cc.activity.audiohall;

import com.netease.cc.utils.JsonModel;

/** The mark of the audio hall's most charming user. */
public class FascinateTop1Model extends JsonModel {
}
