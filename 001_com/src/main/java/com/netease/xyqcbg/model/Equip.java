/*
 * Represents one listed equipment item and carries its listing, price, auction, bargain and
 * evaluation fields between Android components as a Parcelable. Identity rests on a key built from
 * serverid, game_ordersn and eid: equals compares these keys, while hashCode caches the key in
 * hash, which is also written to the parcel. CREATOR rebuilds objects through the Parcel
 * constructor, which must read values in exactly the order writeToParcel writes them. Most methods
 * first offer the call to ThunderUtil when the static thunder is set, returning its result and
 * skipping the body if canDrop accepts.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class Equip extends BaseEquip implements Parcelable {
    public static Thunder thunder;

    /**
     * Used by Android to recreate Equip objects and arrays from a Parcel; this anonymous class
     * checks its own thunder field, separate from Equip.thunder.
     */
    public static final Creator<Equip> CREATOR = new Creator<Equip>() {
        public static Thunder thunder;

        public Equip createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 7285)) {
                    return (Equip) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 7285);
                }
            }
            // Hands the parcel to the protected constructor, which reads the fields back in write
            // order.
            return new Equip(source);
        }

        public Equip[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 7286)) {
                    return (Equip[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 7286);
                }
            }
            // Returns an array of size null slots for the framework to fill.
            return new Equip[size];
        }
    };

    public int apply_sec_kill_status;
    public long first_onsale_price; // 初始售价
    public int rank;
    public String onsale_expire_time_desc;
    public String tag;
    public String[] agg_added_attrs;
    public long remindful_price;
    public int auction_bid_count;
    public String capital_lock_remain_time;
    public String product = "xyq";
    public String equip_status_desc;

    public int eval_time;

    public long price;
    public int kindid;
    public int status;
    public int equipid;
    public boolean can_start_auction;
    public String area_name;
    public String server_name;
    public String subtitle;
    public int auction_status;
    public String equip_name;
    public String icon;
    public int equip_status;
    public String desc_sumup;
    public String[][] highlight;
    /**
     * Starts at -1 rather than 0; the Parcel constructor overwrites it with the written value.
     */
    public int pass_fair_show = -1;
    public float chance_ratio;
    public String anchor_comment;
    public String view_loc;
    public String selling_time;//上架时间
    public String selling_time_ago_desc;
    public boolean is_sold;
    public boolean is_instalment_paid;
    public boolean has_collect;
    public int collect_num;
    public boolean is_shield_push_msg; // 是否关闭求购通知
    public int unreplied_bargain_count;
    public boolean is_vip_protection; // 是否vip概率保护
    public String[] equip_tags;
    public int equip_refer;
    public int storage_type;
    public boolean bargainer_is_buyer;//发起还价的人是否为买家
    public boolean accept_bargain;
    /**
     * Cached identity key, filled lazily by hashCode and carried through the parcel, so a restored
     * object can reuse the key computed before writing.
     */
    private String hash;
    public int id;
    public int eval_price_min;
    public int eval_price_max;
    public String rec_desc;
    public String list_item_type;
    public boolean can_try_on;
    public String tag_key;
    public Headline headline;

    public String memo; // 物品备注信息
    public boolean cut_price_guide_flag;

    public boolean isHeadline() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7292)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7292);
        }

        // True only when list_item_type is exactly "article"; a null list_item_type gives false.
        return TextUtils.equals(list_item_type, "article");
    }

    public Equip() {
        this.can_start_auction = false;
        this.product = "xyq";
    }

    /**
     * Reads fields in the same order and with the same types as writeToParcel; adding, removing or
     * reordering a field on one side without the other shifts every later read. product and
     * headline are not in the parcel, so after a round trip product is "xyq" and headline is null.
     */
    protected Equip(Parcel in) {
        can_start_auction = false;
        product = "xyq";

        id = in.readInt();
        icon = in.readString();
        pass_fair_show = in.readInt();
        equip_name = in.readString();
        subtitle = in.readString();
        desc_sumup = in.readString();
        server_name = in.readString();
        // highlight goes through Java serialization, matching writeSerializable on the write side,
        // and the result is cast back to a two-dimensional String array.
        highlight = (String[][]) in.readSerializable();
        equip_status_desc = in.readString();
        price = in.readLong();
        serverid = in.readInt();
        equipid = in.readInt();
        game_ordersn = in.readString();
        equip_status = in.readInt();
        status = in.readInt();
        auction_bid_count = in.readInt();
        // Booleans travel as one byte each, written as 1 or 0, and any non-zero byte reads back as
        // true.
        can_start_auction = in.readByte() != 0;
        onsale_expire_time_desc = in.readString();
        auction_status = in.readInt();
        is_sold = in.readByte() != 0;
        bargainer_is_buyer = in.readByte() != 0;
        tag = in.readString();
        view_loc = in.readString();
        equip_refer = in.readInt();
        area_name = in.readString();
        storage_type = in.readInt();
        rank = in.readInt();
        has_collect = in.readByte() != 0;
        collect_num = in.readInt();
        agg_added_attrs = in.createStringArray();
        accept_bargain = in.readByte() != 0;
        capital_lock_remain_time = in.readString();
        selling_time = in.readString();
        selling_time_ago_desc = in.readString();
        first_onsale_price = in.readLong();
        anchor_comment = in.readString();
        kindid = in.readInt();
        is_instalment_paid = in.readByte() != 0;
        is_shield_push_msg = in.readByte() != 0;
        is_vip_protection = in.readByte() != 0;
        unreplied_bargain_count = in.readInt();
        hash = in.readString();
        cut_price_guide_flag = in.readByte() != 0;
        eval_price_min = in.readInt();
        eval_price_max = in.readInt();
        chance_ratio = in.readFloat();
        eval_time = in.readInt();
        equip_tags = in.createStringArray();
        apply_sec_kill_status = in.readInt();
        rec_desc = in.readString();
        remindful_price = in.readLong();
        memo = in.readString();
        eid = in.readString();
        list_item_type = in.readString();
        can_try_on = in.readByte() != 0;
        tag_key = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Object.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, argTypes, this, thunder, false, 7287)) {
                return (Boolean) ThunderUtil.drop(new Object[]{obj}, argTypes, this, thunder, false, 7287);
            }
        }

        // Two Equip objects are equal when their identity keys match, whatever their price, status
        // or other fields; any other object goes to the superclass's equals.
        if (obj instanceof Equip) {
            return isEquipEqual(this, (Equip) obj);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7288)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7288);
        }
        // The key is computed once and kept in hash; an object restored from a parcel that carried
        // a non-null hash skips the computation.
        if (hash == null) {
            hash = getHashKey();
        }
        return hash.hashCode();
    }

    public static boolean isEquipEqual(Equip equip1, Equip equip2) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip1, equip2}, argTypes, null, thunder, true, 7289)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{equip1, equip2}, argTypes, null, thunder, true, 7289)).booleanValue();
            }
        }

        // Both arguments must be non-null, since getHashKey is called on each of them.
        return TextUtils.equals(equip1.getHashKey(), equip2.getHashKey());
    }

    private String getHashKey() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7290)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7290);
        }
        // For example serverid 12, game_ordersn "A1" and eid "e9" give "12_A1_e9"; a null
        // game_ordersn or eid is formatted as the text null.
        return String.format("%s_%s_%s", serverid, game_ordersn, eid);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 7291)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 7291);
                return;
            }
        }
        // This write order is the read order of the Parcel constructor; keep the two lists in step
        // when fields change.
        dest.writeInt(id);
        dest.writeString(icon);
        dest.writeInt(pass_fair_show);
        dest.writeString(equip_name);
        dest.writeString(subtitle);
        dest.writeString(desc_sumup);
        dest.writeString(server_name);
        dest.writeSerializable(highlight);
        dest.writeString(equip_status_desc);
        dest.writeLong(price);
        dest.writeInt(serverid);
        dest.writeInt(equipid);
        dest.writeString(game_ordersn);
        dest.writeInt(equip_status);
        dest.writeInt(status);
        dest.writeInt(auction_bid_count);
        dest.writeByte((byte) (can_start_auction ? 1 : 0));
        dest.writeString(onsale_expire_time_desc);
        dest.writeInt(auction_status);
        dest.writeByte((byte) (is_sold ? 1 : 0));
        dest.writeByte((byte) (bargainer_is_buyer ? 1 : 0));
        dest.writeString(tag);
        dest.writeString(view_loc);
        dest.writeInt(equip_refer);
        dest.writeString(area_name);
        dest.writeInt(storage_type);
        dest.writeInt(rank);
        dest.writeByte((byte) (has_collect ? 1 : 0));
        dest.writeInt(collect_num);
        dest.writeStringArray(agg_added_attrs);
        dest.writeByte((byte) (accept_bargain ? 1 : 0));
        dest.writeString(capital_lock_remain_time);
        dest.writeString(selling_time);
        dest.writeString(selling_time_ago_desc);
        dest.writeLong(first_onsale_price);
        dest.writeString(anchor_comment);
        dest.writeInt(kindid);
        dest.writeByte((byte) (is_instalment_paid ? 1 : 0));
        dest.writeByte((byte) (is_shield_push_msg ? 1 : 0));
        dest.writeByte((byte) (is_vip_protection ? 1 : 0));
        dest.writeInt(unreplied_bargain_count);
        // Writes the cached key as it stands, which is null if hashCode has not run yet; the
        // restored object then computes it on its first hashCode call.
        dest.writeString(hash);
        dest.writeByte((byte) (cut_price_guide_flag ? 1 : 0));
        dest.writeInt(eval_price_min);
        dest.writeInt(eval_price_max);
        dest.writeFloat(chance_ratio);
        dest.writeInt(eval_time);
        dest.writeStringArray(equip_tags);
        dest.writeInt(apply_sec_kill_status);
        dest.writeString(rec_desc);
        dest.writeLong(remindful_price);
        dest.writeString(memo);
        dest.writeString(eid);
        dest.writeString(list_item_type);
        dest.writeByte((byte) (can_try_on ? 1 : 0));
        dest.writeString(tag_key);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }
}
