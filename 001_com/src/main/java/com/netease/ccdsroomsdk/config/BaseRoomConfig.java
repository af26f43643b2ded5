package com.netease.ccdsroomsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.cc.utils.AppContext;

/** The room's stored settings, one SharedPreferences file. */
public class BaseRoomConfig {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("room_config", Context.MODE_PRIVATE);
    }

    /** The time (ms) the video quality tip was last shown under the key, 0 if never. */
    public static long getDateUSerShowCCVbrTips(String key) {
        return prefs().getLong("dateUSerShowCCVbrTips_" + key, 0L);
    }

    public static void setDateUSerShowCCVbrTips(String key, long data) {
        prefs().edit().putLong("dateUSerShowCCVbrTips_" + key, data).apply();
    }
}
