/*
 * Holds one fee line of a buyer's order and builds lists of them from server JSON, which may hold
 * either [name, price, key] arrays or keyed objects. paramsBuyerFeeList walks the array and fills
 * each item. For the cross-server fee it recurses once into addition_display_discounts, so those
 * extra discounts inherit the parent key and get a default label. getDiscountDiffValue relies on
 * isNeedShowDiscount to decide whether the two values may be subtracted. Guarded methods return
 * ThunderUtil.drop's result instead of running their body when the static thunder is set and
 * canDrop agrees.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;

import app.event.AppErrorEvent;
import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFeeInfo implements Parcelable {
    public String name;
    public long priceFen;
    public String key;
    public String tag;

    public long originalValue; // 原始费用
    public long discountValue; // 折后费用
    /**
     * The JSON parser also yields 0, which is hide, when display_mode is absent, because optInt
     * returns 0 for a missing key.
     */
    public int displayMode = DISPLAY_MODE_HIDE;// 是否需要显示

    public static int DISPLAY_MODE_HIDE = 0;
    public static int DISPLAY_MODE_SHOW = 1;

    public String goods_intervene_discounted_label; // 商品干预改价的标签文案
    public long goods_intervene_discounted_price; // 商品干预改价后的价格
    public String discountLabel; // 减费标签文案
    public long crossPdgActExpireTime; // 跨服pdg活动过期时间
    public long fairShowPdgActExpireTime;
    public String displayFormat;
    /**
     * Filled only for items whose key is cross_server_poundage and left null for every other item.
     */
    public List<OrderFeeInfo> additionDisplayDiscountList; // 需要额外展示的优惠活动列表

    public OrderFeeInfo() {
    }

    /**
     * Returns a new list, possibly empty; a null or empty array gives an empty list rather than
     * null.
     */
    public static List<OrderFeeInfo> paramsBuyerFeeList(@Nullable JSONArray array) {
        // When the static thunder is set and canDrop accepts this call, the value from
        // ThunderUtil.drop is returned and the parsing below is skipped.
        if (thunder != null) {
            Class[] parameterTypes = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{array}, parameterTypes, null, thunder, true, 17294)) {
                return (List<OrderFeeInfo>) ThunderUtil.drop(new Object[]{array}, parameterTypes, null, thunder, true,
                        17294);
            }
        }
        ThunderUtil.canTrace(17294);
        List<OrderFeeInfo> list = new ArrayList<>();
        if (array != null && array.length() != 0) {
            // The try wraps the whole loop, so a JSONException on one element stops parsing while
            // the items added before it are still returned; a failure at index 2 yields only the
            // items from indexes 0 and 1.
            try {
                for (int i = 0; i < array.length(); i++) {
                    Object object = array.get(i);
                    OrderFeeInfo item = new OrderFeeInfo();
                    // Array form: index 0 is the name, index 1 the price and an optional index 2
                    // the key; getString and getInt throw when fewer than two entries exist. The
                    // item is still kept, and each time this form appears an error event with
                    // EquipUtil.getStackTraceUpTo(15) as its detail is tracked.
                    if (object instanceof JSONArray) {
                        JSONArray arr = (JSONArray) object;
                        item.name = arr.getString(0);
                        item.priceFen = arr.getInt(1);
                        if (arr.length() > 2) {
                            item.key = arr.getString(2);
                        }
                        AppErrorEvent event =
                                new AppErrorEvent("buyer_fee_list_type_error", EquipUtil.getStackTraceUpTo(15));
                        EventTracker.getInstance().track(event);
                    } else if (object instanceof JSONObject) {
                        // Object form uses opt getters, so missing keys become empty strings or 0
                        // instead of throwing.
                        JSONObject obj = (JSONObject) object;
                        item.key = obj.optString("key");
                        item.priceFen = obj.optInt("value");
                        item.name = obj.optString("name");
                        item.tag = obj.optString("tag");
                        item.originalValue = obj.optLong("origin_value");
                        item.discountValue = obj.optLong("discount_value");
                        item.displayMode = obj.optInt("display_mode");
                        item.discountLabel = obj.optString("discount_label");
                        item.crossPdgActExpireTime = obj.optLong("cross_pdg_act_expire_time");
                        item.fairShowPdgActExpireTime = obj.optLong("fair_show_pdg_act_expire_time");
                        item.displayFormat = obj.optString("display_format");
                        // The nested list is parsed by this same method; afterwards each child
                        // with no key takes the parent key, and each child with no discount label
                        // gets the default label.
                        if (obj.has("addition_display_discounts") &&
                                TextUtils.equals("cross_server_poundage", item.key)) { // 仅跨服费解析额外展示的优惠
                            List<OrderFeeInfo> additionList =
                                    paramsBuyerFeeList(obj.optJSONArray("addition_display_discounts"));
                            item.additionDisplayDiscountList = additionList;
                            for (OrderFeeInfo infoItem : additionList) {
                                if (TextUtils.isEmpty(infoItem.key)) {
                                    infoItem.key = item.key;
                                }
                                if (TextUtils.isEmpty(infoItem.discountLabel)) {
                                    infoItem.discountLabel = "下单立减跨服费";
                                }
                            }
                        }
                    } else {
                        // Elements that are neither arrays nor objects are skipped and never added
                        // to the list.
                        continue;
                    }
                    list.add(item);
                }
            } catch (JSONException e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
        return list;
    }

    /**
     * Returns originalValue minus discountValue only when the discount is shown, else 0. With
     * original 1000, discount 800 and display mode 1 the result is 200; with display mode 0 it is
     * 0. The result is negative if discountValue is the larger value.
     */
    public long getDiscountDiffValue() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17292)) {
            return (Long) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17292);
        }
        ThunderUtil.canTrace(17292);
        if (isNeedShowDiscount()) {
            return originalValue - discountValue;
        }
        return 0;
    }

    /**
     * All three must hold: both values positive and the display mode equal to DISPLAY_MODE_SHOW.
     */
    public boolean isNeedShowDiscount() {
        return originalValue > 0 && discountValue > 0 && displayMode == DISPLAY_MODE_SHOW;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] parameterTypes = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, parameterTypes, this, thunder, false, 17293)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, parameterTypes, this, thunder, false, 17293);
                return;
            }
        }
        ThunderUtil.canTrace(17293);
        dest.writeString(this.name);
        dest.writeLong(this.priceFen);
        dest.writeString(this.key);
        dest.writeLong(this.discountValue);
        dest.writeLong(this.originalValue);
        dest.writeInt(this.displayMode);
        dest.writeString(this.discountLabel);
        dest.writeLong(this.crossPdgActExpireTime);
        dest.writeLong(this.fairShowPdgActExpireTime);
        dest.writeString(this.tag);
        dest.writeString(this.displayFormat);
    }

    public OrderFeeInfo(String name, long priceFen) {
        this.name = name;
        this.priceFen = priceFen;
    }

    /**
     * Reads in the order writeToParcel wrote. Fields outside that sequence, such as the goods
     * intervene fields and the additional discount list, stay at their defaults.
     */
    protected OrderFeeInfo(Parcel in) {
        this.name = in.readString();
        this.priceFen = in.readLong();
        this.key = in.readString();
        this.discountValue = in.readLong();
        this.originalValue = in.readLong();
        this.displayMode = in.readInt();
        this.discountLabel = in.readString();
        this.crossPdgActExpireTime = in.readLong();
        this.fairShowPdgActExpireTime = in.readLong();
        this.tag = in.readString();
        this.displayFormat = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor; each method checks its own static thunder
     * the same way the outer class does.
     */
    public static final Creator<OrderFeeInfo> CREATOR = new Creator<OrderFeeInfo>() {
        public static Thunder thunder;

        @Override
        public OrderFeeInfo createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] parameterTypes = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, parameterTypes, this, thunder, false, 17199)) {
                    return (OrderFeeInfo) ThunderUtil.drop(new Object[]{in}, parameterTypes, this, thunder, false,
                            17199);
                }
            }
            ThunderUtil.canTrace(17199);
            return new OrderFeeInfo(in);
        }

        @Override
        public OrderFeeInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] parameterTypes = {int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, parameterTypes, this, thunder, false, 17200)) {
                    return (OrderFeeInfo[]) ThunderUtil.drop(new Object[]{size}, parameterTypes, this, thunder, false,
                            17200);
                }
            }
            ThunderUtil.canTrace(17200);
            return new OrderFeeInfo[size];
        }
    };

    public static Thunder thunder;
}
