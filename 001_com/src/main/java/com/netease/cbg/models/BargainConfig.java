/*
 * Holds the server's bargain settings for one item: remaining counts, price limits, quick-discount
 * options and display text. It can cross screens as Parcelable or Serializable. hasBargainCount
 * reads the count fields to decide whether another bargain is allowed. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because the Parcel carries no
 * field names. Every method first checks the static thunder hook, as described on that field.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BargainConfig implements Serializable, Parcelable {
    /**
     * When non-null, each method hands the call to ThunderUtil.drop or dropVoid if
     * ThunderUtil.canDrop accepts it, and skips its own body. When null, only ThunderUtil.canTrace
     * runs before the normal code.
     */
    public static Thunder thunder;

    public BargainPrepayInfo bargain_prepay_info;
    public int daily_bargain_limit;
    public int bargain_times;

    public int today_remain_bargain_count;// --今日剩余砍价次数
    public int equip_remain_bargain_times; // --该装备剩余砍价次数
    public boolean have_equip_bargain_limit;
    public int bargain_count; //--该装备已砍价次数

    public long last_rebargain_price;
    public List<Long> range; //--范围数组
    public long last_accept_price;
    public boolean has_last_bargain_price_limit;

    public String error; //--获取失败原因！

    public Role bargain_buyer_role; //--xyq的
    public int bargain_buyer_serverid; //--xyq的

    public int avail_share_addon_times;
    public int addon_bargain_times;
    public ArrayList<String> fast_discount_options; //--快速砍价选项

    // 要显示的文案
    public ArrayList<String> range_desc;
    public String hint;

    public BargainConfig() {
    }

    public boolean hasBargainCount() {
        // The numeric id passed here picks out this method in both ThunderUtil calls, and the drop
        // result is returned as the answer.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17297)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17297);
        }
        ThunderUtil.canTrace(17297);
        // With a per-item limit, both counters must be positive. For example, today 3 and item 0
        // gives min 0, so false. Without the limit, today 3 alone gives true and the item count is
        // ignored.
        if (have_equip_bargain_limit) {
            return Math.min(today_remain_bargain_count, equip_remain_bargain_times) > 0;
        }
        return today_remain_bargain_count > 0;
    }


    /**
     * start parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the no-argument hook, this one passes the arguments and their types so dropVoid
        // can replace the whole write.
        if (thunder != null) {
            Class[] paramTypes = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17296)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17296);
                return;
            }
        }
        ThunderUtil.canTrace(17296);
        // This sequence is the wire format. The Parcel constructor reads int, int, int, int, byte
        // and so on in exactly this order, so adding or moving a field means changing both places.
        dest.writeInt(this.daily_bargain_limit);
        dest.writeInt(this.bargain_times);
        dest.writeInt(this.today_remain_bargain_count);
        dest.writeInt(this.equip_remain_bargain_times);
        // Booleans go out as one byte, 1 or 0, and are read back as any nonzero byte meaning true.
        dest.writeByte((byte) (this.have_equip_bargain_limit ? 1 : 0));
        dest.writeInt(this.bargain_count);
        dest.writeLong(this.last_rebargain_price);
        // Lists are written with writeList and come back through readArrayList, so they arrive as
        // ArrayList instances.
        dest.writeList(this.range);
        dest.writeLong(this.last_accept_price);
        dest.writeByte((byte) (this.has_last_bargain_price_limit ? 1 : 0));
        dest.writeString(this.error);
        dest.writeParcelable(this.bargain_buyer_role, flags);
        dest.writeInt(this.bargain_buyer_serverid);
        dest.writeInt(this.avail_share_addon_times);
        dest.writeInt(this.addon_bargain_times);
        dest.writeList(this.fast_discount_options);
        dest.writeList(this.range_desc);
        dest.writeString(this.hint);
        // bargain_buyer_role is written a second time here. The constructor also reads it twice,
        // so the later fields stay aligned.
        dest.writeParcelable(this.bargain_buyer_role, flags);
        // writeValue records the value's type along with it, which lets readValue rebuild it with
        // the BargainPrepayInfo class loader before the cast.
        dest.writeValue(this.bargain_prepay_info);
    }

    /**
     * Used only through CREATOR. It reads fields in the order writeToParcel wrote them and keeps
     * no hook check of its own.
     */
    protected BargainConfig(Parcel in) {
        this.daily_bargain_limit = in.readInt();
        this.bargain_times = in.readInt();
        this.today_remain_bargain_count = in.readInt();
        this.equip_remain_bargain_times = in.readInt();
        this.have_equip_bargain_limit = in.readByte() != 0;
        this.bargain_count = in.readInt();
        this.last_rebargain_price = in.readLong();
        this.range = in.readArrayList(getClass().getClassLoader());
        this.last_accept_price = in.readLong();
        this.has_last_bargain_price_limit = in.readByte() != 0;
        this.error = in.readString();
        this.bargain_buyer_role = in.readParcelable(Role.class.getClassLoader());
        this.bargain_buyer_serverid = in.readInt();
        this.avail_share_addon_times = in.readInt();
        this.addon_bargain_times = in.readInt();
        this.fast_discount_options = in.readArrayList(getClass().getClassLoader());
        this.range_desc = in.readArrayList(getClass().getClassLoader());
        this.hint = in.readString();
        // This second read of the role replaces the one read earlier from the same Parcel.
        this.bargain_buyer_role = in.readParcelable(getClass().getClassLoader());
        this.bargain_prepay_info = (BargainPrepayInfo) in.readValue(BargainPrepayInfo.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild instances and arrays from a Parcel. Both methods go through
     * the creator's own thunder field.
     */
    public static final Parcelable.Creator<BargainConfig> CREATOR = new Parcelable.Creator<BargainConfig>() {
        // This hook is separate from the outer class's thunder. Setting one does not affect the
        // other.
        public static Thunder thunder;

        @Override
        public BargainConfig createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] paramTypes = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, paramTypes, this, thunder, false, 17331)) {
                    return (BargainConfig) ThunderUtil.drop(new Object[]{source}, paramTypes, this, thunder, false, 17331);
                }
            }
            ThunderUtil.canTrace(17331);
            return new BargainConfig(source);
        }

        @Override
        public BargainConfig[] newArray(int size) {
            if (thunder != null) {
                Class[] paramTypes = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17332)) {
                    return (BargainConfig[]) ThunderUtil.drop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17332);
                }
            }
            ThunderUtil.canTrace(17332);
            return new BargainConfig[size];
        }
    };
    /**
     * end parcelable
     */
}
