/*
 * Models a purchase order that is built from server JSON or rebuilt from an Android Parcel, and
 * answers status, identity, receiver and timing questions about it. JSON enters through
 * parse(String) or parse(JSONObject), which hand the text to JsonBundleUtils.fromJson;
 * appendParse, the JsonAppendParser callback, then records the parse time, feeds the raw JSON to
 * the ExtraAttributeLoader, shares the bargain prepay info with the equip and rebuilds the fee
 * list. Both equals methods and hashCode rely on one key built in getHashKey. writeToParcel and
 * the Parcel constructor must handle fields in exactly the same order. Most methods first offer
 * their call to the static thunder hook and run their own body only when it declines.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonKey;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.attributes.order.EquipDetailReportInfo;
import com.netease.cbg.models.attributes.order.PasswdFreePaySupportCancelOrderAttribute;
import com.netease.cbg.models.attributes.order.TryFitInfoAttribute;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.utils.json.ExtraAttribute;
import com.netease.cbgbase.utils.json.ExtraAttributeLoader;
import com.netease.cbgbase.utils.json.JsonAppendParser;
import com.netease.cbgbase.utils.JsonBundleUtils;

import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Parcelable, JsonAppendParser {
    /**
     * Shared hook checked at the top of most methods: when it is non-null and ThunderUtil.canDrop
     * accepts the call, the method returns ThunderUtil.drop's result and skips its own body.
     */
    public static Thunder thunder;
    public boolean isExpired;
    public int remain_seconds;
    public String remain_time;
    public String order_status_desc;
    public String orderid_to_epay;
    public List<OrderFeeInfo> feeInfoList;
    public Equip equip;
    public int orderid;
    public int status;
    public String status_desc;
    public String price_desc;
    public long price;
    public long price_total;
    public int wallet_pay_type;
    public int instalment_status;
    public long instalment_left_amount_fen;
    public long instalment_deposit_amount_fen;
    public long instalment_pay_remain_seconds;
    public String buyer_serverid;
    public String view_loc;
    public String product;

    public boolean is_cross_buy_order;
    public String random_draw_no;
    public String random_draw_hit_no;
    public String random_draw_finish_time;
    public int random_draw_time_limit;
    public boolean is_random_draw_hit;
    public boolean is_random_draw_period;

    public String add_order_count_tip;

    public String add_order_count;

    public String order_coupon_id;

    public JsonElement role_transform_info;//转服信息
    public boolean is_user_cancel;
    public boolean pay_for_other;
    /**
     * Maps the JSON key "order_receiver_info" onto this field; getReceiverMap, getReceiverRole and
     * isOwn all read it as a JSON object.
     */
    @JsonKey("order_receiver_info")
    public JsonElement receiver;
    public boolean is_present_order;  //是否是赠送订单
    public long order_expire_remain_seconds;
    public int migrate_status;
    /**
     * Still written to and read from the parcel, so removing it would shift every later field in
     * both parcel methods.
     */
    @Deprecated
    public int order_status;
    public String epay_order_refund_detail_url;
    public BargainPrepayInfo bargain_prepay_info;
    public String bargain_prepay_deposit_amount;
    public long bargain_price;
    public long goods_intervene_discounted_price;
    public String goods_intervene_discounted_label;
    public boolean is_game_maintained;
    public CbgCouponBindInfo cbg_coupon_bind_info;
    public boolean is_non_secret_pay;
    public boolean has_pay_coupon;
    public String top_tips;
    public boolean hit_ai_discount;
    public String[][] poundage_list;
    public String game_ordersn;
    /**
     * Holds the extra attribute classes registered in the constructors; getAttribute reads from it
     * and appendParse fills it from the raw JSON.
     */
    protected transient ExtraAttributeLoader extraAttributeLoader;
    /**
     * Elapsed-realtime stamp, in milliseconds since boot, of when this object was created or last
     * JSON-parsed; getFixedLeftTimeSinceJSONParse measures against it.
     */
    public long localJsonParseFinishedRealtime;

    /**
     * Registers two top-level attribute classes and one sub-attribute read from
     * "equip_detail_report_format_info", then stamps the creation time so countdowns work even
     * before appendParse runs.
     */
    public Order() {
        extraAttributeLoader = new ExtraAttributeLoader();
        extraAttributeLoader.addAttributeClass(PasswdFreePaySupportCancelOrderAttribute.class);
        extraAttributeLoader.addAttributeClass(TryFitInfoAttribute.class);
        extraAttributeLoader.addSubAttributeClass(EquipDetailReportInfo.class, "equip_detail_report_format_info");
        localJsonParseFinishedRealtime = SystemClock.elapsedRealtime();
        // Default payment type, kept until parsed JSON or a parcel supplies another value.
        wallet_pay_type = 3;
    }

    /**
     * Two orders are equal only when both are non-null and their getHashKey strings match, so two
     * null orders are reported unequal.
     */
    public static boolean equals(Order o1, Order o2) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Order.class, Order.class};
            if (ThunderUtil.canDrop(new Object[]{o1, o2}, argClass, null, thunder, true, 17174)) {
                return (Boolean) ThunderUtil.drop(new Object[]{o1, o2}, argClass, null, thunder, true, 17174);
            }
        }
        ThunderUtil.canTrace(17174);
        if (o1 == null || o2 == null) {
            return false;
        }
        return TextUtils.equals(o1.getHashKey(), o2.getHashKey());
    }

    /**
     * Builds the identity key: with no equip it is just orderid_to_epay (possibly null); with
     * equip.serverid 12, game_ordersn "abc" and orderid_to_epay "x" it is "12_abc_x"; with
     * serverid 0 or below the server part is dropped, giving "abc_x".
     */
    private String getHashKey() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17175)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17175);
        }
        ThunderUtil.canTrace(17175);
        if (equip == null) {
            return orderid_to_epay;
        }
        if (equip.serverid > 0) {
            return String.format("%s_%s_%s", equip.serverid,
                    equip.game_ordersn, orderid_to_epay);
        }
        return String.format("%s_%s", equip.game_ordersn, orderid_to_epay);
    }

    /**
     * Throws JSONException when the text is not a JSON object; otherwise delegates to the
     * JSONObject overload.
     */
    public static Order parse(String s) throws JSONException {
        if (thunder != null) {
            Class[] argClass = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{s}, argClass, null, thunder, true, 17172)) {
                return (Order) ThunderUtil.drop(new Object[]{s}, argClass, null, thunder, true, 17172);
            }
        }
        ThunderUtil.canTrace(17172);
        JSONObject jsonObject = new JSONObject(s);
        return parse(jsonObject);
    }

    /**
     * A null array yields an empty list, not null.
     */
    public static List<Order> parseList(JSONArray jsonArray) throws JSONException {
        if (thunder != null) {
            Class[] argClass = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray}, argClass, null, thunder, true, 17171)) {
                return (List<Order>) ThunderUtil.drop(new Object[]{jsonArray}, argClass, null, thunder, true, 17171);
            }
        }
        ThunderUtil.canTrace(17171);
        List<Order> result = new ArrayList<>();
        if (jsonArray == null) {
            return result;
        }
        // Each element is read as a string and re-parsed; the first failure stops the loop, is
        // reported, and the orders parsed before it are still returned.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(parse(jsonArray.getString(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.reportException(e);
        }
        return result;
    }

    @Override
    public void appendParse(JSONObject jsonObject, JsonElement jsonElement) {
        if (thunder != null) {
            Class[] argClass = new Class[]{JSONObject.class, JsonElement.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject, jsonElement}, argClass, this, thunder, false, 17187)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject, jsonElement}, argClass, this, thunder, false, 17187);
                return;
            }
        }
        ThunderUtil.canTrace(17187);
        // Restarts the countdown base, since remain-second values in freshly parsed JSON are
        // measured from now.
        localJsonParseFinishedRealtime = SystemClock.elapsedRealtime();
        extraAttributeLoader.appendParse(jsonObject, jsonElement);
        if (equip != null) {
            // Gives the equip the same BargainPrepayInfo instance, so equip-level code sees the
            // order's bargain data.
            equip.bargain_prepay_info = this.bargain_prepay_info;
        }
        // Rebuilt from the raw "buyer_fee_list" array each time, replacing any earlier list.
        feeInfoList = OrderFeeInfo.paramsBuyerFeeList(jsonObject.optJSONArray("buyer_fee_list"));
    }

    /**
     * True only when role_transform_info is a JSON object whose from_platform_type and
     * to_platform_type are both present, numeric and non-zero.
     */
    public boolean checkRoleTransferInfoValid() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17170)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17170);
        }
        ThunderUtil.canTrace(17170);
        if (role_transform_info != null && role_transform_info.isJsonObject()) {
            JsonObject transformInfo = role_transform_info.getAsJsonObject();
            try {
                // A missing key makes get return null and the call throw, which the catch below
                // turns into false.
                int fromPlatformType = transformInfo.get("from_platform_type").getAsInt();
                int toPlatformType = transformInfo.get("to_platform_type").getAsInt();
                if (fromPlatformType != 0 && toPlatformType != 0) {
                    return true;
                }
            } catch (Exception e) {
                // missing or malformed platform types count as invalid
            }
        }
        return false;
    }

    /**
     * Returns whatever the ExtraAttributeLoader parsed for that class; the class must be one
     * registered in the constructor to have been filled.
     */
    public <T extends ExtraAttribute> T getAttribute(Class<T> clazz) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Class.class};
            if (ThunderUtil.canDrop(new Object[]{clazz}, argClass, this, thunder, false, 17188)) {
                return (T) ThunderUtil.drop(new Object[]{clazz}, argClass, this, thunder, false, 17188);
            }
        }
        ThunderUtil.canTrace(17188);
        return extraAttributeLoader.getAttribute(clazz);
    }

    /**
     * Null without an equip; otherwise the equip's game_ordersn, falling back to its eid when the
     * order number is null or empty.
     */
    public String getEidOrSn() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17179)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17179);
        }
        ThunderUtil.canTrace(17179);
        return equip != null ? TextUtils.isEmpty(equip.game_ordersn) ?
                equip.eid : equip.game_ordersn : null;
    }

    /**
     * Prefers the formatted name, falls back to the plain name, and returns "" rather than null
     * when there is no equip.
     */
    public String getEquipName() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17178)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17178);
        }
        ThunderUtil.canTrace(17178);
        return equip != null ? TextUtils.isEmpty(equip.format_equip_name) ? equip.equip_name : equip.format_equip_name : "";
    }

    /**
     * Subtracts the milliseconds elapsed since the parse stamp, so leftTime must be in
     * milliseconds: 60000 with 15000 ms elapsed gives 45000, and 60000 with 70000 ms elapsed is
     * clamped to 0.
     */
    public long getFixedLeftTimeSinceJSONParse(long leftTime) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Long(leftTime)}, argClass, this, thunder, false, 17186)) {
                return (Long) ThunderUtil.drop(new Object[]{new Long(leftTime)}, argClass, this, thunder, false, 17186);
            }
        }
        ThunderUtil.canTrace(17186);
        return Math.max(0, leftTime - (SystemClock.elapsedRealtime() - localJsonParseFinishedRealtime));
    }

    /**
     * Builds request parameters for a gift receiver: an empty map unless has_other_receiver is 1;
     * then an account receiver adds receiver_urs, and a role receiver adds receiver_roleid and
     * receiver_serverid.
     */
    public HashMap<String, String> getReceiverMap() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17182)) {
            return (HashMap<String, String>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17182);
        }
        ThunderUtil.canTrace(17182);
        HashMap<String, String> result = new HashMap<>();
        if (receiver != null) {
            try {
                // Re-parses the Gson element with org.json so the opt getters supply defaults for
                // missing keys; a parse failure is reported and leaves the map empty.
                JSONObject json = new JSONObject(receiver.toString());
                int flag = json.optInt("has_other_receiver", 0);
                if (flag == 1) {
                    boolean isUrs = json.optBoolean("is_urs");
                    result.put("has_other_receiver", "1");
                    if (isUrs) {
                        result.put("receiver_urs", json.optString("urs"));
                    } else {
                        result.put("receiver_roleid", json.optString("roleid"));
                        result.put("receiver_serverid", json.optString("serverid"));
                    }
                }
            } catch (JSONException e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
        return result;
    }

    /**
     * Returns a Role only when the receiver object has an is_urs value that is false; a missing
     * is_urs, a non-object receiver or a failed conversion all give null.
     */
    @Nullable
    public Role getReceiverRole() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17183)) {
            return (Role) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17183);
        }
        ThunderUtil.canTrace(17183);
        if (receiver != null) {
            try {
                JsonElement isUrs = receiver.getAsJsonObject().get("is_urs");
                if (isUrs != null && !isUrs.getAsBoolean()) {
                    return JsonBundleUtils.fromJson(receiver.toString(), Role.class);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A coupon counts as bound only for a positive bind_status; no bind info means false.
     */
    public boolean hasBindCoupon() {
        return cbg_coupon_bind_info != null && cbg_coupon_bind_info.bind_status > 0;
    }

    @Override
    public int hashCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17176)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17176);
        }
        ThunderUtil.canTrace(17176);
        // String.valueOf turns a null key into "null", so orders without equip or epay id still
        // hash without error and agree with equals on equal keys.
        return String.valueOf(getHashKey()).hashCode();
    }

    /**
     * Statuses 2 and 6 count as bought, except for an order whose product factory is Xyq and is
     * still waiting for the seller under the bargain flow.
     */
    public boolean isBuySuccess() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17181)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17181);
        }
        ThunderUtil.canTrace(17181);
        ProductFactory factory = ProductFactory.getOrCreateFactory(product);
        if (factory != null && factory.isXyq() && XyqBargainBusiness.isWaitingSellerHandle(this)) {
            return false;
        }
        return this.status == 2 || this.status == 6;

    }

    /**
     * An order with no receiver belongs to the current user; otherwise the current display name
     * must match the receiver's "urs", and a missing or non-string "urs" makes it false.
     */
    public boolean isOwn() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17184)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17184);
        }
        ThunderUtil.canTrace(17184);
        try {
            return receiver == null || TextUtils.equals(LoginInformation.getCurrentDisplayName(),
                    receiver.getAsJsonObject().get("urs").getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Either a draw number or the draw-period flag is enough to mark a random draw order.
     */
    public boolean isRandomDrawOrder() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17185)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17185);
        }
        ThunderUtil.canTrace(17185);
        return !TextUtils.isEmpty(random_draw_no) || is_random_draw_period;
    }

    /**
     * Needs isBuySuccess first, so a bargain order still waiting for the seller is never reported
     * as waiting to be taken.
     */
    public boolean isWaitingTaken() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17180)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17180);
        }
        ThunderUtil.canTrace(17180);
        return isBuySuccess() && equip != null && equip.isWaitingTaked();
    }

    /*默认status=2为已完成*/
    public boolean isWaitingTradeFinish() {
        // Unlike most methods this one and hasBindCoupon skip the thunder check.
        return is_game_maintained && status == 2;
    }

    /**
     * An Order argument is compared by hash key; anything else, including null, falls back to
     * identity comparison, which cannot match.
     */
    @Override
    public boolean equals(Object o) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Object.class};
            if (ThunderUtil.canDrop(new Object[]{o}, argClass, this, thunder, false, 17177)) {
                return (Boolean) ThunderUtil.drop(new Object[]{o}, argClass, this, thunder, false, 17177);
            }
        }
        ThunderUtil.canTrace(17177);
        if (o instanceof Order) {
            return equals(this, (Order) o);
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as single bytes and the two JsonElement fields go through
     * EquipOtherInfo.writeJsonElement; the Parcel constructor reads them back in this exact order,
     * so a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argClass, this, thunder, false, 17169)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argClass, this, thunder, false, 17169);
                return;
            }
        }
        ThunderUtil.canTrace(17169);
        dest.writeString(this.orderid_to_epay);
        dest.writeLong(this.price);
        dest.writeLong(this.price_total);
        dest.writeInt(this.wallet_pay_type);
        dest.writeInt(this.instalment_status);
        dest.writeLong(this.instalment_left_amount_fen);
        dest.writeLong(this.instalment_deposit_amount_fen);
        dest.writeLong(this.instalment_pay_remain_seconds);
        dest.writeInt(this.orderid);
        dest.writeInt(this.status);
        dest.writeString(this.status_desc);
        dest.writeString(this.price_desc);
        dest.writeString(this.product);
        dest.writeString(this.buyer_serverid);
        dest.writeString(this.view_loc);
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.remain_seconds);
        dest.writeParcelable(this.equip, flags);
        dest.writeTypedList(this.feeInfoList);
        dest.writeString(this.random_draw_no);
        dest.writeInt(this.random_draw_time_limit);
        dest.writeString(this.remain_time);
        dest.writeString(this.order_status_desc);
        dest.writeByte(this.is_cross_buy_order ? (byte) 1 : (byte) 0);
        dest.writeInt(this.order_status);
        dest.writeLong(this.order_expire_remain_seconds);
        dest.writeByte(this.is_user_cancel ? (byte) 1 : (byte) 0);
        dest.writeString(this.order_coupon_id);
        dest.writeString(this.add_order_count_tip);
        dest.writeString(this.add_order_count);
        EquipOtherInfo.writeJsonElement(this.role_transform_info, dest);
        dest.writeInt(this.migrate_status);
        dest.writeByte(this.is_random_draw_period ? (byte) 1 : (byte) 0);
        dest.writeString(this.random_draw_finish_time);
        dest.writeByte(this.is_random_draw_hit ? (byte) 1 : (byte) 0);
        EquipOtherInfo.writeJsonElement(this.receiver, dest);
        dest.writeByte(this.is_present_order ? (byte) 1 : (byte) 0);
        dest.writeString(this.random_draw_hit_no);
        dest.writeString(this.epay_order_refund_detail_url);
        dest.writeString(this.bargain_prepay_deposit_amount);
        dest.writeLong(this.bargain_price);
        dest.writeParcelable(this.bargain_prepay_info, flags);
        dest.writeLong(this.goods_intervene_discounted_price);
        dest.writeByte(is_game_maintained ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.cbg_coupon_bind_info, flags);
        dest.writeByte(is_non_secret_pay ? (byte) 1 : (byte) 0);
        dest.writeByte(has_pay_coupon ? (byte) 1 : (byte) 0);
        dest.writeString(top_tips);
        // The whole attribute loader travels in the parcel so attributes parsed from JSON survive
        // the round trip.
        dest.writeParcelable(extraAttributeLoader, flags);
        dest.writeByte(hit_ai_discount ? (byte) 1 : (byte) 0);
        dest.writeString(game_ordersn);
        dest.writeString(goods_intervene_discounted_label);
        // The original parse stamp is written last so the restored order keeps counting down from
        // when it was parsed, not from when it was unparcelled.
        dest.writeLong(localJsonParseFinishedRealtime);
    }

    /**
     * Re-serialises the object to text and lets JsonBundleUtils.fromJson build the Order.
     */
    public static Order parse(@NonNull JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Class[] argClass = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argClass, null, thunder, true, 17173)) {
                return (Order) ThunderUtil.drop(new Object[]{jsonObject}, argClass, null, thunder, true, 17173);
            }
        }
        ThunderUtil.canTrace(17173);
        return JsonBundleUtils.fromJson(jsonObject.toString(), Order.class);
    }

    /**
     * Repeats the default constructor's setup, then overwrites each field from the parcel in
     * writeToParcel's order.
     */
    protected Order(Parcel in) {
        extraAttributeLoader = new ExtraAttributeLoader();
        extraAttributeLoader.addAttributeClass(PasswdFreePaySupportCancelOrderAttribute.class);
        extraAttributeLoader.addAttributeClass(TryFitInfoAttribute.class);
        extraAttributeLoader.addSubAttributeClass(EquipDetailReportInfo.class, "equip_detail_report_format_info");
        localJsonParseFinishedRealtime = SystemClock.elapsedRealtime();
        wallet_pay_type = 3;
        this.orderid_to_epay = in.readString();
        this.price = in.readLong();
        this.price_total = in.readLong();
        this.wallet_pay_type = in.readInt();
        this.instalment_status = in.readInt();
        this.instalment_left_amount_fen = in.readLong();
        this.instalment_deposit_amount_fen = in.readLong();
        this.instalment_pay_remain_seconds = in.readLong();
        this.orderid = in.readInt();
        this.status = in.readInt();
        this.status_desc = in.readString();
        this.price_desc = in.readString();
        this.product = in.readString();
        this.buyer_serverid = in.readString();
        this.view_loc = in.readString();
        this.isExpired = in.readByte() != 0;
        this.remain_seconds = in.readInt();
        this.equip = in.readParcelable(Equip.class.getClassLoader());
        this.feeInfoList = in.createTypedArrayList(OrderFeeInfo.CREATOR);
        this.random_draw_no = in.readString();
        this.random_draw_time_limit = in.readInt();
        this.remain_time = in.readString();
        this.order_status_desc = in.readString();
        this.is_cross_buy_order = in.readByte() != 0;
        this.order_status = in.readInt();
        this.order_expire_remain_seconds = in.readLong();
        this.is_user_cancel = in.readByte() != 0;
        this.order_coupon_id = in.readString();
        this.add_order_count_tip = in.readString();
        this.add_order_count = in.readString();
        // Paired with EquipOtherInfo.writeJsonElement, the same as the receiver field below.
        this.role_transform_info = EquipOtherInfo.readJsonElement(in);
        this.migrate_status = in.readInt();
        this.is_random_draw_period = in.readByte() != 0;
        this.random_draw_finish_time = in.readString();
        this.is_random_draw_hit = in.readByte() != 0;
        this.receiver = EquipOtherInfo.readJsonElement(in);
        this.is_present_order = in.readByte() != 0;
        this.random_draw_hit_no = in.readString();
        this.epay_order_refund_detail_url = in.readString();
        this.bargain_prepay_deposit_amount = in.readString();
        this.bargain_price = in.readLong();
        this.bargain_prepay_info = in.readParcelable(BargainPrepayInfo.class.getClassLoader());
        this.goods_intervene_discounted_price = in.readLong();
        this.is_game_maintained = in.readByte() != 0;
        this.cbg_coupon_bind_info = in.readParcelable(CbgCouponBindInfo.class.getClassLoader());
        this.is_non_secret_pay = in.readByte() != 0;
        this.has_pay_coupon = in.readByte() != 0;
        this.top_tips = in.readString();
        // Replaces the loader created at the top, so the registrations made there are superseded
        // by the parcelled loader and its contents.
        this.extraAttributeLoader = in.readParcelable(getClass().getClassLoader());
        this.hit_ai_discount = in.readByte() != 0;
        this.game_ordersn = in.readString();
        this.goods_intervene_discounted_label = in.readString();
        // Overwrites the stamp taken at the top with the parcelled one.
        this.localJsonParseFinishedRealtime = in.readLong();
    }

    /**
     * Parcelable factory used by Android to rebuild orders; it keeps its own thunder field,
     * separate from the outer class's.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        public static Thunder thunder;

        @Override
        public Order createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argClass = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argClass, this, thunder, false, 17256)) {
                    return (Order) ThunderUtil.drop(new Object[]{source}, argClass, this, thunder, false, 17256);
                }
            }
            ThunderUtil.canTrace(17256);
            // Delegates to the protected Parcel constructor, which holds all the field-order
            // rules.
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            if (thunder != null) {
                Class[] argClass = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argClass, this, thunder, false, 17257)) {
                    return (Order[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argClass, this, thunder, false, 17257);
                }
            }
            ThunderUtil.canTrace(17257);
            return new Order[size];
        }
    };
}
