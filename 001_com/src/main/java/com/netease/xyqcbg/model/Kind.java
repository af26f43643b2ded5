/*
 * Parcelable model of a category node holding an id, a name, two flags, search hints, an icon and
 * a list of child Kind nodes, so one parcel can carry a whole subtree. writeToParcel and the
 * Parcel constructor handle the parceled fields in the same order with the same types, since
 * Parcel data has no field names; CREATOR rebuilds each node through that constructor, children
 * included. A non-null static thunder lets ThunderUtil take over writeToParcel and both CREATOR
 * methods.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.List;
import java.util.Map;

public class Kind implements Parcelable {
    public static Thunder thunder;
    public int kindid;
    public String kind_name;

    /**
     * May be null; a null list is written as a marker by writeTypedList and read back as null by
     * createTypedArrayList.
     */
    public List<Kind> childs;
    public boolean is_fairshow = false;
    public boolean need_query_all = false;
    public String recommend_search_type;  // 制定推荐搜索类型
    public Map<String, String> query_cond;
    public String equip_type;
    public String icon;


    public int parent_kindid;

    public Kind() {
    }

    protected Kind(Parcel in) {
        kindid = in.readInt();
        kind_name = in.readString();
        // Recurses through CREATOR, so each child reads its own fields and its own childs in turn.
        childs = in.createTypedArrayList(CREATOR);
        // Booleans occupy one byte each: written as 1 or 0, and any nonzero byte reads back as
        // true.
        is_fairshow = in.readByte() != 0;
        need_query_all = in.readByte() != 0;
        recommend_search_type = in.readString();
        equip_type = in.readString();
        icon = in.readString();
        parent_kindid = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 6867)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 6867);
                return;
            }
        }
        dest.writeInt(kindid);
        dest.writeString(kind_name);
        // Each child writes its full field sequence, including its own childs, so the order here
        // must match the constructor exactly.
        dest.writeTypedList(childs);
        dest.writeByte((byte) (is_fairshow ? 1 : 0));
        dest.writeByte((byte) (need_query_all ? 1 : 0));
        dest.writeString(recommend_search_type);
        dest.writeString(equip_type);
        dest.writeString(icon);
        dest.writeInt(parent_kindid);
    }

    public static final Creator<Kind> CREATOR = new Creator<Kind>() {
        public static Thunder thunder;

        @Override
        public Kind createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 6854)) {
                    // When diverted, the object returned by ThunderUtil.drop is cast and returned
                    // instead of a newly parsed Kind.
                    return (Kind) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 6854);
                }
            }
            return new Kind(source);
        }

        @Override
        public Kind[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 6855)) {
                    return (Kind[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 6855);
                }
            }
            // The new array holds only nulls until the caller fills it.
            return new Kind[size];
        }
    };
}
