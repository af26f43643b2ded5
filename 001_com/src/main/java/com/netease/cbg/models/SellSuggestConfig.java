/*
 * Holds a sell suggestion made of two strings, msg and type, that can be passed between Android
 * components either through Java serialization or as a Parcel. writeToParcel flattens the two
 * strings, and CREATOR rebuilds an instance through the protected Parcel constructor. Each parcel
 * method first checks the static thunder hook, which can divert the call before the normal body
 * runs.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.io.Serializable;

public class SellSuggestConfig implements Serializable, Parcelable {

    /**
     * When this is set, a method first asks ThunderUtil.canDrop, passing its arguments, their
     * types, the instance and a fixed per-method number; if that returns true, the value from
     * ThunderUtil.drop (or dropVoid) is used and the body is skipped. Otherwise canTrace is called
     * with the same number and the body runs.
     */
    public static Thunder thunder;

    public String msg;
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 17295)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 17295);
                return;
            }
        }
        ThunderUtil.canTrace(17295);
        // Writes msg before type, and the Parcel constructor reads them back in this order; if
        // either side changes order alone, the two values come back swapped.
        dest.writeString(this.msg);
        dest.writeString(this.type);
    }

    public SellSuggestConfig() {
    }

    /**
     * Used only by CREATOR.createFromParcel to rebuild an instance from what writeToParcel wrote.
     */
    protected SellSuggestConfig(Parcel in) {
        this.msg = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<SellSuggestConfig> CREATOR = new Parcelable.Creator<SellSuggestConfig>() {
        // The creator has its own thunder field, separate from the class's, so setting one hook
        // does not affect the other.
        public static Thunder thunder;
        @Override
        public SellSuggestConfig createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 17347)) {
                    return (SellSuggestConfig) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 17347);
                }
            }
            ThunderUtil.canTrace(17347);
            return new SellSuggestConfig(source);
        }

        @Override
        public SellSuggestConfig[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 17348)) {
                    return (SellSuggestConfig[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 17348);
                }
            }
            ThunderUtil.canTrace(17348);
            return new SellSuggestConfig[size];
        }
    };
}
