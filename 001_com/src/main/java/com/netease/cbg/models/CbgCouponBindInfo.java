/*
 * Carries a coupon's binding state, discount fields and two limit flags between components as a
 * Parcelable. The only declared constructor takes a Parcel, so there is no no-argument
 * constructor. Instances come from CREATOR, or from code that can reach the protected constructor.
 * Writing and reading follow one fixed field order, and each step first checks its thunder hook.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class CbgCouponBindInfo implements Parcelable
{
    /**
     * If set and canDrop accepts, writeToParcel's body is replaced by dropVoid.
     */
    public static Thunder thunder;

    public int bind_status;
    public String coupon_id;
    public int discount_object_type;
    public int discount_poundage;
    public boolean has_pay_channel_limit; //是否有支付渠道限制
    public boolean is_wallet_limit; //是否支持xyq钱包使用
    public String coupon_ad_name; //卡券活动名


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] paramTypes = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17302)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17302);
                return;
            }
        }
        ThunderUtil.canTrace(17302);
        // The order is int, string, int, int, byte, byte, string. The Parcel constructor depends
        // on exactly this sequence.
        dest.writeInt(this.bind_status);
        dest.writeString(this.coupon_id);
        dest.writeInt(this.discount_object_type);
        dest.writeInt(this.discount_poundage);
        // Each limit flag takes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.has_pay_channel_limit?1:0));
        dest.writeByte((byte) (this.is_wallet_limit?1:0));
        dest.writeString(this.coupon_ad_name);
    }

    /**
     * Booleans become true only when the byte is exactly 1, matching what writeToParcel writes.
     */
    protected CbgCouponBindInfo(Parcel in) {
        this.bind_status = in.readInt();
        this.coupon_id = in.readString();
        this.discount_object_type = in.readInt();
        this.discount_poundage = in.readInt();
        this.has_pay_channel_limit = in.readByte() ==1;
        this.is_wallet_limit = in.readByte()==1;
        this.coupon_ad_name = in.readString();
    }

    /**
     * Has its own thunder field. createFromParcel passes the Parcel to the protected constructor
     * unless the hook takes over.
     */
    public static final Creator<CbgCouponBindInfo> CREATOR = new Creator<CbgCouponBindInfo>() {
        public static Thunder thunder;

        @Override
        public CbgCouponBindInfo createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] paramTypes = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, paramTypes, this, thunder, false, 17261)) {
                    return (CbgCouponBindInfo) ThunderUtil.drop(new Object[]{in}, paramTypes, this, thunder, false, 17261);
                }
            }
            ThunderUtil.canTrace(17261);
            return new CbgCouponBindInfo(in);
        }

        @Override
        public CbgCouponBindInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] paramTypes = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17262)) {
                    return (CbgCouponBindInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17262);
                }
            }
            ThunderUtil.canTrace(17262);
            return new CbgCouponBindInfo[size];
        }
    };
}
