/*
 * Per-user preference store built on SettingPrefs: each instance opens a prefs file named after
 * the user id, and each field is a typed setting bound to that store by key and default. Filter
 * histories use keys built at call time, one per history name, stored as JSON text. Both methods
 * first offer the call to ThunderUtil through the static thunder, and only when that is null or
 * canDrop refuses does the method's own body run.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingInteger;
import com.netease.cbgbase.sp.model.SettingLong;
import com.netease.cbgbase.sp.model.SettingString;

import org.json.JSONObject;

/**
 * Des:个性化配置
 */

public class ProductSetting extends SettingPrefs {

    /**
     * The prefs name embeds the user id, e.g. "u7" gives product_setting_u7, so each user gets a
     * separate store; String.format renders a null id as the text null.
     */
    public ProductSetting(String userId) {
        super(CbgApp.getContext(), String.format("product_setting_%s", userId));
    }

    public final SettingString mString_TestServerUrl = new SettingString("key_test_server_url_v2", this);
    /**
     * Unlike the string settings around it, this one reads as true when nothing is stored.
     */
    public final SettingBoolean mString_ShowSaleProcess = new SettingBoolean("key_show_sale_process", this, true);
    public final SettingString mString_AgentIdList = new SettingString("key_agent_id_list", this);
    /** The game download page's check code of the downloaded package (configured prefix + the file's digest). */
    public final SettingString gameApkCheckCode = new SettingString("key_game_apk_check_code", this);
    public final SettingString mString_EquipClosedTips = new SettingString("equip_close_tips_2", this);
    public final SettingString mString_TestServerUrlHttps = new SettingString("key_test_server_url_https", this);
    /**
     * 上一次登录的渠道号
     */
    public final SettingString mString_mLastUserChannel = new SettingString("key_last_user_channel", this);

    public final SettingInteger mShowAdImgNum = new SettingInteger("key_ad_img_show_num", this, 0);
    public final SettingString mShowAdImgDate = new SettingString("key_ad_img_show_date", this);
    // when the seller's bargain float notice was last shown, in seconds
    private final SettingLong lastSellerBargainNotifyTime = new SettingLong("key_last_seller_bargain_notify_time", this, 0L);

    /**
     * Returns the setting object itself rather than its value, so callers read and write the
     * stored time through it.
     */
    public SettingLong lastSellerBargainNotifyTime() {
        return lastSellerBargainNotifyTime;
    }


    /**
     * A new SettingString is made per call for key key_filter_history_<history>; nothing is
     * cached, so the stored prefs entry is the only state. A null obj is stored as the empty JSON
     * object text.
     */
    public void setFilterHistory(String history, JSONObject obj) {
        if (thunder != null) {
            Class[] argsClass = new Class[]{String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{history, obj}, argsClass, this, thunder, false, 2985)) {
                ThunderUtil.dropVoid(new Object[]{history, obj}, argsClass, this, thunder, false, 2985);
                return;
            }
        }
        if (obj == null) {
            obj = new JSONObject();
        }
        new SettingString("key_filter_history_" + history, this, "{}").setValue(obj.toString());
    }

    /**
     * Reads the same per-history key that setFilterHistory writes, and returns "{}" when that key
     * was never set.
     */
    public String getFilterHistory(String history) {
        if (thunder != null) {
            Class[] argsClass = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{history}, argsClass, this, thunder, false, 2986)) {
                return (String) ThunderUtil.drop(new Object[]{history}, argsClass, this, thunder, false, 2986);
            }
        }
        return new SettingString("key_filter_history_" + history, this, "{}").value();
    }

    /**
     * Shared by every instance; while it is null, both filter-history methods run their own
     * bodies.
     */
    public static Thunder thunder;
}
