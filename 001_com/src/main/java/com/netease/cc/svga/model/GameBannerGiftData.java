/*
 * Holds one banner gift event: the sender's uid, nickname and extra fields, the gift id, count,
 * room and combo data. It can be filled by Gson through JsonModel or from an org.json object by
 * parsePlaybackResp. equals and hashCode let events be compared or put in hash collections.
 * isSameCombo checks whether two events belong to the same combo run by their comboid.
 */
package com.netease.cc.svga.model;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;

import org.json.JSONObject;

public class GameBannerGiftData extends JsonModel {

    public static final int TYPE_BANNER_GIFT = 1;

    public int combo; // 连击数
    public int saleid; // 送礼物的 id

    public int num; // 数量
    public int fromid; // 大哥的uid
    public int roomid; // 房间号
    @SerializedName("banner_category")
    public int bannerCategory;
    public int fromptype;
    public String frompurl;
    public String fromnick; // 大哥的昵称

    public String comboid; // combo 的 id，用于判断是否同一连击

    /**
     * A fresh event counts as a single hit until parsed data replaces the count.
     */
    public GameBannerGiftData() {
        this.combo = 1;
    }

    /**
     * Compares every field except bannerCategory, so two events that differ only in banner
     * category are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GameBannerGiftData.class != o.getClass()) return false;

        GameBannerGiftData that = (GameBannerGiftData) o;

        if (fromptype != that.fromptype) return false;
        if (combo != that.combo) return false;
        if (saleid != that.saleid) return false;
        if (num != that.num) return false;
        if (fromid != that.fromid) return false;
        if (roomid != that.roomid) return false;
        if (frompurl != null ? !frompurl.equals(that.frompurl) : that.frompurl != null) return false;
        if (fromnick != null ? !fromnick.equals(that.fromnick) : that.fromnick != null) return false;
        return comboid != null ? comboid.equals(that.comboid) : that.comboid == null;
    }

    /**
     * Uses fewer fields than equals, leaving out roomid as well. Objects that are equal still get
     * the same hash, for example two events that differ only in roomid.
     */
    @Override
    public int hashCode() {
        int result = fromptype;
        result = 31 * result + (frompurl != null ? frompurl.hashCode() : 0);
        result = 31 * result + (fromnick != null ? fromnick.hashCode() : 0);
        result = 31 * result + combo;
        result = 31 * result + saleid;
        result = 31 * result + num;
        result = 31 * result + fromid;
        result = 31 * result + (comboid != null ? comboid.hashCode() : 0);
        return result;
    }

    /**
     * Returns false when data is null or when this event has no comboid. Otherwise it compares the
     * comboid strings, so "a1" and "a1" match and "a1" against a null comboid does not.
     */
    public boolean isSameCombo(GameBannerGiftData data) {
        if (data != null && this.comboid != null) {
            return this.comboid.equals(data.comboid);
        }
        return false;
    }

    /**
     * optInt gives 0 and optString gives "" for missing keys. So a playback record with no "combo"
     * ends with combo 0, not the constructor's 1, and its strings are never null. bannerCategory
     * is not touched here.
     */
    public void parsePlaybackResp(JSONObject json) {

        this.fromptype = json.optInt("fromptype");
        this.frompurl = json.optString("frompurl");
        this.fromnick = json.optString("fromnick");
        this.combo = json.optInt("combo");
        this.saleid = json.optInt("saleid");
        this.num = json.optInt("num");
        this.fromid = json.optInt("fromid");
        this.comboid = json.optString("comboid");
        // Playback records carry no room, so roomid is cleared rather than kept from an earlier
        // value.
        this.roomid = 0;

    }

    @Override
    public String toString() {
        return "GameBannerGiftData{" +
                "fromptype=" + fromptype +
                ", frompurl='" + frompurl + '\'' +
                ", fromnick='" + fromnick + '\'' +
                ", combo=" + combo +
                ", saleid=" + saleid +
                ", num=" + num +
                ", fromid=" + fromid +
                ", comboid='" + comboid + '\'' +
                ", roomid=" + roomid +
                '}';
    }
}
