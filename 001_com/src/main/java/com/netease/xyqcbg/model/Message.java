/*
 * Models a trade or bargain message that is read from JSON, passed between components in a Parcel
 * and compared in lists. parse and parseList build instances through JsonBundleUtils, and
 * appendParse derives fromInfo from the product, the server name and the sender nickname. equals
 * matches on msg_sn when it is set and otherwise on msgid or bargainid, while hashCode caches a
 * key built from msg_sn. isEqual compares only the ids of the attached bargain records.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BargainRecord;
import com.netease.cbg.models.BaseMessage;
import com.netease.cbg.models.Equip;
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo;
import com.netease.cbgbase.utils.json.JsonAppendParser;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import comparison.Equalable;

public class Message extends BaseMessage implements JsonAppendParser, Equalable<Message>, Serializable, Parcelable {
    /**
     * When set, ThunderUtil.canDrop decides for each method that checks it whether the call goes
     * to ThunderUtil.drop or dropVoid instead of running the body; while it is null, those methods
     * run their own body.
     */
    public static Thunder thunder;

    public int msg_type;
    public String icon;
    public Equip equip;
    public String title;
    public String old_price;
    public String new_price;
    public boolean replied = false;
    public String bargain_status_desc;
    public boolean new_msg;
    public long bargain_price;
    public int bargain_status;
    public boolean is_expired;
    public boolean is_top_price;
    public String bargain_extra_msg;
    public String send_time_raw;
    public boolean can_respond;
    public int bargainid;
    public int valid_cheapest_price;
    public String pay_loc;
    public String ignore_tips;

    public BargainPrepayInfo bargain_prepay_info;

    public boolean is_changed;
    public ShieldConfig shield_config; //屏蔽弹窗内容
    /**
     * Set by appendParse to the game name joined by "-" with the server name and the sender
     * nickname.
     */
    public String fromInfo;
    public int status;
    public String serverid;
    public String msg_sn;
    public String product;
    public String server_name;
    public String from_user_nickname;
    public BargainRecord bargain;
    /**
     * Cache for hashCode. It is also written to the Parcel, so a rebuilt copy keeps the cached
     * key.
     */
    private String hash;

    public boolean can_redirect;  // 是否消息可打开
    public String redirect_url;  // 内部跳转链接

    public Message() {
    }

    public static Message parse(JSONObject obj) throws JSONException {
        Thunder thunder = Message.thunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, cs, null, thunder, true, 25793)) {
                Thunder thunder2 = Message.thunder;
                return (Message) ThunderUtil.drop(new Object[]{obj},
                        cs,
                        null,
                        thunder2,
                        true,
                        25793);
            }
        }
        ThunderUtil.canTrace(25793);

        // Converts the object to JSON text and lets JsonBundleUtils build the Message from that
        // text.
        return JsonBundleUtils.fromJson(obj.toString(), Message.class);
    }

    /**
     * Keeps the array order, and an empty array gives an empty list. If an element is not an
     * object, getJSONObject throws and no partial list is returned.
     */
    public static List<Message> parseList(JSONArray array) throws JSONException {
        Thunder thunder = Message.thunder;
        if (thunder != null) {
            Class[] cs = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{array}, cs, null, thunder, true, 25792)) {
                Thunder thunder2 = Message.thunder;
                return (List<Message>) ThunderUtil.drop(new Object[]{array},
                        cs,
                        null,
                        thunder2,
                        true,
                        25792);
            }
        }
        ThunderUtil.canTrace(25792);

        List<Message> list = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            list.add(parse(array.getJSONObject(i)));
        }
        return list;
    }

    @Override
    public void appendParse(JSONObject json, JsonElement gson) {
        Thunder thunder = Message.thunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class, JsonElement.class};
            if (ThunderUtil.canDrop(new Object[]{json, gson}, cs, this, thunder, false, 25796)) {
                Thunder thunder2 = Message.thunder;
                ThunderUtil.dropVoid(new Object[]{json, gson}, cs, this, thunder2, false, 25796);
                return;
            }
        }
        ThunderUtil.canTrace(25796);

        // An empty product falls back to the default factory's key and is stored back, so product
        // is always set afterwards.
        if (TextUtils.isEmpty(product)) {
            product = ProductContext.getDefaultFactory().getProductKey();
        }
        // Each non-empty part is appended to the game name: name G, server S and no nickname give
        // G-S; with nickname N added, the result is G-S-N.
        String name = GameListConfig.getInstance().getGameInfo(product).name;
        if (!TextUtils.isEmpty(server_name)) {
            name += "-" + server_name;
        }
        if (!TextUtils.isEmpty(from_user_nickname)) {
            name += "-" + from_user_nickname;
        }
        fromInfo = name;
    }

    @Override
    public boolean equals(Object obj) {
        Thunder thunder = Message.thunder;
        if (thunder != null) {
            Class[] cs = {Object.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, cs, this, thunder, false, 25794)) {
                Thunder thunder2 = Message.thunder;
                return (Boolean) ThunderUtil.drop(new Object[]{obj},
                        cs,
                        this,
                        thunder2,
                        false,
                        25794);
            }
        }
        ThunderUtil.canTrace(25794);

        if (obj == null) {
            return false;
        }
        if (obj instanceof Message) {
            Message other = (Message) obj;
            if (TextUtils.isEmpty(msg_sn)) {
                return (!TextUtils.isEmpty(msgid) && TextUtils.equals(msgid,
                        other.msgid)) || (bargainid != 0 && bargainid == other.bargainid);
            }

            return msg_sn.equals(other.msg_sn);
        }
        // Objects that are not Messages go to the inherited equals.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        Thunder thunder = Message.thunder;
        // Passes null for the types array because hashCode takes no arguments.
        if (thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25795)) {
            Thunder thunder2 = Message.thunder;
            return (Integer) ThunderUtil.drop(new Object[0],
                    null,
                    this,
                    thunder2,
                    false,
                    25795);
        }
        ThunderUtil.canTrace(25795);

        // The key is built once and cached in hash. It is msg_sn alone, or "" when msg_sn is empty,
        // since such messages may be equal on msgid or bargainid. Changing msg_sn afterwards does
        // not change the hash.
        if (hash == null) {
            hash = TextUtils.isEmpty(msg_sn) ? "" : msg_sn;
        }
        return hash.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Thunder thunder = Message.thunder;
        if (thunder != null) {
            Class[] cs = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 25797)) {
                Thunder thunder2 = Message.thunder;
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)},
                        cs,
                        this,
                        thunder2,
                        false,
                        25797);
                return;
            }
        }
        ThunderUtil.canTrace(25797);

        // Must match Message(Parcel) read for read. A new field has to be added at the same
        // position on both sides.
        dest.writeInt(this.msg_type);
        dest.writeString(this.icon);
        dest.writeParcelable(this.equip, flags);
        dest.writeString(this.title);
        dest.writeString(this.old_price);
        dest.writeString(this.new_price);
        dest.writeByte(this.replied ? ((byte) 1) : 0);
        dest.writeString(this.bargain_status_desc);
        dest.writeByte(this.new_msg ? (byte) 1 : 0);
        dest.writeLong(this.bargain_price);
        dest.writeInt(this.bargain_status);
        dest.writeByte(this.is_expired ? (byte) 1 : 0);
        dest.writeByte(this.is_top_price ? (byte) 1 : 0);
        dest.writeString(this.bargain_extra_msg);
        dest.writeString(this.send_time_raw);
        dest.writeByte(this.can_respond ? (byte) 1 : 0);
        dest.writeInt(this.bargainid);
        dest.writeInt(this.valid_cheapest_price);
        dest.writeString(this.pay_loc);
        dest.writeString(this.ignore_tips);
        dest.writeParcelable(this.bargain_prepay_info, flags);
        dest.writeByte(this.is_changed ? (byte) 1 : 0);
        dest.writeString(this.fromInfo);
        dest.writeInt(this.status);
        dest.writeString(this.serverid);
        dest.writeString(this.msg_sn);
        dest.writeString(this.product);
        dest.writeString(this.server_name);
        dest.writeString(this.from_user_nickname);
        dest.writeParcelable(this.bargain, flags);
        // Written even when it is null, so the reader stays aligned with the fields that follow.
        dest.writeString(this.hash);
        dest.writeByte(this.can_redirect ? (byte) 1 : 0);
        dest.writeString(this.redirect_url);
    }

    /**
     * Compares only the bargain records: the result is true when both are present with equal
     * bargainid, and false when either is absent, even for the same object. Unlike equals, msg_sn
     * and msgid play no part.
     */
    @Override
    public boolean isEqual(Message another) {
        if (another == null) {
            return false;
        }

        return bargain != null && another.bargain != null && bargain.bargainid==another.bargain.bargainid;
    }

    /**
     * Reads every value in the order writeToParcel wrote it.
     */
    protected Message(Parcel in) {
        this.replied = false;
        this.msg_type = in.readInt();
        this.icon = in.readString();
        this.equip = in.readParcelable(Equip.class.getClassLoader());
        this.title = in.readString();
        this.old_price = in.readString();
        this.new_price = in.readString();
        this.replied = in.readByte() != 0;
        this.bargain_status_desc = in.readString();
        this.new_msg = in.readByte() != 0;
        this.bargain_price = in.readLong();
        this.bargain_status = in.readInt();
        this.is_expired = in.readByte() != 0;
        this.is_top_price = in.readByte() != 0;
        this.bargain_extra_msg = in.readString();
        this.send_time_raw = in.readString();
        this.can_respond = in.readByte() != 0;
        this.bargainid = in.readInt();
        this.valid_cheapest_price = in.readInt();
        this.pay_loc = in.readString();
        this.ignore_tips = in.readString();
        this.bargain_prepay_info = in.readParcelable(BargainPrepayInfo.class.getClassLoader());
        this.is_changed = in.readByte() != 0;
        this.fromInfo = in.readString();
        this.status = in.readInt();
        this.serverid = in.readString();
        this.msg_sn = in.readString();
        this.product = in.readString();
        this.server_name = in.readString();
        this.from_user_nickname = in.readString();
        this.bargain = in.readParcelable(BargainRecord.class.getClassLoader());
        this.hash = in.readString();
        this.can_redirect = in.readByte() != 0;
        this.redirect_url = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild Messages. It keeps its own thunder
     * hook, separate from Message.thunder.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public static Thunder thunder;

        @Override
        public Message createFromParcel(Parcel source) {
            Thunder thunder2 = thunder;
            if (thunder2 != null) {
                Class[] cs = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, cs, this, thunder2, false, 25779)) {
                    Thunder thunder3 = thunder;
                    return (Message) ThunderUtil.drop(new Object[]{source},
                            cs,
                            this,
                            thunder3,
                            false,
                            25779);
                }
            }
            ThunderUtil.canTrace(25779);

            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            Thunder thunder2 = thunder;
            if (thunder2 != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, cs, this, thunder2, false, 25780)) {
                    Thunder thunder3 = thunder;
                    return (Message[]) ThunderUtil.drop(new Object[]{new Integer(size)},
                            cs,
                            this,
                            thunder3,
                            false,
                            25780);
                }
            }
            ThunderUtil.canTrace(25780);

            // Returns an array of length size whose slots are all null.
            return new Message[size];
        }
    };

    public static class ShieldConfig {
        public String shield_button_text; //屏蔽按钮文案
        public String dialog_content; //弹窗内容
        public String dialog_button_confirm; //确定按钮
        public String dialog_button_cancel; //取消按钮
    }
}
