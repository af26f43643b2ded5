/*
 * Carries a bargain's counts, limits, range strings, prices and identifiers between components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the same nineteen fields in the
 * same order and with matching types, so any added field must go into both at the same position.
 * toString lists only the fields up to bargainTime. Guarded methods, including those of CREATOR,
 * first offer the call to a static thunder through ThunderUtil.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BargainInfoEntity implements Parcelable {

    public int toayRemainBargainCount;
    public String rangeStart;
    public String rangeEnd;
    public int bargainCount;
    public int dailyBargainLimit;
    public String bargainName;
    public long price;
    public String icon;
    public String subTitle;
    public int serverId;
    public String equipid;
    public int bargainTime;

    public int equipDailyBargainLimit;
    public int equipTodayRemainBargainCount;
    public boolean hasLastBargainPriceLimit;
    public long firstOnSalePrice;
    public int storageType;
    public String eid;
    public String equipOrderSn;

    @Override
    public String toString() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25731)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25731);
        }
        ThunderUtil.canTrace(25731);

        // equipDailyBargainLimit, equipTodayRemainBargainCount, hasLastBargainPriceLimit,
        // firstOnSalePrice, storageType, eid and equipOrderSn do not appear in this text.
        return "BargainInfoEntity{" +
                "toayRemainBargainCount=" + toayRemainBargainCount +
                ", rangeStart=" + rangeStart +
                ", rangeEnd=" + rangeEnd +
                ", bargainCount=" + bargainCount +
                ", dailyBargainLimit=" + dailyBargainLimit +
                ", bargainName='" + bargainName + '\'' +
                ", price=" + price +
                ", icon='" + icon + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", serverId=" + serverId +
                ", equipid=" + equipid +
                ", bargainTime=" + bargainTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argsType = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, argsType, this, thunder, false, 25732)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, argsType, this, thunder, false, 25732);
                return;
            }
        }
        ThunderUtil.canTrace(25732);

        // Each write has a matching read of the same type in BargainInfoEntity(Parcel). For
        // example, price is written with writeLong and must be read with readLong, or every later
        // field is read from the wrong offset.
        dest.writeInt(this.toayRemainBargainCount);
        dest.writeString(this.rangeStart);
        dest.writeString(this.rangeEnd);
        dest.writeInt(this.bargainCount);
        dest.writeInt(this.dailyBargainLimit);
        dest.writeString(this.bargainName);
        dest.writeLong(this.price);
        dest.writeString(this.icon);
        dest.writeString(this.subTitle);
        dest.writeInt(this.serverId);
        dest.writeString(this.equipid);
        dest.writeInt(this.bargainTime);
        dest.writeInt(this.equipDailyBargainLimit);
        dest.writeInt(this.equipTodayRemainBargainCount);
        // The boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.hasLastBargainPriceLimit ? (byte) 1 : (byte) 0);
        dest.writeLong(this.firstOnSalePrice);
        dest.writeInt(this.storageType);
        dest.writeString(this.eid);
        dest.writeString(this.equipOrderSn);
    }

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public BargainInfoEntity() {
    }

    /**
     * Reads in exactly the order of writeToParcel. A Parcel written in any other layout would be
     * decoded field by field into the wrong members.
     */
    protected BargainInfoEntity(Parcel in) {
        this.toayRemainBargainCount = in.readInt();
        this.rangeStart = in.readString();
        this.rangeEnd = in.readString();
        this.bargainCount = in.readInt();
        this.dailyBargainLimit = in.readInt();
        this.bargainName = in.readString();
        this.price = in.readLong();
        this.icon = in.readString();
        this.subTitle = in.readString();
        this.serverId = in.readInt();
        this.equipid = in.readString();
        this.bargainTime = in.readInt();
        this.equipDailyBargainLimit = in.readInt();
        this.equipTodayRemainBargainCount = in.readInt();
        this.hasLastBargainPriceLimit = in.readByte() != 0;
        this.firstOnSalePrice = in.readLong();
        this.storageType = in.readInt();
        this.eid = in.readString();
        this.equipOrderSn = in.readString();
    }

    public static final Parcelable.Creator<BargainInfoEntity> CREATOR = new Parcelable.Creator<BargainInfoEntity>() {
        // Separate from BargainInfoEntity.thunder; the methods of CREATOR consult only this one.
        public static Thunder thunder;

        @Override
        public BargainInfoEntity createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argsType = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argsType, this, thunder, false, 25735)) {
                    return (BargainInfoEntity) ThunderUtil.drop(new Object[]{source}, argsType, this, thunder, false, 25735);
                }
            }
            ThunderUtil.canTrace(25735);
            return new BargainInfoEntity(source);
        }

        @Override
        public BargainInfoEntity[] newArray(int size) {
            if (thunder != null) {
                Class[] argsType = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argsType, this, thunder, false, 25736)) {
                    return (BargainInfoEntity[]) ThunderUtil.drop(new Object[]{size}, argsType, this, thunder, false, 25736);
                }
            }
            ThunderUtil.canTrace(25736);
            // Returns an array of nulls of the requested size.
            return new BargainInfoEntity[size];
        }
    };

    /**
     * When null, every guarded method runs its own body; canTrace is still called with that
     * method's integer.
     */
    public static Thunder thunder;
}
