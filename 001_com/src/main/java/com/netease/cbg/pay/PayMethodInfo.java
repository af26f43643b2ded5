/*
 * Parcelable model describing whether a payment method is usable and shown, plus two tip strings.
 * writeToParcel and both Creator methods share one pattern. When their static thunder is set and
 * ThunderUtil.canDrop accepts the arguments under a fixed numeric id, the call is handed to
 * ThunderUtil.drop or dropVoid and that result is used. Otherwise ThunderUtil.canTrace is called
 * with the same id and the normal body runs.
 */
package com.netease.cbg.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.NoProguard;

public class PayMethodInfo extends NoProguard implements Parcelable {

    /**
     * 该支付方式不可用提示
     */
    public String disabled_tip;

    /**
     * 该支付方式不可用详情
     */
    public String disabled_tip_detail;

    /**
     * 该支付方式是否可用
     */
    public boolean pay_method_available = true;

    /**
     * 该支付方式是否可见
     */
    public boolean pay_method_visible = true;

    public PayMethodInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With id 11809 accepted, dropVoid handles the call and this object writes nothing to
        // dest.
        if (thunder != null) {
            Class[] argTypes = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 11809)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 11809);
                return;
            }
        }
        ThunderUtil.canTrace(11809);
        // Write order is two strings, then two bytes; the Parcel constructor reads in the same
        // order, so the two must change together.
        dest.writeString(this.disabled_tip);
        dest.writeString(this.disabled_tip_detail);
        // Booleans travel as one byte each, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (pay_method_available ? 1 : 0));
        dest.writeByte((byte) (pay_method_visible ? 1 : 0));
    }


    /**
     * Hook for writeToParcel; while it is null that method skips the delegation check.
     */
    public static Thunder thunder;
    public static final Parcelable.Creator<PayMethodInfo> CREATOR = new Parcelable.Creator<PayMethodInfo>() {
        // the creator has its own hook, separate from the outer class's
        public static Thunder thunder;

        @Override
        public PayMethodInfo createFromParcel(Parcel source) {
            Class[] argTypes = {Parcel.class};
            // Id 11734 here and 11735 in newArray; an accepted call returns the hook's result cast
            // to the expected type instead of reading the parcel.
            if (thunder != null
                    && ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 11734)) {
                return (PayMethodInfo) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 11734);
            }
            ThunderUtil.canTrace(11734);
            return new PayMethodInfo(source);
        }

        @Override
        public PayMethodInfo[] newArray(int size) {
            Class[] argTypes = {int.class};
            if (thunder != null
                    && ThunderUtil.canDrop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 11735)) {
                return (PayMethodInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 11735);
            }
            ThunderUtil.canTrace(11735);
            return new PayMethodInfo[size];
        }
    };

    /**
     * Used by the Creator; reads the fields in exactly the order writeToParcel wrote them.
     */
    protected PayMethodInfo(Parcel in) {
        this.disabled_tip = in.readString();
        this.disabled_tip_detail = in.readString();
        this.pay_method_available = in.readByte() != 0;
        this.pay_method_visible = in.readByte() != 0;
    }
}
