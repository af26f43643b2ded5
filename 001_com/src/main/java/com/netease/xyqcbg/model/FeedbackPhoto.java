/*
 * Wraps the file path of one photo so it can be passed between Android components as a Parcelable,
 * with the path as its only state; writeToParcel writes that one string and the Parcel constructor
 * reads it back. A set static thunder field lets ThunderUtil.canDrop and ThunderUtil.drop replace
 * a method's body.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class FeedbackPhoto implements Parcelable {
    /**
     * Android locates this by the CREATOR name; createFromParcel rebuilds through the protected
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<FeedbackPhoto> CREATOR = new Creator<FeedbackPhoto>() {
        public static Thunder thunder;

        @Override
        public FeedbackPhoto createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, argTypes, this, thunder, false, 25764)) {
                    return (FeedbackPhoto) ThunderUtil.drop(new Object[]{in}, argTypes, this, thunder, false, 25764);
                }
            }
            ThunderUtil.canTrace(25764);
            return new FeedbackPhoto(in);
        }

        @Override
        public FeedbackPhoto[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 25765)) {
                    return (FeedbackPhoto[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 25765);
                }
            }
            ThunderUtil.canTrace(25765);
            return new FeedbackPhoto[size];
        }
    };
    /**
     * May be null: the constructor and setter store any value, and a null path survives
     * writeString and readString.
     */
    private String filePath;

    public FeedbackPhoto(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 25783)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 25783);
                return;
            }
        }
        ThunderUtil.canTrace(25783);
        // This is the only field written, so the Parcel constructor reads exactly one string; a
        // new field must be added in both places in the same order.
        dest.writeString(this.filePath);
    }

    protected FeedbackPhoto(Parcel in) {
        this.filePath = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public static Thunder thunder;
}
