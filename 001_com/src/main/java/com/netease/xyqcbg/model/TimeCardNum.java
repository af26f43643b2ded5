/*
 * Holds one selectable time card quantity: the display text, the amount and optional ad text,
 * which the adapter shows on each row. It can be written to and rebuilt from an Android Parcel
 * through writeToParcel, the Parcel constructor and CREATOR.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class TimeCardNum implements Parcelable {
    /**
     * When this hook is set and ThunderUtil.canDrop accepts a call, the method returns
     * ThunderUtil's result and skips its own body.
     */
    public static Thunder thunder;

    public String numDesc; // 显示的文字
    public int num; // 数量
    public String ad; // 广告文案

    @Override
    public int describeContents() {
        // Returning 0 reports that no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] types = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, types, this, thunder, false, 9542)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, types, this, thunder, false, 9542);
                return;
            }
        }
        // The write order must match the read order in TimeCardNum(Parcel). numDesc, num and ad
        // are written.
        dest.writeString(this.numDesc);
        dest.writeInt(this.num);
        dest.writeString(this.ad);
    }

    /**
     * Leaves the strings null and num at 0 until the fields are assigned.
     */
    public TimeCardNum() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later value.
     */
    protected TimeCardNum(Parcel in) {
        this.numDesc = in.readString();
        this.num = in.readInt();
        this.ad = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild objects from a Parcel. newArray returns
     * an array whose slots are all null.
     */
    public static final Parcelable.Creator<TimeCardNum> CREATOR = new Parcelable.Creator<TimeCardNum>() {
        public static Thunder thunder;

        @Override
        public TimeCardNum createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] types = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, types, this, thunder, false, 9540)) {
                    return (TimeCardNum) ThunderUtil.drop(new Object[]{source}, types, this, thunder, false, 9540);
                }
            }
            return new TimeCardNum(source);
        }

        @Override
        public TimeCardNum[] newArray(int size) {
            if (thunder != null) {
                Class[] types = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, types, this, thunder, false, 9541)) {
                    return (TimeCardNum[]) ThunderUtil.drop(new Object[]{new Integer(size)}, types, this, thunder, false, 9541);
                }
            }
            return new TimeCardNum[size];
        }
    };
}
