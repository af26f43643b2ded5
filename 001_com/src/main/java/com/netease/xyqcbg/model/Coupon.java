/*
 * Models one coupon as received from JSON and carries it between Android components through
 * Parcel. Coupon nests a Display block of text fields and a CrossServerPoundageActivity, each
 * parceled by its own writeToParcel and read back by its Parcel constructor in the same order.
 * Extra JSON data is not mapped to fields but handed through appendParse to an
 * ExtraAttributeLoader registered for OriginJsonDataInfo, and getAttribute reads it back. A set
 * static thunder field lets ThunderUtil.canDrop and ThunderUtil.drop replace a method's body; each
 * class and each Creator has its own thunder field.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.EquipOtherInfo;
import com.netease.cbg.models.attributes.OriginJsonDataInfo;
import com.netease.cbgbase.utils.json.ExtraAttribute;
import com.netease.cbgbase.utils.json.ExtraAttributeLoader;
import com.netease.cbgbase.utils.json.JsonAppendParser;

import org.json.JSONObject;

public class Coupon implements Parcelable, JsonAppendParser {

    public int status;
    public Display display_blocks;
    public String not_avail_reason;
    public String coupon_id;
    public String coupon_ad_name;
    public int user_coupon_type;//0=优惠券；1=支付券；2=现金红包
    public int max_discount_amount_fen;
    public String coupon_title;
    public int coupon_type_id;
    public boolean has_pay_channel_limit;
    public boolean cannot_switch_coupon;
    public boolean is_wallet_limit;
    public int redeem_status;
    public boolean is_new_get;
    public String display_name;
    public String target_topic_id;
    public boolean is_from_topic;
    public int coupon_system;
    /**
     * Written and read as a nested Parcelable; it may be null, since writeParcelable and
     * readParcelable carry a null value through.
     */
    public CrossServerPoundageActivity cross_server_poundage;

    /**
     * Cross-server fee data carried with a coupon; its fields are parceled in the order
     * biz_type_info, biz_type, price, price_diff, and the constructor below must read them in that
     * same order or later values are misread.
     */
    public static class CrossServerPoundageActivity implements Parcelable {
        public static Thunder thunder;
        public JsonElement biz_type_info;
        public String biz_type;
        public long price;
        //价格之差
        public long price_diff;

        protected CrossServerPoundageActivity(Parcel in) {
            // readJsonElement is the counterpart of EquipOtherInfo.writeJsonElement in
            // writeToParcel, so the two must stay paired for the JSON element to round-trip.
            biz_type_info = EquipOtherInfo.readJsonElement(in);
            biz_type = in.readString();
            price = in.readLong();
            price_diff = in.readLong();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dest, flags}, argTypes, this, thunder, false, 25730)) {
                    ThunderUtil.dropVoid(new Object[]{dest, flags}, argTypes, this, thunder, false, 25730);
                    return;
                }
            }
            ThunderUtil.canTrace(25730);
            EquipOtherInfo.writeJsonElement(biz_type_info, dest);
            dest.writeString(biz_type);
            dest.writeLong(price);
            dest.writeLong(price_diff);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this through the CREATOR field name; createFromParcel delegates to the
         * Parcel constructor, and newArray returns an array of nulls of the requested size.
         */
        public static final Creator<CrossServerPoundageActivity> CREATOR = new Creator<CrossServerPoundageActivity>(){
            public static Thunder thunder;

            @Override
            public CrossServerPoundageActivity createFromParcel(Parcel source){
                Class[] clsArr = {Parcel.class};
                if (thunder != null && ThunderUtil.canDrop(new Object[]{source}, clsArr, this, thunder, false, 25749)) {
                    return (CrossServerPoundageActivity) ThunderUtil.drop(new Object[]{source}, clsArr, this, thunder, false, 25749);
                }
                ThunderUtil.canTrace(25749);
                return new CrossServerPoundageActivity(source);
            }

            @Override
            public CrossServerPoundageActivity[] newArray(int size){
                Class[] clsArr = {Integer.TYPE};
                if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 25750)) {
                    return (CrossServerPoundageActivity[]) ThunderUtil.drop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 25750);
                }
                ThunderUtil.canTrace(25750);
                return new CrossServerPoundageActivity[size];
            }
        };
    }
    /**
     * Text shown for a coupon, all seven values strings, parceled one after another; writeToParcel
     * and the Parcel constructor list them in the same order, which must be kept when a field is
     * added.
     */
    public static class Display implements Parcelable {
        public static Thunder thunder;

        public String discount_mode;
        public String coupon_type;
        public String valid_date;
        public String price;
        public String title;
        public String subtitle;
        public String slogan;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 25763)) {
                    ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 25763);
                    return;
                }
            }
            ThunderUtil.canTrace(25763);
            dest.writeString(this.discount_mode);
            dest.writeString(this.coupon_type);
            dest.writeString(this.valid_date);
            dest.writeString(this.price);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeString(this.slogan);
        }

        /**
         * Lets a Display be created empty, with every field null, outside of parceling.
         */
        public Display() {
        }

        protected Display(Parcel in) {
            this.discount_mode = in.readString();
            this.coupon_type = in.readString();
            this.valid_date = in.readString();
            this.price = in.readString();
            this.title = in.readString();
            this.subtitle = in.readString();
            this.slogan = in.readString();

        }

        /**
         * createFromParcel builds through Display(Parcel), and newArray only allocates an array of
         * nulls.
         */
        public static final Creator<Display> CREATOR = new Creator<Display>() {
            public static Thunder thunder;

            @Override
            public Display createFromParcel(Parcel source) {
                Class[] clsArr = {Parcel.class};
                if (thunder != null && ThunderUtil.canDrop(new Object[]{source}, clsArr, this, thunder, false, 25775)) {
                    return (Display) ThunderUtil.drop(new Object[]{source}, clsArr, this, thunder, false, 25775);
                }
                ThunderUtil.canTrace(25775);
                return new Display(source);
            }

            @Override
            public Display[] newArray(int size) {
                Class[] clsArr = {Integer.TYPE};
                if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 25776)) {
                    return (Display[]) ThunderUtil.drop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 25776);
                }
                ThunderUtil.canTrace(25776);
                return new Display[size];
            }
        };
    }


    public boolean will_expire_soon;
    /**
     * Not written to the Parcel; every constructor sets it to true, so an unparceled coupon starts
     * available whatever the sender held. transient also keeps it out of Java serialization and
     * Gson's default field mapping.
     */
    public transient boolean isAvailable;

    /**
     * Collects extra attributes from the raw JSON; both constructors register OriginJsonDataInfo
     * on it, and appendParse and getAttribute delegate to it.
     */
    protected transient ExtraAttributeLoader extraAttributeLoader;

    public Coupon() {
        extraAttributeLoader = new ExtraAttributeLoader();
        extraAttributeLoader.addAttributeClass(OriginJsonDataInfo.class);
        isAvailable = true;
    }

    @Override
    public void appendParse(@NonNull JSONObject jsonObject, @NonNull JsonElement jsonObject2) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, JsonElement.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject, jsonObject2}, argTypes, this, thunder, false, 25725)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject, jsonObject2}, argTypes, this, thunder, false, 25725);
                return;
            }
        }
        ThunderUtil.canTrace(25725);
        extraAttributeLoader.appendParse(jsonObject, jsonObject2);
    }

    /**
     * Delegates the lookup to extraAttributeLoader, so what it returns depends on what appendParse
     * fed in and which classes were registered.
     */
    public <T extends ExtraAttribute> T getAttribute(Class<T> clazz) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Class.class};
            if (ThunderUtil.canDrop(new Object[]{clazz}, argTypes, this, thunder, false, 25727)) {
                return (T) ThunderUtil.drop(new Object[]{clazz}, argTypes, this, thunder, false, 25727);
            }
        }
        ThunderUtil.canTrace(25727);
        return extraAttributeLoader.getAttribute(clazz);
    }

    /**
     * Codes 0, 1 and 2 return fixed labels and ignore coupon_title; any other code, for example 3,
     * returns coupon_title, which may be null.
     */
    public String getCouponTitle() {
        if (user_coupon_type == 0) {
            return "优惠券";
        } else if (user_coupon_type == 1) {
            return "支付券";
        } else if (user_coupon_type == 2) {
            return "现金红包";
        } else {
            return coupon_title;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 25726)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 25726);
                return;
            }
        }
        ThunderUtil.canTrace(25726);
        // The write order here is a format shared with Coupon(Parcel): each value must be read
        // back in exactly this position, so a new field is added to both at the same place.
        dest.writeInt(this.status);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.will_expire_soon ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.display_blocks, flags);
        dest.writeString(this.not_avail_reason);
        dest.writeString(this.coupon_id);
        dest.writeString(this.coupon_ad_name);
        dest.writeByte(this.cannot_switch_coupon ? (byte) 1 : (byte) 0);
        dest.writeInt(this.user_coupon_type);
        dest.writeInt(this.max_discount_amount_fen);
        dest.writeString(this.coupon_title);
        dest.writeByte(this.has_pay_channel_limit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_wallet_limit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_new_get ? (byte) 1 : (byte) 0);
        dest.writeString(this.display_name);
        dest.writeInt(this.coupon_type_id);
        dest.writeInt(this.redeem_status);
        dest.writeByte(this.is_from_topic ? (byte) 1 : (byte) 0);
        dest.writeString(this.target_topic_id);
        dest.writeInt(this.coupon_system);
        // flags are passed on, so nested parcelables see the same write context.
        dest.writeParcelable(this.cross_server_poundage, flags);
        // The loader itself is parceled as the final entry, matching the last read in
        // Coupon(Parcel).
        dest.writeParcelable(extraAttributeLoader, flags);
    }

    protected Coupon(Parcel in) {
        // A fresh loader is set up first, as in the no-argument constructor, and isAvailable is
        // reset to true because it is never written; the final line then replaces the loader with
        // the one read from the Parcel.
        extraAttributeLoader = new ExtraAttributeLoader();
        extraAttributeLoader.addAttributeClass(OriginJsonDataInfo.class);
        isAvailable = true;
        this.status = in.readInt();
        this.will_expire_soon = in.readByte() != 0;
        // Nested parcelables are read with their own class loader so that readParcelable can
        // instantiate them.
        this.display_blocks = in.readParcelable(Display.class.getClassLoader());
        this.not_avail_reason = in.readString();
        this.coupon_id = in.readString();
        this.coupon_ad_name = in.readString();
        this.cannot_switch_coupon = in.readByte() != 0;
        this.user_coupon_type = in.readInt();
        this.max_discount_amount_fen = in.readInt();
        this.coupon_title = in.readString();
        this.has_pay_channel_limit = in.readByte() != 0;
        this.is_wallet_limit = in.readByte() != 0;
        this.is_new_get = in.readByte() != 0;
        this.display_name = in.readString();
        this.coupon_type_id = in.readInt();
        this.redeem_status = in.readInt();
        this.is_from_topic = in.readByte() != 0;
        this.target_topic_id = in.readString();
        this.coupon_system = in.readInt();
        this.cross_server_poundage = in.readParcelable(CrossServerPoundageActivity.class.getClassLoader());
        // Uses Coupon's class loader to rebuild the loader, overwriting the fresh one created
        // above.
        this.extraAttributeLoader = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Delegates to Coupon(Parcel) for single objects; newArray returns an array with every slot
     * null.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        public static Thunder thunder;

        @Override
        public Coupon createFromParcel(Parcel source) {
            Class[] clsArr = {Parcel.class};
            if (thunder != null && ThunderUtil.canDrop(new Object[]{source}, clsArr, this, thunder, false, 25743)) {
                return (Coupon) ThunderUtil.drop(new Object[]{source}, clsArr, this, thunder, false, 25743);
            }
            ThunderUtil.canTrace(25743);
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            Class[] clsArr = {Integer.TYPE};
            if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 25744)) {
                return (Coupon[]) ThunderUtil.drop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 25744);
            }
            ThunderUtil.canTrace(25744);
            return new Coupon[size];
        }
    };
    public static Thunder thunder;
}
