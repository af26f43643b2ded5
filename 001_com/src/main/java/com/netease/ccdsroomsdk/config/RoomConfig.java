/*
 * Static pass-throughs that read and store, per key, the time the cc bitrate tip was last shown,
 * by delegating to BaseRoomConfig.
 */
package com.netease.ccdsroomsdk.config;

public class RoomConfig extends BaseRoomConfig {
    long dateUSerShowCCVbrTips;

    /**
     * 记录用户最后一次显示cc码率提示时间
     */
    public static long getDateUSerShowCCVbrTips (String key){
        return BaseRoomConfig.getDateUSerShowCCVbrTips(key);
    }

    public static void setDateUSerShowCCVbrTips (String key,long data){
        BaseRoomConfig.setDateUSerShowCCVbrTips(key,data);
    }
}
