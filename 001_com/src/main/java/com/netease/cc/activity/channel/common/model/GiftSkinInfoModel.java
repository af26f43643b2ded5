package com.netease.cc.activity.channel.common.model;

import com.netease.cc.utils.JsonModel;

/** The skins a user owns for gifts: per gift, until when it holds and its pictures. */
public class GiftSkinInfoModel extends JsonModel {

    public static class GiftSkinInfo extends JsonModel {
        /** Seconds since the epoch; 0 never expires. */
        public long expire_time;
        public GiftSkinResource resource;

        public boolean isExpired() {
            return expire_time > 0 && expire_time * 1000 < System.currentTimeMillis();
        }
    }

    public static class GiftSkinResource extends JsonModel {
        public String pic;
    }
}
