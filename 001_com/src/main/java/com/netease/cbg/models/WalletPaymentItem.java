/*
 * Models one wallet balance change and its sub items, built from JSON and queried for display
 * state. parse turns one JSON object into an instance through JsonBundleUtils, and parseList does
 * this for each element of an array. The query methods scan more_tips for sub items whose equip
 * carries a lock remaining time or a flash-sell flag, or check whether any sub items exist. Each
 * method first checks the static thunder hook, which can divert the call before the normal body
 * runs.
 */
package com.netease.cbg.models;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletPaymentItem {
    /**
     * 账户余额流水ID
     */
    public String id;
    /**
     * 变动时间
     */
    public String date_time;
    /**
     * 变动后余额（分）
     */
    public long new_balance_fen;
    /**
     * 账户变化金额（分）
     */
    public long balance_delta_fen;
    /**
     * 变动类型ID
     */
    public int op_type ;
    /**
     * 变动类型名称
     */
    public String op_type_desc ;
    public String platform_name;
    /**
     * 状态说明
     */
    public String status_desc;
    public String sumup;
    /**
     * 子项信息
     */
    public List<SubPayItem> more_tips;
    /**
     * When set, each method below asks ThunderUtil.canDrop with its arguments and a fixed number,
     * and returns what ThunderUtil.drop gives instead of running its body if canDrop agrees.
     */
    public static Thunder thunder;
    public String ecard_order_id;

    public boolean is_current_product;

    public boolean is_ecard_item;

    /**
     * Converts the object back to JSON text and hands it to JsonBundleUtils.fromJson with this
     * class, so the JSON keys are matched against the public fields of WalletPaymentItem.
     */
    public static WalletPaymentItem parse(JSONObject jsonObject) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, null, thunder, true, 17376)) {
                return (WalletPaymentItem) ThunderUtil.drop(new Object[]{jsonObject}, argTypes, null, thunder, true, 17376);
            }
        }
        ThunderUtil.canTrace(17376);
        return JsonBundleUtils.fromJson(jsonObject.toString(), WalletPaymentItem.class);
    }

    /**
     * Returns the first non-empty capital_lock_remain_time found among sub items that have an
     * equip, scanning in list order; gives null when more_tips is null or no sub item has one.
     */
    public String getCapitalLockRemainTime() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17372)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17372);
        }
        ThunderUtil.canTrace(17372);
        List<SubPayItem> list = this.more_tips;
        if (list == null) {
            return null;
        }
        for (SubPayItem subItem : list) {
            if (!(subItem.equip == null || TextUtils.isEmpty(subItem.equip.capital_lock_remain_time))) {
                return subItem.equip.capital_lock_remain_time;
            }
        }
        return null;
    }

    /**
     * True only when more_tips is non-null and has at least one entry.
     */
    public boolean hasSubItem() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17374)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17374)).booleanValue();
        }
        ThunderUtil.canTrace(17374);
        List<SubPayItem> list = this.more_tips;
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean isExpand() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17375)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17375)).booleanValue();
        }
        ThunderUtil.canTrace(17375);
        // False only when there are no sub items and id is null; either one alone makes the item
        // expandable.
        if (!hasSubItem() && this.id == null) {
            return false;
        }
        return true;
    }

    /**
     * True as soon as any sub item has an equip whose is_flash_sell flag is set; a null more_tips
     * or a list with no such item gives false.
     */
    public boolean isFlashSell() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17373)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17373)).booleanValue();
        }
        ThunderUtil.canTrace(17373);
        List<SubPayItem> list = this.more_tips;
        if (list == null) {
            return false;
        }
        for (SubPayItem subItem : list) {
            if (!(subItem.equip == null || !subItem.equip.is_flash_sell)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One entry of more_tips; equip supplies the lock time and flash-sell flag read by the queries
     * above, and may be null.
     */
    public static class SubPayItem {
        /**
         * 订单号
         */
        public String orderid;
        /**
         * 描述标题
         */
        public String subject;
        public Equip equip;
    }

    /**
     * Always returns a list and never null; a null array gives an empty list.
     */
    public static List<WalletPaymentItem> parseList(JSONArray jsonArray) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray}, argTypes, null, thunder, true, 17377)) {
                return (List) ThunderUtil.drop(new Object[]{jsonArray}, argTypes, null, thunder, true, 17377);
            }
        }
        ThunderUtil.canTrace(17377);
        List<WalletPaymentItem> arrayList = new ArrayList();
        if (jsonArray == null) {
            return arrayList;
        }
        // Any exception, such as an element that is not a JSON object, stops the loop; the items
        // parsed before it are kept and returned, so for an array whose third element fails the
        // result holds two items.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parse(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
