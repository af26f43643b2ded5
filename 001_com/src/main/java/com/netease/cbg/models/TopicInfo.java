/*
 * Carries a topic's display and filter data and moves it across Android Parcels. writeToParcel and
 * the Parcel constructor handle the same sequence of values. CREATOR calls that constructor to
 * rebuild instances and creates arrays of the requested size. The two public constructors set at
 * most the icon, title and subtitle.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class TopicInfo
        implements Parcelable {

    /**
     * Checked only by writeToParcel. CREATOR's methods check their own separate thunder field, so
     * setting one does not affect the other.
     */
    public static Thunder thunder;

    public String sub_title;
    public String title;
    public String icon_url;

    public String desc;
    public String tip;

    public String topic_id;
    public String rank;
    public String tag;
    public String tag_text;
    public String tag_key;
    public boolean has_coupon;
    public String tag_bg_img;
    public boolean support_local_server_select;
    public String font_color;
    public String background_color;
    public String[] background_color_range;
    public String background_color_icon_url;
    public String bottom_icon_url;
    public String topic_type;
    public String default_params;
    public String filter_params;

    /**
     * Android finds this field by name when unparcelling the class, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        // Separate from TopicInfo.thunder. When it is set and the call is accepted, both Creator
        // methods return what ThunderUtil.drop gives.
        public static Thunder thunder;

        @Override
        public TopicInfo createFromParcel(Parcel source) {
            if(thunder != null && ThunderUtil.canDrop(new Object[]{source}, new Class[]{Parcel.class}, this, thunder, false, 3400)) {
                return (TopicInfo) ThunderUtil.drop(new Object[]{source}, new Class[]{Parcel.class}, this, thunder, false, 3400);
            } else {
                return new TopicInfo(source);
            }
        }

        @Override
        public TopicInfo[] newArray(int size) {
            if(thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(size)}, new Class[]{int.class}, this, thunder, false, 3401)) {
                return (TopicInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, new Class[]{int.class}, this, thunder, false, 3401);
            } else {
                return new TopicInfo[size];
            }
        }
    };

    public TopicInfo() {
    }

    /**
     * The arguments come in the order icon, title, subtitle, which differs from the field
     * declaration order; every other field stays null or false.
     */
    public TopicInfo(String icon_url, String title, String sub_title) {
        this.icon_url = icon_url;
        this.title = title;
        this.sub_title = sub_title;
    }

    /**
     * Values must be read in exactly the order writeToParcel writes them, because a Parcel carries
     * no field names. Adding or moving one read shifts every later field.
     */
    protected TopicInfo(Parcel in) {
        this.icon_url = in.readString();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.desc = in.readString();
        this.tip = in.readString();
        this.topic_id = in.readString();
        this.rank = in.readString();
        this.tag = in.readString();
        this.tag_key = in.readString();
        // The boolean travels as a byte written as 1 or 0, and any non-zero byte reads back as
        // true.
        this.support_local_server_select = in.readByte() != 0;
        this.font_color = in.readString();
        this.background_color = in.readString();
        // createStringArray pairs with writeStringArray, which also records the length, so a null
        // array comes back null.
        this.background_color_range = in.createStringArray();
        this.background_color_icon_url = in.readString();
        this.bottom_icon_url = in.readString();
        this.topic_type = in.readString();
        this.default_params = in.readString();
        this.filter_params = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(thunder != null && ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, new Class[]{Parcel.class, int.class}, this, thunder, false, 3402)) {
            ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, new Class[]{Parcel.class, int.class}, this, thunder, false, 3402);
        } else {
            // This write order is the contract the Parcel constructor reads by, so both must
            // change together.
            dest.writeString(this.icon_url);
            dest.writeString(this.title);
            dest.writeString(this.sub_title);
            dest.writeString(this.desc);
            dest.writeString(this.tip);
            dest.writeString(this.topic_id);
            dest.writeString(this.rank);
            dest.writeString(this.tag);
            dest.writeString(this.tag_key);
            dest.writeByte(this.support_local_server_select ? (byte) 1 : (byte) 0);
            dest.writeString(this.font_color);
            dest.writeString(this.background_color);
            dest.writeStringArray(this.background_color_range);
            dest.writeString(this.background_color_icon_url);
            dest.writeString(this.bottom_icon_url);
            dest.writeString(this.topic_type);
            dest.writeString(this.default_params);
            dest.writeString(this.filter_params);
        }
    }
}
