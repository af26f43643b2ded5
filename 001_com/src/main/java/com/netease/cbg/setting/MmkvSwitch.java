/*
 * Keeps one preferences-backed flag, "is_enable_mmkv" in the "mmkv_switch" store, behind an
 * eagerly built shared instance, and lets callers force that flag on.
 */
package com.netease.cbg.setting;

import android.annotation.SuppressLint;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;

import app.preference.BooleanPref;

public class MmkvSwitch extends PrefsWrapper {
    // 热修复拦截入口
    public static Thunder thunder;
    @SuppressLint("StaticFieldLeak")
    public static final MmkvSwitch instance = new MmkvSwitch();

    public BooleanPref mmkvEnabled = new BooleanPref("is_enable_mmkv", this, Boolean.TRUE);

    private MmkvSwitch() {
        super(CbgApp.getContext(), "mmkv_switch", false);
    }

    public void ensureMmkvEnabled() {
        Thunder thunder = MmkvSwitch.thunder;
        // When the static thunder hook is set and canDrop agrees, the call goes to dropVoid and
        // the body below is skipped.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11421)) {
            ThunderUtil.dropVoid(new Object[0], null, this, MmkvSwitch.thunder, false, 11421);
            return;
        }
        ThunderUtil.canTrace(11421);
        // Writes only when the flag reads false.
        if (!mmkvEnabled.read()) {
            mmkvEnabled.write(Boolean.TRUE);
        }
    }
}
