/*
 * Gson-mapped advertisement config for a room: an array of ad entries read from "roompass_advs"
 * plus one data entry. Each entry holds display and open settings, white and black lists by uid
 * and by game type, and nested fallback entries in backups. compareTo orders entries by priority,
 * highest first, and isValid rejects entries missing an id, link or image.
 */
package com.netease.cc.roomplay.roomad;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;

import java.util.Arrays;
import java.util.Locale;

public class RoomAdvertisementModel extends JsonModel {

    @SerializedName("roompass_advs")
    public Data[] allAds;

    /**
     * Has no SerializedName, so it maps from the JSON key "data". toString prints only this field,
     * not allAds.
     */
    public Data data;

    @Override
    public String toString() {
        return String.format("RoomAdvertisementModel{data=%s}", data);
    }

    /**
     * Data nests itself through backups, so an entry can carry a chain or tree of fallback
     * entries.
     */
    public static class Data extends JsonModel implements Comparable<Data> {
        public Data[] backups;

        /**
         * openType starts at 1 and extraType at 0. These defaults stay when the JSON leaves the
         * keys out, because Gson builds the object through its no-argument constructor.
         */
        @SerializedName("app_open_type")
        public int openType = 1;
        @SerializedName("cooldown_time")
        public int countdownTime;
        @SerializedName("max_close_cnt")
        public int maxCloseCount;
        @SerializedName("extra_type")
        public int extraType = 0;
        @SerializedName("android_link")
        public String link;
        @SerializedName("uid_wl")
        public String[] uidWl;
        @SerializedName("uid_bl")
        public String[] uidBl;
        @SerializedName("gametype_wl")
        public String[] gameTypeWl;
        @SerializedName("gametype_bl")
        public String[] gameTypeBl;

        public String id;
        public String img;
        public int priority;

        /**
         * Only id, link and img are checked; priority, cooldown and the lists may hold any value.
         */
        public boolean isValid() {
            return StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(link) && StringUtils.isNotEmpty(img);
        }

        /**
         * Subtracts this entry's priority from the other's, so a higher priority sorts first. For
         * example, this=5 and o=2 give 2-5=-3, which puts this entry ahead.
         */
        @Override
        public int compareTo(Data o) {
            return o.priority - this.priority;
        }

        /**
         * Uses the default locale for %d. Arrays.toString calls each backup's own toString, so
         * nested backups print recursively, and a null array prints as "null".
         */
        @Override
        public String toString() {
            return String.format(
                    Locale.getDefault(),
                    "Data" +
                            "{link='%s', openType=%d, countdownTime=%d, maxCloseCount=%d, extraType=%d, id='%s', img='%s', " +
                            "priority=%d, backups=%s}",
                    link, openType, countdownTime, maxCloseCount, extraType, id, img, priority, Arrays.toString(backups));
        }
    }
}
