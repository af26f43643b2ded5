/*
 * Holds app-wide preferences in the file com.netease.cbg.setting, reached through getInstance,
 * which returns the object a LazyValue builds in its init. The typed pref fields bind their keys
 * and defaults to this wrapper; getInstance and the lazy init both let the static thunder hook
 * supply the object instead.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

import app.preference.BooleanPref;
import app.preference.LongPref;
import app.preference.StringPref;

public class CbgSettings extends PrefsWrapper {
    private static LazyValue<CbgSettings> instance = new LazyValue<CbgSettings>() {
        public static Thunder thunder;

        @Override
        protected CbgSettings init() {
            Thunder localThunder = thunder;
            if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 11420)) {
                return (CbgSettings) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11420);
            }
            ThunderUtil.canTrace(11420);
            return new CbgSettings();
        }
    };

    /**
     * Takes its context from CbgApp.getContext rather than a parameter, which lets the lazy init
     * build it without arguments.
     */
    protected CbgSettings() {
        super(CbgApp.getContext(), "com.netease.cbg.setting");
    }

    public static CbgSettings getInstance() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, null, localThunder, true, 11425)) {
            return (CbgSettings) ThunderUtil.drop(new Object[0], null, null, thunder, true, 11425);
        }
        ThunderUtil.canTrace(11425);
        return instance.get();
    }

    public LongPref recentShowStartupAdTimestamp = new LongPref("RECENT_SHOW_STARTUP_AD_TIMESTAMP", this, 0L);

    /**
     * Message push counts as accepted unless false has been stored.
     */
    public BooleanPref acceptMessagePush = new BooleanPref("accept_message_push", this, true);

    public StringPref uuidForAndroidIdIsNull = new StringPref("uuid_for_android_id_is_null", this);

    /**
     * Both epay prefs are created with a null default.
     */
    public StringPref epayId = new StringPref("163_cbg_epay_id", this, null);
    public StringPref epayKey = new StringPref("163_cbg_epay_key", this, null);

    public final StringPref cbgAppUuid = new StringPref("cbg_app_uuid", this);

    /** The collect list's chosen sort field, and the one-time guides of that page. */
    public final StringPref collectSortOrder = new StringPref("collect_sort_order", this);
    public final BooleanPref tryOnGuide = new BooleanPref("collect_try_on_guide", this, false);
    public final BooleanPref batchShareGuide = new BooleanPref("collect_batch_share_guide", this, false);
    public final BooleanPref sortOrderGuide = new BooleanPref("collect_sort_order_guide", this, false);

    public static Thunder thunder;
}
