/*
 * Holds one payment option or order to be paid, and carries it between Android components as a
 * Parcelable. The three constructors each fill a different subset of the public fields, and the
 * rest keep their Java defaults. writeToParcel and the Parcel constructor must agree on field
 * order. Static Thunder hooks let ThunderUtil take over writeToParcel, createFromParcel and
 * newArray when a hook is set and canDrop accepts the call.
 */
package com.netease.cbg.pay;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.Coupon;

/**
 * desc: 支付信息
 */
public class PayInfo implements Parcelable {
    public String primaryText;
    public String alternateText;
    public String secondaryText;
    public String remark;
    public String note;
    public int type;
    public int quantity;
    public long amount;
    public int count;
    public Coupon coupon;

    public boolean selected;
    public boolean flagged;
    public boolean enabled;
    public boolean confirmed;
    /**
     * Chooses which text getDisplayText returns: 1 selects alternateText.
     */
    public int mode;

    /** The order being paid (PayUtil): its orderid_to_epay list, storage type, result code and wallet share. */
    public String orderList;
    public int storageType;
    public int requestCode;
    public boolean useWallet;
    public long walletPrice;

    public PayInfo(String orderList) {
        this.orderList = orderList;
    }

    public PayInfo(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Mode 1 returns alternateText and any other mode, including the default 0, returns
     * primaryText. The result can be null: after the two-string constructor, mode is 0 and
     * primaryText is returned, but alternateText stays null if mode is later set to 1.
     */
    @Nullable
    public String getDisplayText() {
        return mode == 1 ? alternateText : primaryText;
    }

    public PayInfo(String primaryText, int type, String secondaryText) {
        this.primaryText = primaryText;
        this.type = type;
        this.secondaryText = secondaryText;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    // 非空时可通过 ThunderUtil 拦截本类方法的实现
    public static Thunder thunder;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a hook set and canDrop true, dropVoid replaces the whole write and nothing is
        // written here; 4380 identifies this method to ThunderUtil.
        if (thunder != null) {
            Class[] clsArray = new Class[]{Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, Integer.valueOf(flags)}, clsArray, this, thunder, false, 4380)) {
                ThunderUtil.dropVoid(new Object[]{dest, Integer.valueOf(flags)}, clsArray, this,
                        thunder, false, 4380);
                return;
            }
        }
        // Write order must match the reads in PayInfo(Parcel) one for one; booleans go out as byte
        // 1 or 0.
        dest.writeString(this.primaryText);
        dest.writeByte(this.selected ? ((byte) 1) : ((byte) 0));
        dest.writeLong(this.amount);
        dest.writeInt(this.count);
        dest.writeInt(this.type);
        dest.writeByte(this.enabled ? ((byte) 1) : ((byte) 0));
        dest.writeInt(this.quantity);
        dest.writeParcelable(this.coupon, flags);
        dest.writeString(this.secondaryText);
        dest.writeString(this.alternateText);
        dest.writeInt(this.mode);
        dest.writeByte(this.flagged ? ((byte) 1) : ((byte) 0));
        dest.writeString(this.remark);
        dest.writeString(this.note);
        dest.writeByte(this.confirmed ? ((byte) 1) : ((byte) 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any nonzero byte becomes true.
     */
    protected PayInfo(Parcel in) {
        this.primaryText = in.readString();
        this.selected = in.readByte() != 0;
        this.amount = in.readLong();
        this.count = in.readInt();
        this.type = in.readInt();
        this.enabled = in.readByte() != 0;
        this.quantity = in.readInt();
        // Coupon's class loader lets readParcelable find the Coupon class when rebuilding it.
        this.coupon = in.readParcelable(Coupon.class.getClassLoader());
        this.secondaryText = in.readString();
        this.alternateText = in.readString();
        this.mode = in.readInt();
        this.flagged = in.readByte() != 0;
        this.remark = in.readString();
        this.note = in.readString();
        this.confirmed = in.readByte() != 0;
    }

    /**
     * Android uses this public static CREATOR to rebuild PayInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
        // Creator 自身的拦截入口，与 PayInfo.thunder 相互独立
        public static Thunder thunder;

        @Override
        public PayInfo createFromParcel(Parcel source) {
            // The static hook is read once into a local, so the null check and the canDrop call
            // see the same hook.
            Thunder localThunder = thunder;
            if (localThunder != null) {
                Class[] clsArray = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, clsArray, this, localThunder, false, 4378)) {
                    return (PayInfo) ThunderUtil.drop(new Object[]{source}, clsArray, this,
                            thunder, false, 4378);
                }
            }
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(size)}, clsArray, this,
                        thunder, false, 4379)) {
                    return (PayInfo[]) ThunderUtil.drop(new Object[]{Integer.valueOf(size)},
                            clsArray, this, thunder, false, 4379);
                }
            }
            // The new array holds only nulls; Android fills the slots afterwards.
            return new PayInfo[size];
        }
    };
}
