/*
 * Parcelable category node that can hold child categories in childs, forming a tree, together with
 * display, search and recommendation settings. writeToParcel and the Parcel constructor must list
 * the same fields in the same order. Children are written with writeTypedList and rebuilt with
 * this class's CREATOR, so a whole subtree travels in one parcel. Only some fields are parceled:
 * the recommend_topic_* strings, xyqTopicInfo and query_cond are not written, so they come back
 * null after a round trip.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.TopicInfo;

import java.util.List;
import java.util.Map;

public class Kind implements Parcelable {

    public int kindid;
    public String kindidStr;
    public String kind_name;
    public List<Kind> childs;

    public boolean is_fairshow = false;
    public int fair_show_time;

    public boolean need_query_all = false;

    public String recommend_search_type;
    public String recommend_topic_tag;
    public String recommend_topic_tag_key;
    public String recommend_topic_id;
    public TopicInfo xyqTopicInfo;
    public String equip_type;

    /**
     * Defaults to true for a new instance; a parcel overwrites it with the stored value.
     */
    public boolean can_cross_buy = true;

    public int parent_kindid;
    public String icon;

    public String search_type;

    public Map<String, String> query_cond;

    /**
     * When this is set and canDrop accepts, writeToParcel leaves the writing to ThunderUtil; the
     * creator below has its own field.
     */
    public static Thunder thunder;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] cs = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17356)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17356);
                return;
            }
        }
        ThunderUtil.canTrace(17356);
        dest.writeInt(this.kindid);
        dest.writeString(this.kindidStr);
        dest.writeString(this.kind_name);
        dest.writeTypedList(this.childs);
        dest.writeByte(this.is_fairshow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.need_query_all ? (byte) 1 : (byte) 0);
        dest.writeString(this.recommend_search_type);
        dest.writeString(this.equip_type);
        dest.writeString(this.icon);
        // parent_kindid and fair_show_time are written after icon rather than next to kindid, and
        // the constructor reads them at the same point.
        dest.writeInt(this.parent_kindid);
        dest.writeInt(this.fair_show_time);
        dest.writeString(this.search_type);
        dest.writeByte(this.can_cross_buy ? (byte) 1 : (byte) 0);
    }

    public Kind() {
    }

    protected Kind(Parcel in) {
        this.kindid = in.readInt();
        this.kindidStr = in.readString();
        this.kind_name = in.readString();
        // Each child is rebuilt through CREATOR, which calls this constructor again, so reading
        // recurses as deep as the tree goes. A null childs list is read back as null.
        this.childs = in.createTypedArrayList(CREATOR);
        this.is_fairshow = in.readByte() != 0;
        this.need_query_all = in.readByte() != 0;
        this.recommend_search_type = in.readString();
        this.equip_type = in.readString();
        this.icon = in.readString();
        this.parent_kindid = in.readInt();
        this.fair_show_time = in.readInt();
        this.search_type = in.readString();
        this.can_cross_buy = in.readByte() != 0;
    }

    /**
     * The creator's thunder field is separate from Kind.thunder and is checked before each object
     * or array is built.
     */
    public static final Parcelable.Creator<Kind> CREATOR = new Parcelable.Creator<Kind>() {
        public static Thunder thunder;

        @Override
        public Kind createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] cs = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, cs, this, thunder, false, 17326)) {
                    return (Kind) ThunderUtil.drop(new Object[]{source}, cs, this, thunder, false, 17326);
                }
            }
            ThunderUtil.canTrace(17326);
            return new Kind(source);
        }

        @Override
        public Kind[] newArray(int size) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17327)) {
                    return (Kind[]) ThunderUtil.drop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17327);
                }
            }
            ThunderUtil.canTrace(17327);
            return new Kind[size];
        }
    };

    public final static int RECOMMEND_TOPIC_KIND_ID = -3;
}
