/*
 * Parcelable record for a recommended game, holding its name, detail link, tags, image and related
 * topics. writeToParcel and the Parcel constructor must keep the same field order, and that order
 * differs from the declaration order: topics come before game_tags. The only declared constructor
 * reads from a Parcel, so within this code instances are made through CREATOR.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.TopicInfo;

import java.util.List;

public class HotReco implements Parcelable {

    public String game_hot;
    public String game;
    public String game_name;
    public String game_detail_url;
    public String[] game_tags;
    public String game_desc_image;
    public List<TopicInfo> topics;

    /**
     * A hook checked first in writeToParcel; when canDrop accepts, ThunderUtil writes instead. The
     * creator holds its own separate field.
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
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17164)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17164);
                return;
            }
        }
        ThunderUtil.canTrace(17164);
        dest.writeString(this.game_hot);
        dest.writeString(this.game);
        dest.writeString(this.game_name);
        dest.writeString(this.game_detail_url);
        // writeTypedList has each TopicInfo write itself, and the constructor rebuilds the list
        // with TopicInfo.CREATOR. A null topics list or a null game_tags array is written as null
        // and read back as null.
        dest.writeTypedList(this.topics);
        dest.writeStringArray(this.game_tags);
        dest.writeString(this.game_desc_image);
    }

    protected HotReco(Parcel in) {
        this.game_hot = in.readString();
        this.game = in.readString();
        this.game_name = in.readString();
        this.game_detail_url = in.readString();
        this.topics = in.createTypedArrayList(TopicInfo.CREATOR);
        this.game_tags = in.createStringArray();
        this.game_desc_image = in.readString();
    }

    public static final Parcelable.Creator<HotReco> CREATOR = new Parcelable.Creator<HotReco>() {
        public static Thunder thunder;

        @Override
        public HotReco createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] cs = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, cs, this, thunder, false, 17290)) {
                    return (HotReco) ThunderUtil.drop(new Object[]{source}, cs, this, thunder, false, 17290);
                }
            }
            ThunderUtil.canTrace(17290);
            return new HotReco(source);
        }

        @Override
        public HotReco[] newArray(int size) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17291)) {
                    return (HotReco[]) ThunderUtil.drop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17291);
                }
            }
            ThunderUtil.canTrace(17291);
            return new HotReco[size];
        }
    };
}
