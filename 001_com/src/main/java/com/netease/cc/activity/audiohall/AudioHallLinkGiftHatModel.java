package com.netease.cc.activity.audiohall;

import com.netease.cc.utils.JsonModel;

/** The gift hat a linked user wears on the audio hall's seats. */
public class AudioHallLinkGiftHatModel extends JsonModel {
}
