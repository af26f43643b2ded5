package com.netease.cc.activity.channel.vbr;

import com.netease.ccdsroomsdk.activity.video.model.Option;
import com.netease.ccdsroomsdk.activity.video.model.VbrModel;

import java.util.List;

/** The quality menu's option rules: a quality is supported when the room lists it (a line always is). */
public final class VbrOptionHelper {
    private VbrOptionHelper() {
    }

    public static boolean isSupported(Option option, List<String> supportList) {
        return option.type != Option.Type.VBR || (supportList != null && supportList.contains(option.value));
    }

    /** Stand-in: the live server's switch for qualities the room does not list is not here: off. */
    public static boolean isEnabled() {
        return false;
    }

    public static String getTitle(String vbr) {
        return VbrModel.getVbrCN(vbr);
    }
}
