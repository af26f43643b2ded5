/*
 * Stores subscription state in the "subscribe_setting" preference store: three global flags, a
 * timestamp pref, and per-account entries whose keys embed the current login display name.
 * saveLastTime only moves a condition's last time forward, reading the stored value through
 * getLastTime first. getSubscribeIds and saveSubscribeIds read and replace the account's whole set
 * of subscription ids. The keys are rebuilt from LoginInformation on every call, so switching
 * accounts switches which entries are seen.
 */
package app.setting;

import android.text.TextUtils;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.LazyValue;

import java.util.HashSet;
import java.util.Set;

import app.preference.BooleanPref;
import app.preference.LongPref;
import app.thunder.ThunderInitializer;

public class SubscribeSetting extends PrefsWrapper {
    public static Thunder thunder;

    private static LazyValue<SubscribeSetting> instanceHolder = new LazyValue<SubscribeSetting>() {
        public static Thunder thunder;

        @Override
        protected SubscribeSetting init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21860)) {
                return (SubscribeSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21860);
            }
            ThunderUtil.canTrace(21860);
            return new SubscribeSetting();
        }
    };

    public static SubscribeSetting getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 21905)) {
            return (SubscribeSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 21905);
        }
        ThunderUtil.canTrace(21905);
        return instanceHolder.get();
    }

    // 是否确认过创建订阅提示
    public final BooleanPref hasConfirmSubscribeCreateTips;
    // 是否进入过订阅页面
    public final BooleanPref hasEnterSubscribePage;
    // 是否显示过编辑订阅提示
    public final BooleanPref hasShowSubscribeEditTip;
    // 订阅次数的使用时间
    public final LongPref useSubscribeCountTime;

    protected SubscribeSetting() {
        super(ThunderInitializer.getAppContext(), "subscribe_setting");

        hasConfirmSubscribeCreateTips = new BooleanPref("key_has_confirm_subscribe_create_tips", this, false);
        hasEnterSubscribePage = new BooleanPref("key_has_enter_subscribe_page", this, false);
        hasShowSubscribeEditTip = new BooleanPref("key_has_show_subscribe_edit_tip", this, false);
        // The subscribe-count use time reads as 0 when nothing is stored.
        useSubscribeCountTime = new LongPref("key_use_subscribe_count_time", this, 0L);
    }

    public String getLastTime(String conditionsId) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{conditionsId}, new Class[]{String.class}, this, thunder, false, 21908)) {
            return (String) ThunderUtil.drop(new Object[]{conditionsId}, new Class[]{String.class}, this, thunder, false, 21908);
        }
        ThunderUtil.canTrace(21908);
        // The prefix already ends in an underscore, so display name "u1" and condition "42" give
        // the key "last_time__u1_42". When nothing is stored, the result is "".
        return getString(String.format("%s_%s_%s", "last_time_", LoginInformation.getInstance().getDisplayName(), conditionsId), "");
    }

    public Set<String> getSubscribeIds() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21907)) {
            return (Set<String>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21907);
        }
        ThunderUtil.canTrace(21907);
        // The key is built the same way, e.g. "subscribe_ids__u1". A missing entry yields a new
        // empty HashSet, so this path does not return null.
        Set<String> result = getStringSet(String.format("%s_%s", "subscribe_ids_", LoginInformation.getInstance().getDisplayName()), null);
        if (result == null) {
            result = new HashSet<>();
        }
        return result;
    }

    public void saveLastTime(String conditionsId, String newTime) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{conditionsId, newTime}, new Class[]{String.class, String.class}, this, thunder, false, 21909)) {
            ThunderUtil.dropVoid(new Object[]{conditionsId, newTime}, new Class[]{String.class, String.class}, this, thunder, false, 21909);
            return;
        }
        ThunderUtil.canTrace(21909);
        String oldTime = getLastTime(conditionsId);
        // Equal strings, including two empty ones, need no write.
        if (TextUtils.equals(newTime, oldTime)) {
            return;
        }

        // An empty old value means nothing is stored yet, so the new time is written without
        // parsing.
        if (!TextUtils.isEmpty(oldTime)) {
            try {
                // A new time that parses to a value not greater than the old one is discarded,
                // keeping the later time. If either string fails to parse, the exception is only
                // printed and execution falls through to the write, so the new time replaces the
                // old.
                if (DateUtils.parseDateTime(newTime) <= DateUtils.parseDateTime(oldTime)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        putString(String.format("%s_%s_%s", "last_time_", LoginInformation.getInstance().getDisplayName(), conditionsId), newTime);
    }

    public void saveSubscribeIds(Set<String> ids) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{ids}, new Class[]{Set.class}, this, thunder, false, 21906)) {
            ThunderUtil.dropVoid(new Object[]{ids}, new Class[]{Set.class}, this, thunder, false, 21906);
            return;
        }
        ThunderUtil.canTrace(21906);
        // A null set writes nothing, leaving the stored ids for this account as they were.
        if (ids == null) {
            return;
        }

        putStringSet(String.format("%s_%s", "subscribe_ids_", LoginInformation.getInstance().getDisplayName()), ids);
    }
}
