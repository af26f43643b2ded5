/*
 * Describes one kind of time card: an int type, a display name and a string key. It also carries
 * three config-filter fields, game and two identifiers, which update copies in from another
 * instance. The type can be saved to and restored from an Android Parcel. writeToParcel and the
 * Parcel constructor handle all six fields in one fixed order.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class TimeCardType implements Parcelable {
    /**
     * When this hook is set and ThunderUtil.canDrop accepts a call, the method returns
     * ThunderUtil's result and skips its own body.
     */
    public static Thunder thunder;
    /**
     * The constants below are values for the type field.
     */
    public static final int VALUE_NORMAL = 1;
    public static final int VALUE_CONSIGN = 2;
    public static final int VALUE_SPECIAL = 4;

    /**
     * The constants below are values for the key field.
     */
    public static final String KEY_NORMAL = "normal";
    public static final String KEY_CONSIGN = "consign";
    public static final String KEY_SPECIAL = "special";

    public int type; // 1:普通点卡; 2：代充点卡
    public String name;
    public String key; // 数据字段判断

    // 配置过滤
    public String game; // 游戏匹配
    public String timeCardIdentifier;
    public String cbgIdentifier;

    public TimeCardType() {
    }

    /**
     * Copies only the three filter fields, leaving type, name and key unchanged. This lets a type
     * built from constants take its filter data from another instance.
     */
    public void update(TimeCardType model) {
        this.game = model.game;
        this.timeCardIdentifier = model.timeCardIdentifier;
        this.cbgIdentifier = model.cbgIdentifier;
    }

    /**
     * Sets the identity fields only; game and both identifiers stay null until update or parcel
     * reading fills them.
     */
    public TimeCardType(int type, String name, String key) {
        this.type = type;
        this.name = name;
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] types = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, types, this, thunder, false, 9522)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, types, this, thunder, false, 9522);
                return;
            }
        }
        // The write order differs from the order the fields are declared in, with key written
        // last. The Parcel constructor must read in this same order.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.game);
        dest.writeString(this.timeCardIdentifier);
        dest.writeString(this.cbgIdentifier);
        dest.writeString(this.key);
    }

    /**
     * Mirrors writeToParcel: an int, then five strings in the same order.
     */
    protected TimeCardType(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.game = in.readString();
        this.timeCardIdentifier = in.readString();
        this.cbgIdentifier = in.readString();
        this.key = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild TimeCardType objects from a Parcel.
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<TimeCardType> CREATOR = new Parcelable.Creator<TimeCardType>() {
        public static Thunder thunder;

        @Override
        public TimeCardType createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] types = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, types, this, thunder, false, 9520)) {
                    return (TimeCardType) ThunderUtil.drop(new Object[]{source}, types, this, thunder, false, 9520);
                }
            }
            return new TimeCardType(source);
        }

        @Override
        public TimeCardType[] newArray(int size) {
            if (thunder != null) {
                Class[] types = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, types, this, thunder, false, 9521)) {
                    return (TimeCardType[]) ThunderUtil.drop(new Object[]{new Integer(size)}, types, this, thunder, false, 9521);
                }
            }
            return new TimeCardType[size];
        }
    };
}
