/*
 * Carries six public fields across Android Parcel boundaries: writeToParcel writes them in a fixed
 * order, and the protected Parcel constructor, reached through CREATOR.createFromParcel, reads
 * them back in that same order. Each overridden method other than describeContents first checks a
 * static thunder field. When that field is set and ThunderUtil.canDrop accepts the arguments,
 * ThunderUtil supplies the result and the normal body is skipped. Otherwise ThunderUtil.canTrace
 * is called and the body runs.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class MobileServer implements Parcelable {
    /**
     * Static hook shared by all instances; while it is null, every method runs its own body.
     */
    public static Thunder thunder;
    public String cbg_mobile;
    public int bind_status;
    public String urs_mobile;
    public boolean has_urs_mobile;
    public String help_page_url;
    public int lost_left_time;

    /**
     * Leaves every field at its Java default (null, 0, false) for callers to fill in directly.
     */
    public MobileServer() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argClasses = {Parcel.class, int.class};
            // When the hook takes the call, nothing is written to dest, so a reader using the
            // Parcel constructor would see different data.
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argClasses, this, thunder, false, 25805)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argClasses, this, thunder, false, 25805);
                return;
            }
        }
        ThunderUtil.canTrace(25805);
        // The boolean is stored as a byte; the reading side treats any nonzero byte as true. The
        // write order here must match the read order in the Parcel constructor exactly.
        dest.writeByte(this.has_urs_mobile ? (byte) 1 : (byte) 0);
        dest.writeString(this.cbg_mobile);
        dest.writeString(this.urs_mobile);
        dest.writeInt(this.bind_status);
        dest.writeString(this.help_page_url);
        dest.writeInt(this.lost_left_time);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other shifts every later field.
     */
    protected MobileServer(Parcel in) {
        this.has_urs_mobile = in.readByte() != 0;
        this.cbg_mobile = in.readString();
        this.urs_mobile = in.readString();
        this.bind_status = in.readInt();
        this.help_page_url = in.readString();
        this.lost_left_time = in.readInt();
    }

    /**
     * Parcelable needs this CREATOR to rebuild instances. Its own thunder field is separate from
     * the outer class's field.
     */
    public static final Creator<MobileServer> CREATOR = new Creator<MobileServer>() {
        public static Thunder thunder;

        @Override
        public MobileServer createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argClasses = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argClasses, this, thunder, false, 25728)) {
                    return (MobileServer) ThunderUtil.drop(new Object[]{source}, argClasses, this, thunder, false, 25728);
                }
            }
            ThunderUtil.canTrace(25728);
            return new MobileServer(source);
        }

        @Override
        public MobileServer[] newArray(int size) {
            if (thunder != null) {
                Class[] argClasses = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argClasses, this, thunder, false, 25729)) {
                    return (MobileServer[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argClasses, this, thunder, false, 25729);
                }
            }
            ThunderUtil.canTrace(25729);
            // Returns an array of the requested size whose slots are all null.
            return new MobileServer[size];
        }
    };

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }
}
