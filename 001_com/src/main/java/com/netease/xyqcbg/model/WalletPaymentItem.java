/*
 * Models one wallet payment record and turns server JSON into such records. parseList walks a
 * JSONArray and hands each object to parse, which converts it back to text and lets
 * JsonBundleUtils.fromJson build the item. The resulting items then answer display questions from
 * their optional more_tips sub-entries, and every method first consults the static thunder hook.
 */
package com.netease.xyqcbg.model;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletPaymentItem {
    // Patch hook checked at the start of each method
    public static Thunder thunder;

    public String id;

    public String platform_name;

    public String date_time;

    public String status_desc;

    public int op_type;

    public String op_type_desc;

    public long balance_delta_fen;

    public String sumup;

    public long new_balance_fen;

    public boolean is_current_product;

    public boolean is_ecard_item;

    public String ecard_order_id;

    /**
     * Optional sub-entries; null and empty both mean the record has none, as hasSubItem checks.
     */
    public List<SubPayItem> more_tips;

    /**
     * One sub-entry of a record; its equip, when present, supplies the value
     * getCapitalLockRemainTime looks for.
     */
    public static class SubPayItem {
        public String subject;
        public String orderid;
        public Equip equip;
    }

    public static WalletPaymentItem parse(JSONObject jsonObject) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, cs, null, thunder, true, 25790)) {
                return (WalletPaymentItem) ThunderUtil.drop(new Object[]{jsonObject}, cs, null, thunder, true, 25790);
            }
        }
        ThunderUtil.canTrace(25790);
        // The JSONObject is serialised to a string because fromJson takes text; a null jsonObject
        // fails here with a NullPointerException.
        String jsonStr = jsonObject.toString();
        return JsonBundleUtils.fromJson(jsonStr, WalletPaymentItem.class);
    }


    public static List<WalletPaymentItem> parseList(JSONArray jsonArray) {
        if (thunder != null) {
            Class[] cs = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray}, cs, null, thunder, true, 25791)) {
                return (List<WalletPaymentItem>) ThunderUtil.drop(new Object[]{jsonArray}, cs, null, thunder, true, 25791);
            }
        }
        ThunderUtil.canTrace(25791);

        List<WalletPaymentItem> items = new ArrayList<>();

        // A null array yields an empty list rather than null, so callers can iterate without a
        // check.
        if (jsonArray == null) {
            return items;
        }

        // A single try wraps the whole loop, so the first failing element ends parsing and the
        // items already added are still returned; e.g. for five entries where index 2 is not an
        // object, the result holds only the items from indices 0 and 1.
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                WalletPaymentItem order = parse(jsonArray.getJSONObject(i));
                items.add(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    public String getCapitalLockRemainTime() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25787)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25787);
        }
        ThunderUtil.canTrace(25787);
        // Scans sub-entries in list order and returns the first non-empty
        // capital_lock_remain_time, skipping entries without an equip; null when there are no
        // sub-entries or none carries a value.
        if (more_tips == null) {
            return null;
        }
        for (SubPayItem pay_item : more_tips) {
            if (pay_item.equip != null && !TextUtils.isEmpty(pay_item.equip.capital_lock_remain_time)) {
                return pay_item.equip.capital_lock_remain_time;
            }
        }

        return null;
    }

    public boolean hasSubItem() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25788)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25788);
        }
        ThunderUtil.canTrace(25788);
        return more_tips != null && more_tips.size() > 0;
    }

    public boolean isExpand() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25789)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25789);
        }
        ThunderUtil.canTrace(25789);
        // True when there are sub-entries or id is set; e.g. an empty more_tips list with an id
        // present still gives true, while a null id and no sub-entries gives false.
        return hasSubItem() || id != null;
    }
}
