package com.netease.cbg.setting;

import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

import app.preference.BooleanPref;
import app.preference.LongPref;
import app.thunder.ThunderInitializer;

/**
 * App-wide flags that belong to no product or account: when a tip was last hidden or closed, and
 * which one-time guides were shown.
 */
public class GlobalSettings extends PrefsWrapper {

    private static LazyValue<GlobalSettings> instanceHolder = new LazyValue<GlobalSettings>() {
        @Override
        protected GlobalSettings init() {
            return new GlobalSettings();
        }
    };

    public static GlobalSettings getInstance() {
        return instanceHolder.get();
    }

    // 列表顶部提示：隐藏的时间（当天不再显示）与首次关闭的时间
    public final LongPref topTipHideTime = new LongPref("top_tip_hide_time", this, 0L);
    public final LongPref topTipCloseTime = new LongPref("top_tip_close_time", this, 0L);
    // 底部入口引导是否已展示
    public final BooleanPref bottomEntranceGuideShown = new BooleanPref("bottom_entrance_guide_shown", this, false);

    protected GlobalSettings() {
        super(ThunderInitializer.getAppContext(), "global");
    }
}
