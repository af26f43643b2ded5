/*
 * A parcelable label and value pair with a marked flag. writeToParcel writes label, value, then
 * the flag as one byte, and the Parcel constructor reads them back in that order. The static
 * thunder fields let each write and create step be handed to ThunderUtil, as in the other models.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BasicAttrs implements Parcelable {
    public static Thunder thunder;

    public String label;
    public String value;
    public boolean marked;

    public BasicAttrs() {
    }

    /**
     * Sets all three fields at once, an alternative to the empty constructor with the fields
     * assigned later.
     */
    public BasicAttrs(String label, String value, boolean marked) {
        this.label = label;
        this.value = value;
        this.marked = marked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If the hook is set and canDrop agrees, dropVoid does the write instead and nothing below
        // runs.
        if (thunder != null) {
            Class[] paramTypes = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17145)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17145);
                return;
            }
        }
        ThunderUtil.canTrace(17145);
        dest.writeString(this.label);
        dest.writeString(this.value);
        // The flag is stored as 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte(this.marked ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in write order; reordering either side swaps label and value.
     */
    protected BasicAttrs(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
        this.marked = in.readByte() != 0;
    }

    /**
     * Android's entry point for rebuilding BasicAttrs objects and arrays.
     */
    public static final Parcelable.Creator<BasicAttrs> CREATOR = new Parcelable.Creator<BasicAttrs>() {
        public static Thunder thunder;

        @Override
        public BasicAttrs createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] paramTypes = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, paramTypes, this, thunder, false, 17380)) {
                    return (BasicAttrs) ThunderUtil.drop(new Object[]{source}, paramTypes, this, thunder, false, 17380);
                }
            }
            ThunderUtil.canTrace(17380);
            return new BasicAttrs(source);
        }

        @Override
        public BasicAttrs[] newArray(int size) {
            if (thunder != null) {
                Class[] paramTypes = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17381)) {
                    return (BasicAttrs[]) ThunderUtil.drop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17381);
                }
            }
            ThunderUtil.canTrace(17381);
            return new BasicAttrs[size];
        }
    };

}
