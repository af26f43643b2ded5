/*
 * Describes how an item's final price was chosen among candidate prices, such as bargain, goods
 * intervene, seller activity or original, and carries those candidates with their optional
 * activity details. PriceExplanation, PriceItem and ActivityInfo nest through Parcel. The outer
 * class writes its items as a typed list, and each item writes its ActivityInfo as a nullable
 * Parcelable. isValid decides whether an explanation is usable. PriceItem answers whether it
 * matches an allowance config and whether the original price should be hidden. Guarded methods
 * return ThunderUtil.drop's result when their class's static thunder is set and canDrop agrees.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.JsonWrapper;
import com.netease.cbgbase.utils.CollectionUtils;

import java.util.List;

public class PriceExplanation implements Parcelable {
    public static final String TYPE_BARGAIN = "bargain"; // 议价
    public static final String TYPE_GOODS_INTERVENE = "goods_intervene"; // 商品干预改价
    public static final String TYPE_SELLER_PDG_ACTIVITY = "seller_pdg_activity"; // 卖家pdg活动
    public static final String TYPE_ORIGIN = "origin"; // 原价

    public long chose_price;  // 最终确定的价格
    public long chose_price_diff;
    public String chose_type;
    public List<PriceItem> choice_list;
    public String discount_label; // 优惠信息

    /**
     * Reads in writeToParcel's order: type, price, diff, item list, label. choice_list is rebuilt
     * one element at a time through PriceItem.CREATOR.
     */
    protected PriceExplanation(Parcel in) {
        chose_type = in.readString();
        chose_price = in.readLong();
        chose_price_diff = in.readLong();
        choice_list = in.createTypedArrayList(PriceItem.CREATOR);
        discount_label = in.readString();
    }

    /**
     * Each creator method checks its own static thunder before falling back to the Parcel
     * constructor or a plain array of the requested size.
     */
    public static final Creator<PriceExplanation> CREATOR = new Creator<PriceExplanation>() {
        public static Thunder thunder;

        @Override
        public PriceExplanation createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] parameterTypes = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, parameterTypes, this, thunder, false, 17357)) {
                    return (PriceExplanation) ThunderUtil.drop(new Object[]{in}, parameterTypes, this, thunder, false,
                            17357);
                }
            }
            ThunderUtil.canTrace(17357);
            return new PriceExplanation(in);
        }

        @Override
        public PriceExplanation[] newArray(int size) {
            if (thunder != null) {
                Class[] parameterTypes = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, parameterTypes, this, thunder, false, 17358)) {
                    return (PriceExplanation[]) ThunderUtil.drop(new Object[]{new Integer(size)}, parameterTypes, this,
                            thunder, false, 17358);
                }
            }
            ThunderUtil.canTrace(17358);
            return new PriceExplanation[size];
        }
    };

    /**
     * Needs a non-empty chose_type, a positive chose_price and at least one entry in choice_list;
     * a price of 0 or an empty list alone makes it false.
     */
    public boolean isValid() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17270)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17270);
        }
        ThunderUtil.canTrace(17270);
        return !TextUtils.isEmpty(chose_type) && chose_price > 0 && !CollectionUtils.isEmpty(choice_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] parameterTypes = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, parameterTypes, this, thunder, false,
                    17271)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, parameterTypes, this, thunder, false,
                        17271);
                return;
            }
        }
        ThunderUtil.canTrace(17271);
        // This sequence fixes the read order in the Parcel constructor; writeTypedList writes each
        // PriceItem through that item's own writeToParcel.
        dest.writeString(chose_type);
        dest.writeLong(chose_price);
        dest.writeLong(chose_price_diff);
        dest.writeTypedList(choice_list);
        dest.writeString(discount_label);
    }

    public static Thunder thunder;

    /**
     * One candidate price with its label and type; activity_info is present only when one was
     * written into the parcel.
     */
    public static class PriceItem implements Parcelable {
        public ActivityInfo activity_info;
        public boolean is_activity;
        public String label;
        public String type;
        public long price;

        protected PriceItem(Parcel in) {
            // readParcelable uses ActivityInfo's class loader and yields null when a null was
            // written.
            activity_info = (ActivityInfo) in.readParcelable(ActivityInfo.class.getClassLoader());
            // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
            is_activity = in.readByte() != 0;
            label = in.readString();
            type = in.readString();
            price = in.readLong();
        }

        public static final Creator<PriceItem> CREATOR = new Creator<PriceItem>() {
            public static Thunder thunder;

            @Override
            public PriceItem createFromParcel(Parcel in) {
                if (thunder != null) {
                    Class[] parameterTypes = {Parcel.class};
                    if (ThunderUtil.canDrop(new Object[]{in}, parameterTypes, this, thunder, false, 17141)) {
                        return (PriceItem) ThunderUtil.drop(new Object[]{in}, parameterTypes, this, thunder, false,
                                17141);
                    }
                }
                ThunderUtil.canTrace(17141);
                return new PriceItem(in);
            }

            @Override
            public PriceItem[] newArray(int size) {
                if (thunder != null) {
                    Class[] parameterTypes = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, parameterTypes, this, thunder, false,
                            17142)) {
                        return (PriceItem[]) ThunderUtil.drop(new Object[]{new Integer(size)}, parameterTypes, this,
                                thunder, false, 17142);
                    }
                }
                ThunderUtil.canTrace(17142);
                return new PriceItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (thunder != null) {
                Class[] parameterTypes = {Parcel.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, parameterTypes, this, thunder, false,
                        17352)) {
                    ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, parameterTypes, this, thunder, false,
                            17352);
                    return;
                }
            }
            ThunderUtil.canTrace(17352);
            // activity_info may be null; writeParcelable records that, and the constructor reads
            // it back as null.
            dest.writeParcelable(activity_info, flags);
            dest.writeByte((byte) (is_activity ? 1 : 0));
            dest.writeString(label);
            dest.writeString(type);
            dest.writeLong(price);
        }

        /**
         * config must be non-null. Returns true only when type is non-empty, equals the config's
         * allowance_type, activity_info exists, and the config's activity_sn_arr string contains
         * activity_sn. That last check is a substring test on a plain string, so a config value of
         * "A1,A2" matches activity_sn "A2".
         */
        public boolean checkMatchConfig(JsonWrapper config) {
            if (thunder != null) {
                Class[] parameterTypes = {JsonWrapper.class};
                if (ThunderUtil.canDrop(new Object[]{config}, parameterTypes, this, thunder, false, 17353)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{config}, parameterTypes, this, thunder, false,
                            17353);
                }
            }
            ThunderUtil.canTrace(17353);
            return !TextUtils.isEmpty(type) && config.optString2("allowance_type").equals(type) && activity_info !=
                    null && config.optString2("activity_sn_arr").contains(activity_info.activity_sn);

        }

        /**
         * True only for activity items whose activity closes the original price display; a missing
         * activity_info gives false before the flags are read.
         */
        public boolean isCloseActivityOriginPrice() {
            return activity_info != null && is_activity && activity_info.close_original_price_display;
        }

        public static Thunder thunder;
    }

    /**
     * Activity identifiers and two display flags attached to a PriceItem, used by checkMatchConfig
     * and isCloseActivityOriginPrice.
     */
    public static class ActivityInfo implements Parcelable {
        public String activity_sn;
        public String promotion_sn;
        public boolean is_show_allowance_icon;
        public boolean close_original_price_display;

        /**
         * Two strings, then two flag bytes, in the same order writeToParcel writes them.
         */
        protected ActivityInfo(Parcel in) {
            activity_sn = in.readString();
            promotion_sn = in.readString();
            is_show_allowance_icon = in.readByte() != 0;
            close_original_price_display = in.readByte() != 0;
        }

        public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
            public static Thunder thunder;

            @Override
            public ActivityInfo createFromParcel(Parcel in) {
                if (thunder != null) {
                    Class[] parameterTypes = {Parcel.class};
                    if (ThunderUtil.canDrop(new Object[]{in}, parameterTypes, this, thunder, false, 17201)) {
                        return (ActivityInfo) ThunderUtil.drop(new Object[]{in}, parameterTypes, this, thunder, false,
                                17201);
                    }
                }
                ThunderUtil.canTrace(17201);
                return new ActivityInfo(in);
            }

            @Override
            public ActivityInfo[] newArray(int size) {
                if (thunder != null) {
                    Class[] parameterTypes = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, parameterTypes, this, thunder, false,
                            17202)) {
                        return (ActivityInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, parameterTypes, this,
                                thunder, false, 17202);
                    }
                }
                ThunderUtil.canTrace(17202);
                return new ActivityInfo[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        /**
         * The flags are written as single bytes after the two identifiers; changing this order
         * breaks the Parcel constructor.
         */
        public void writeToParcel(Parcel dest, int flags) {
            if (thunder != null) {
                Class[] parameterTypes = {Parcel.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, parameterTypes, this, thunder, false,
                        17323)) {
                    ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, parameterTypes, this, thunder, false,
                            17323);
                    return;
                }
            }
            ThunderUtil.canTrace(17323);
            dest.writeString(activity_sn);
            dest.writeString(promotion_sn);
            dest.writeByte((byte) (is_show_allowance_icon ? 1 : 0));
            dest.writeByte((byte) (close_original_price_display ? 1 : 0));
        }

        public static Thunder thunder;
    }
}
