/*
 * Describes one bargain offer on an item: its status, prices, message ids and seen flags. It maps
 * the numeric status to the label text and drawable shown in the list. getXyqDesc and
 * getXyqLabelBackground use the same codes 0 to 5. Code 5 also drives isInvalid. The Parcelable
 * methods write and read the fields in one fixed order, and the thunder hooks wrap them as in the
 * other models.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.io.Serializable;

public class BargainRecord implements Serializable, Parcelable {
    public static Thunder thunder;

    public int status;
    public String status_desc;
    /**
     * Starts at -1 rather than 0 when built with the no-argument constructor, and keeps that value
     * unless something assigns it.
     */
    public int resp_msgid = -1;

    public int bargainid;
    public int resp_price;
    public int price;
    public int old_price;

    public int resp_status;
    public int buyer_serverid;

    public String msgid;

    /**
     * Like resp_msgid, this starts at -1 before any value is assigned.
     */
    public int buyer_seen = -1;

    public String resp_valid_time;
    public boolean seller_seen;
    public String ignore_content;
    public boolean auto_resp;
    public String resp_msg_sn;
    public String seller_active_desc;

    public boolean create_by_refuse_prepay_bargain;

    public BargainRecord() {
    }

    public String getXyqDesc() {
        // Codes 2 and 4 share the same text. For codes 0 to 5 the fixed text is returned even when
        // status_desc is set, so status 3 with status_desc "x" still gives the fixed text.
        switch (status) {
            case 0:
                return "待卖家处理";
            case 1:
                return "还价成功";
            case 2:
                return "被拒绝";
            case 3:
                return "卖家还价";
            case 4:
                return "被拒绝";
            case 5:
                return "已失效";
        }
        // Only codes outside 0 to 5 reach here. Status 9 returns status_desc if it is present,
        // otherwise the fixed fallback text.
        if (status_desc != null) {
            return status_desc;
        }
        return "未知状态";
    }

    @DrawableRes
    public int getXyqLabelBackground() {
        // Uses the same codes as getXyqDesc: 2 and 4 are red, 1 green, 3 yellow, and 0, 5 and any
        // other code gray.
        switch (status) {
            case 0:
                return R.drawable.bg_bargain_label_gray;
            case 1:
                return R.drawable.bg_bargain_label_green;
            case 2:
            case 4:
                return R.drawable.bg_bargain_label_red;
            case 3:
                return R.drawable.bg_bargain_label_yellow;
            case 5:
                return R.drawable.bg_bargain_label_gray;
        }
        return R.drawable.bg_bargain_label_gray;
    }

    public boolean isInvalid() {
        // True only for code 5, the same code that gets the gray label and its own text in
        // getXyqDesc.
        return status == 5;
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
        if (thunder != null) {
            Class[] paramTypes = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17346)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17346);
                return;
            }
        }
        ThunderUtil.canTrace(17346);
        // The Parcel constructor reads these in this same order. The three booleans each take one
        // byte between the strings.
        dest.writeInt(this.status);
        dest.writeString(this.status_desc);
        dest.writeInt(this.resp_msgid);
        dest.writeInt(this.bargainid);
        dest.writeInt(this.resp_price);
        dest.writeInt(this.price);
        dest.writeInt(this.old_price);
        dest.writeInt(this.resp_status);
        dest.writeInt(this.buyer_serverid);
        dest.writeString(this.msgid);
        dest.writeInt(this.buyer_seen);
        dest.writeString(this.resp_valid_time);
        dest.writeByte(this.seller_seen ? (byte) 1 : (byte) 0);
        dest.writeString(this.ignore_content);
        dest.writeByte(this.auto_resp ? (byte) 1 : (byte) 0);
        dest.writeString(this.resp_msg_sn);
        dest.writeByte(this.create_by_refuse_prepay_bargain ? (byte) 1 : (byte) 0);
        dest.writeString(this.seller_active_desc);
    }

    /**
     * Booleans are restored only when the byte equals 1, which matches the 1 or 0 that
     * writeToParcel produces.
     */
    protected BargainRecord(Parcel in) {
        this.status = in.readInt();
        this.status_desc = in.readString();
        this.resp_msgid = in.readInt();
        this.bargainid = in.readInt();
        this.resp_price = in.readInt();
        this.price = in.readInt();
        this.old_price = in.readInt();
        this.resp_status = in.readInt();
        this.buyer_serverid = in.readInt();
        this.msgid = in.readString();
        this.buyer_seen = in.readInt();
        this.resp_valid_time = in.readString();
        this.seller_seen = in.readByte() == 1;
        this.ignore_content = in.readString();
        this.auto_resp = in.readByte() == 1;
        this.resp_msg_sn = in.readString();
        this.create_by_refuse_prepay_bargain = in.readByte() == 1;
        this.seller_active_desc = in.readString();
    }

    /**
     * Rebuilds records and arrays for Android, with its own thunder hook separate from the outer
     * class's.
     */
    public static final Parcelable.Creator<BargainRecord> CREATOR = new Parcelable.Creator<BargainRecord>() {
        public static Thunder thunder;

        @Override
        public BargainRecord createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] paramTypes = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, paramTypes, this, thunder, false, 17258)) {
                    return (BargainRecord) ThunderUtil.drop(new Object[]{source}, paramTypes, this, thunder, false, 17258);
                }
            }
            ThunderUtil.canTrace(17258);
            return new BargainRecord(source);
        }

        @Override
        public BargainRecord[] newArray(int size) {
            if (thunder != null) {
                Class[] paramTypes = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17259)) {
                    return (BargainRecord[]) ThunderUtil.drop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17259);
                }
            }
            ThunderUtil.canTrace(17259);
            return new BargainRecord[size];
        }
    };
    /**
     * end parcelable
     */
}
