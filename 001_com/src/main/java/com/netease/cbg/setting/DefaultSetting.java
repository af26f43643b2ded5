/*
 * Holds the device-wide default store: test URLs, the origin channel, last login ids, wallet tip
 * flags and the set of games the user has used. Building an instance can write to storage, since
 * the constructor fills in the origin channel when none is stored and records the current
 * identifier and product as used games. addUseUsedGame merges one game into the stored set and
 * writes only when it adds something.
 */
package com.netease.cbg.setting;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.sp.model.SettingStringSet;
import com.netease.cbgbase.utils.Singleton;

import java.util.HashSet;
import java.util.Set;

public class DefaultSetting extends SettingPrefs {
    public static Thunder thunder;

    private static Singleton<DefaultSetting> singleton = new Singleton<DefaultSetting>() {
        public static Thunder thunder;

        @Override
        protected DefaultSetting init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2972)) {
                return (DefaultSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2972);
            }
            return new DefaultSetting();
        }
    };

    public static DefaultSetting getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2973)) {
            return (DefaultSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2973);
        }
        return singleton.get();
    }

    // for inner test
    public SettingString mStaticUpdateVersionTest = new SettingString("key_static_update_version", this);
    // 本地测试 html 地址
    public final SettingString mString_TestHtmlUrl = new SettingString("key_test_html_url", this);
    // 本地接口测试
    public final SettingString mString_TestServerUrl = new SettingString("key_test_server_url_v2", this);
    /**
     * Created by its field initializer, so it already exists when the constructor body checks it.
     */
    public final SettingString mString_OriginChannel = new SettingString("key_origin_channel", this);
    public final SettingStringSet mSet_CopyGameRecord;
    public final SettingString mString_LastTestUrlOpen;
    public final SettingString mString_TestServerUrlHttps;
    public final SettingBoolean mBoolean_TestHttpsSwitch;
    public final SettingString mString_lastAid;
    public final SettingString mString_lastUsername;
    public final SettingBoolean mHasShowWalletTips;
    public final SettingBoolean mHasShowWalletLocked;
    public final SettingStringSet mSet_UserUsedGames;

    protected DefaultSetting() {
        super(CbgApp.getContext(), "default");
        // Field initializers above have run once super returns, which is why mString_OriginChannel
        // can be read here while the final fields below are still unset.
        if (mString_OriginChannel.isEmpty()) {
            mString_OriginChannel.setValue("official"); // 默认渠道为官方渠道
        }
        mSet_CopyGameRecord = new SettingStringSet("key_copy_game_record", this);
        mString_LastTestUrlOpen = new SettingString("key_last_test_url_open", this);
        mString_TestServerUrlHttps = new SettingString("key_test_server_url_https", this);
        mBoolean_TestHttpsSwitch = new SettingBoolean("key_test_server_https", this, true);
        mString_lastAid = new SettingString("key_last_aid", this);
        mString_lastUsername = new SettingString("key_last_user_name", this);
        mHasShowWalletTips = new SettingBoolean("has_show_wallet_tips_2", this);
        mHasShowWalletLocked = new SettingBoolean("has_show_wallet_locked", this);
        // mSet_UserUsedGames must be assigned before the addUseUsedGame calls below, which read
        // and write it.
        mSet_UserUsedGames = new SettingStringSet("key_user_used_games", this);
        // The identifier and the product are added separately; if they are equal, the second call
        // finds the game present and writes nothing.
        if (!TextUtils.isEmpty(SettingData.getCurrentIdentifier())) {
            addUseUsedGame(SettingData.getCurrentIdentifier());
        }
        if (!TextUtils.isEmpty(AppType.getInstance().getProduct())) {
            addUseUsedGame(AppType.getInstance().getProduct());
        }
    }

    public void addUseUsedGame(String game) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{game}, cs, this, thunder, false, 2974)) {
                ThunderUtil.dropVoid(new Object[]{game}, cs, this, thunder, false, 2974);
                return;
            }
        }
        // The stored set is copied into a new HashSet instead of being changed in place, and a
        // null stored value starts an empty set.
        Set<String> set = new HashSet<>();
        Set<String> local = mSet_UserUsedGames.value();
        if (local != null) {
            set.addAll(local);
        }
        // Example: with {a} stored, adding b writes {a, b}, while adding a again skips the write.
        if (!set.contains(game)) {
            set.add(game);
            mSet_UserUsedGames.setValue(set);
        }
    }
}
