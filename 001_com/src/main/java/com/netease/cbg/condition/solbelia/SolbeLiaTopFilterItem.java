/*
 * A parcelable pair of label and star rank. The parcel constructor must read the fields in the
 * order writeToParcel writes them, label then star, or the values get crossed.
 */
package com.netease.cbg.condition.solbelia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One button of the filter row above the list: its label and the star rank it keeps.
 */
public class SolbeLiaTopFilterItem implements Parcelable {
    public String label;
    public int star;

    public SolbeLiaTopFilterItem(String label, int star) {
        this.label = label;
        this.star = star;
    }

    protected SolbeLiaTopFilterItem(Parcel in) {
        this.label = in.readString();
        this.star = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeInt(this.star);
    }

    /**
     * Android uses this to rebuild items, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<SolbeLiaTopFilterItem> CREATOR = new Parcelable.Creator<SolbeLiaTopFilterItem>() {
        @Override
        public SolbeLiaTopFilterItem createFromParcel(Parcel source) {
            return new SolbeLiaTopFilterItem(source);
        }

        @Override
        public SolbeLiaTopFilterItem[] newArray(int size) {
            return new SolbeLiaTopFilterItem[size];
        }
    };
}
