/*
 * Holds the listing fields of one equipment entry and defines its identity: two entries are equal
 * when serverid matches and eid and game_ordersn match, with null and empty strings treated alike.
 * hashCode applies the same empty-as-zero rule, so equal entries hash equally. Most methods first
 * check the shared static thunder field; when it is set and ThunderUtil.canDrop accepts the call,
 * ThunderUtil.drop supplies the result and the body is skipped.
 */
package com.netease.xyqcbg.model;

import android.text.TextUtils;

import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BaseEquip implements NoProguardModel {
    public String game_ordersn;
    public int serverid;
    public String server_name;
    public String area_name;
    public String tag;
    public String eid;
    public String equipid;
    public int status;
    public long price;
    public int collect_num;
    public int storage_type;
    /**
     * Starts at -1, so an instance whose value is never assigned reads -1 rather than 0.
     */
    public int pass_fair_show = -1;
    public int unreplied_bargain_count;
    public String icon;
    public String tag_key;
    public String product;
    public String capital_lock_remain_time;

    // null and empty strings count as equal
    private boolean strEquals(String s1, String s2) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{s1, s2}, argTypes, this, thunder, false, 25738)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{s1, s2}, argTypes, this, thunder, false, 25738)).booleanValue();
            }
        }
        ThunderUtil.canTrace(25738);
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return true;
        }
        return TextUtils.equals(s1, s2);
    }

    @Override
    public boolean equals(Object obj) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Object.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, argTypes, this, thunder, false, 25737)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{obj}, argTypes, this, thunder, false, 25737)).booleanValue();
            }
        }
        ThunderUtil.canTrace(25737);
        // Anything that is not a BaseEquip goes to Object.equals, which compares identity, so null
        // and other types yield false.
        if (obj == null || !(obj instanceof BaseEquip)) {
            return super.equals(obj);
        }
        BaseEquip that = (BaseEquip) obj;
        return this.serverid == that.serverid && strEquals(that.eid, this.eid) && strEquals(that.game_ordersn, this.game_ordersn);
    }

    @Override
    public int hashCode() {
        // An empty eid or game_ordersn contributes 0, the same as null, matching strEquals; for
        // example, eid null and eid "" with the same serverid and order number give equal objects
        // and equal hashes.
        int result = serverid;
        result = 31 * result + (TextUtils.isEmpty(eid) ? 0 : eid.hashCode());
        result = 31 * result + (TextUtils.isEmpty(game_ordersn) ? 0 : game_ordersn.hashCode());
        return result;
    }

    public String getEidOrSn() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25739)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25739);
            }
        }
        ThunderUtil.canTrace(25739);
        // Prefers game_ordersn; when it is null or empty, eid is returned as it is, which may
        // itself be null.
        return TextUtils.isEmpty(game_ordersn) ? eid : game_ordersn;
    }

    public boolean isSupportRemindOnsale(ProductConfig config) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductConfig.class};
            if (ThunderUtil.canDrop(new Object[]{config}, argTypes, this, thunder, false, 25740)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{config}, argTypes, this, thunder, false, 25740)).booleanValue();
            }
        }
        ThunderUtil.canTrace(25740);
        // The status test runs first, so config is only dereferenced when status is 1 and may be
        // null for any other status.
        if (status != 1 || !config.remindOnsaleSwitch.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isInValid() {
        // True for statuses 0, 1, 4, 5, 6 and 7; any other value, such as 2 or 3, gives false.
        // Unlike the other methods, it does not consult thunder.
        return status == 0 || status == 7 || status == 5 ||
                status == 4 || status == 1 ||  status == 6;
    }

    public static Thunder thunder;
}
