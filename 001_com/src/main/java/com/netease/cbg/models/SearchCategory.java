/*
 * Describes one search category node, with its key, name, act, filter labels, a flag for
 * cross-server purchase support and an array of child categories of the same type, so a whole
 * category tree is one object graph. The node is parceled recursively: writeTypedArray calls each
 * child's writeToParcel, and createTypedArray rebuilds each child through CREATOR. The static
 * thunder guard works as in the other models here.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import json.JsonKey;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class SearchCategory implements Parcelable {
    public static Thunder thunder;
    public String key;
    public String name;
    public String act;

    @JsonKey(value = "short_filter_labels")
    public String[] shortFilterLabels;
    @JsonKey(value = "show_child_sort_filter_label")
    public String sortFilterLabel;
    /**
     * Children of this node; a null array and an empty array stay distinct after a Parcel round
     * trip.
     */
    @JsonKey(value = "child_list")
    public SearchCategory[] childList;
    /**
     * 是否不支持跨服购买
     */
    @JsonKey(value = "unsupport_cross_buy")
    public boolean unSupportCrossBuy;

    public SearchCategory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them. A null
     * shortFilterLabels or childList is written as length -1 and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, argTypes, this, thunder, false, 17146)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, argTypes, this, thunder, false, 17146);
                return;
            }
        }
        ThunderUtil.canTrace(17146);
        // ~thunder
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.act);
        dest.writeStringArray(this.shortFilterLabels);
        dest.writeString(this.sortFilterLabel);
        // Each child is written in full, so a deep tree is sent in one pass.
        dest.writeTypedArray(this.childList, flags);
        dest.writeByte(this.unSupportCrossBuy ? (byte) 1 : (byte) 0);
    }

    protected SearchCategory(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.act = in.readString();
        this.shortFilterLabels = in.createStringArray();
        this.sortFilterLabel = in.readString();
        // createTypedArray uses this class's own CREATOR, so the nested children are rebuilt with
        // this same constructor.
        this.childList = in.createTypedArray(SearchCategory.CREATOR);
        this.unSupportCrossBuy = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild nodes, and it also rebuilds each child array. Its thunder field
     * is separate from SearchCategory.thunder.
     */
    public static final Creator<SearchCategory> CREATOR = new Creator<SearchCategory>() {
        public static Thunder thunder;
        @Override
        public SearchCategory createFromParcel(Parcel source) {

            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 17274)) {
                    return (SearchCategory) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 17274);
                }
            }
            ThunderUtil.canTrace(17274);
            // ~thunder
            return new SearchCategory(source);
        }

        @Override
        public SearchCategory[] newArray(int size) {

            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 17275)) {
                    return (SearchCategory[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 17275);
                }
            }
            // With no drop, the result is an array of the given size with every slot null.
            ThunderUtil.canTrace(17275);
            // ~thunder
            return new SearchCategory[size];
        }
    };
}
