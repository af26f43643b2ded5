/*
 * Holds the signed-in account's state as one lazily created instance: display name, raw URS, URS
 * login id, role channel id, session id and token, plus two role maps keyed by product and server
 * id. Values that must outlive a restart are mirrored into LoginInfoSettings. applyLoginResult
 * wipes the previous login with clearLoginState and then writes the new one. switchToRole stores
 * the chosen game role per product through that product's LoginRoleStore, and performLogout
 * reports a logout event before tearing down state, cookies and the product's caches. Most methods
 * first offer the call to ThunderUtil: when thunder is set and canDrop accepts, drop supplies the
 * result and the body is skipped; otherwise canTrace runs and the body executes.
 */
package com.netease.cbg.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import account.login.LoginManager;
import account.login.BroadcastSender;
import com.google.gson.reflect.TypeToken;
import com.netease.cbg.CbgApp;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Role;
import com.netease.cbg.module.login.third.ThirdLoginHelper;
import com.netease.cbg.setting.AccountSetting;
import com.netease.cbg.setting.AccountSettingPrefs;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.setting.LoginInfoSettings;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.LoginPinger;
import app.webview4.WebViewHandler;
import com.netease.cbg.web.CookieSyncWebHook;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.Md5Utils;
import com.netease.cbgbase.utils.PrivacyEventLogger;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.xyqcbg.model.LoginRole;
import cookie.AppCookieJar;
import events.LogoutEvent;
import app.preference.StringPref;
import app.setting2.ReactBundleSetting;
import servertime.ServerTime;
import app.setting.GuideSetting;
import app.setting.ProductSettings;
import app.event.BaseLogEvent;
import bridge.handlers.SystemApiHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆后产生的相关信息。
 * 包括sid, raw_urs等
 */
public class LoginInformation {

    /**
     * Created by the first getInstance call and reused afterwards; every static helper below
     * reaches state through it.
     */
    private static LoginInformation instance;
    /**
     * When non-null, each guarded method passes its arguments and its own numeric id to
     * ThunderUtil before running its body.
     */
    public static Thunder thunder;

    /**
     * Only setAutoLogin changes this; reportSessionTimeoutRisk reads it both as a trigger and as a
     * reported parameter.
     */
    private boolean autoLogin = false;
    /**
     * Counts logouts announced through increaseLogoutCount. performLogout treats zero as an
     * abnormal logout and otherwise consumes one: after two increments, three logouts report
     * is_abnormal_logout 0, 0, then 1.
     */
    private AtomicInteger logoutCount = new AtomicInteger();
    /**
     * Per-account preferences keyed by displayName; getSettingCache rebuilds it when the account
     * id no longer matches.
     */
    private AccountSettingPrefs settingCache;
    /**
     * Created on demand by getAccountSetting and replaced when its account differs from the
     * display name.
     */
    private AccountSetting accountSetting;

    /**
     * Per-product holder of the selected role's JSON, stored in a preference whose name is derived
     * from the product key, e.g. "xyq" gives "xyq_key_login_role".
     */
    public static class LoginRoleStore {
        /**
         * Separate from the outer class's thunder, so LoginRoleStore calls are intercepted
         * independently.
         */
        public static Thunder thunder;

        public String key;
        // 保存角色信息的字符串
        public StringPref rolePref;

        public LoginRoleStore(String key, PrefsWrapper prefs) {
            this.key = key;
            // Default value is null, so a product that never saved a role reads back null.
            rolePref = new StringPref(String.format("%s_key_login_role", key), prefs, null);
        }

        /**
         * Erases this product's saved role; applyLoginResult and performLogout call it for the
         * default product so a new or absent account never sees the old role.
         */
        public void clearRole() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16738)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16738);
                return;
            }
            ThunderUtil.canTrace(16738);
            rolePref.write(null);
        }
    }

    /**
     * Account key used by getSettingCache and getSessionKey; it is null after clearLoginState
     * until the next applyLoginResult.
     */
    private String displayName = null;
    /**
     * Roles chosen per product and server, keyed by buildRoleKey and persisted whole as JSON under
     * defaultChoseRole by saveRoleRecord.
     */
    private Map<String, Role> roleCache;
    /**
     * Second role map with the same key format, persisted under defaultBargainRole by
     * saveCachedRole.
     */
    private Map<String, Role> secondaryRoleCache;
    private String ursLoginId;
    /**
     * Kept in memory only; nothing in this class persists or clears it.
     */
    private String ursToken;
    /**
     * Account id last passed to switchToRole, restored from roleLoginId at construction and nulled
     * by clearLoginState.
     */
    private String channel;
    /**
     * In-memory session id set from outside through setSessionId; it is not restored at startup.
     */
    private String sessionId;

    /**
     * Rebuilds the in-memory state from LoginInfoSettings so a restarted app stays signed in.
     */
    public LoginInformation() {
        displayName = LoginInfoSettings.getInstance().displayName.read();
        settingCache = new AccountSettingPrefs(CbgApp.getContext(), displayName);
        ursLoginId = LoginInfoSettings.getInstance().ursLoginId.read();
        channel = LoginInfoSettings.getInstance().roleLoginId.read();
        // A corrupt stored map is replaced by an empty one and reported, so construction never
        // fails on bad JSON.
        try {
            roleCache = GsonHolder.getGson().fromJson(LoginInfoSettings.getInstance().defaultChoseRole.read(), new TypeToken<Map<String, Role>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            roleCache = new HashMap<>();
            EventTracker.getInstance().trackAppException(e);
        }
        try {
            secondaryRoleCache = GsonHolder.getGson().fromJson(LoginInfoSettings.getInstance().defaultBargainRole.read(), new TypeToken<Map<String, Role>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            secondaryRoleCache = new HashMap<>();
            EventTracker.getInstance().trackAppException(e);
        }

        // 多游戏渠道首次升级时记录当前登录的游戏
        if (ChannelConfig.getInstance().isGameChannel()
                && !AppSettings.getInstance().hasUpdateLoginOnce.isTrue()
                && !TextUtils.isEmpty(displayName)
                && ("dhxy".equals(ProductContext.getDefaultFactory().getProductKey())
                && ReactBundleSetting.getInstance().oldVersionCode.read() < 2370)) {
            AppSettings.getInstance().currentLoginGame.write("dhxy");
        }
        // Set unconditionally, so the migration above can only ever fire on the first construction
        // that sees the flag unset.
        AppSettings.getInstance().hasUpdateLoginOnce.enable();
        // Publishes the restored raw URS under "cbg_account"; applyLoginResult and clearLoginState
        // keep this entry in step with the stored login.
        SystemApiHandler.INSTANCE.getParams().put("cbg_account", getRawUrs());
    }

    /**
     * Static shortcut that goes through getInstance, so it reflects the in-memory display name
     * rather than re-reading settings.
     */
    public static String getCurrentDisplayName() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16666)) {
            return (String) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16666);
        }
        ThunderUtil.canTrace(16666);
        return getInstance().getDisplayName();
    }

    /** Whether an account is logged in: isLoggedIn under the static name most callers use. */
    public static boolean checkIsLogin() {
        return getInstance().isLoggedIn();
    }

    /** The logged-in URS account. */
    public static String getLoginUrs() {
        return getInstance().getRawUrs();
    }

    /**
     * Same value as getRawUrs, read straight from settings on each call.
     */
    public String getUrs() {
        return getRawUrs();
    }

    /** The logged-in account (its URS, as the time card and QR-login pages show it; the display name is another). */
    public static String getLoginAccount() {
        return getLoginUrs();
    }

    /**
     * True whenever a default third-party login channel config exists, independent of the stored
     * URS.
     */
    public boolean isThirdPartyAccount() {
        return isThirdLoginActive();
    }

    /** Clears the stored login (clearLoginState), as after a session timeout. */
    public static void clearLogin() {
        getInstance().clearLoginState();
    }

    /**
     * Returns the "sid" cookie that AppCookieJar holds for the URL. A null URL yields the literal
     * text "empty url", not null, so callers always get a non-null string in that case.
     */
    public static String getSidFromUrl(String url) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, clsArr, null, thunder, true, 16657)) {
                return (String) ThunderUtil.drop(new Object[]{url}, clsArr, null, thunder, true, 16657);
            }
        }
        ThunderUtil.canTrace(16657);
        if (url == null) {
            return "empty url";
        }
        return AppCookieJar.getInstance().getCookie(url, "sid");
    }

    /**
     * Uses getOrCreateFactory, so a store exists even for a product that has not been opened yet.
     */
    private LoginRoleStore getLoginStore(String productKey) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productKey}, clsArr, this, thunder, false, 16677)) {
                return (LoginRoleStore) ThunderUtil.drop(new Object[]{productKey}, clsArr, this, thunder, false, 16677);
            }
        }
        ThunderUtil.canTrace(16677);
        return ProductContext.getOrCreateFactory(productKey).getLoginInfo();
    }

    /**
     * Preference holding the role JSON for the product; all role reads and writes in this class go
     * through it.
     */
    private StringPref getLoginRolePref(String productKey) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productKey}, clsArr, this, thunder, false, 16683)) {
                return (StringPref) ThunderUtil.drop(new Object[]{productKey}, clsArr, this, thunder, false, 16683);
            }
        }
        ThunderUtil.canTrace(16683);
        return getLoginStore(productKey).rolePref;
    }

    /**
     * Keeps the quick-login channel and token only when ThirdLoginHelper knows that channel's
     * config. An unknown or absent channel (optString gives "") blanks both values, so an earlier
     * channel's token cannot outlive this login.
     */
    private void saveQuickLoginInfo(org.json.JSONObject root) {
        if (thunder != null) {
            Class[] clsArr = {org.json.JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{root}, clsArr, this, thunder, false, 16655)) {
                ThunderUtil.dropVoid(new Object[]{root}, clsArr, this, thunder, false, 16655);
                return;
            }
        }
        ThunderUtil.canTrace(16655);
        String loginChannel = root.optString("login_channel");
        String quickLoginToken = root.optString("quick_login_token");
        if (ThirdLoginHelper.INSTANCE.findLoginChannelConfig(loginChannel) != null) {
            LoginInfoSettings.getInstance().loginChannel.write(loginChannel);
            // A known channel without a token still overwrites any earlier token with an empty
            // one.
            if (!TextUtils.isEmpty(quickLoginToken)) {
                LoginInfoSettings.getInstance().quickLoginToken.write(quickLoginToken);
            } else {
                LoginInfoSettings.getInstance().quickLoginToken.write("");
            }
        } else {
            LoginInfoSettings.getInstance().loginChannel.write("");
            LoginInfoSettings.getInstance().quickLoginToken.write("");
        }
    }

    /**
     * Counts abnormal logouts per server-time day in a "date,count" setting. With stored "D,3" and
     * today D, it writes "D,4" and returns 4. A stored date other than today restarts at 1.
     */
    private int nextDailyLoginCount() {
        int result;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16665)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16665);
        }
        ThunderUtil.canTrace(16665);
        // Server time rather than the device clock decides the day, so a changed phone clock does
        // not reset the count.
        String today = DateUtils.formatDate(ServerTime.getInstance().getCurrentTime(), "yyyy-MM-dd");
        try {
            String dayCount = AppSettings.getInstance().logoutAbnormalPerDayStr.read();
            if (TextUtils.isEmpty(dayCount)) {
                AppSettings.getInstance().logoutAbnormalPerDayStr.write(today + ",1");
                result = 1;
            } else {
                String[] split1 = dayCount.split(",");
                String date = split1[0];
                // A value without a comma or with a non-numeric count throws here; the catch below
                // resets the record to today with a count of 1.
                int count = Integer.parseInt(split1[1]);
                if (date.equals(today)) {
                    result = count + 1;
                } else {
                    result = 1;
                }
                AppSettings.getInstance().logoutAbnormalPerDayStr.write(today + "," + result);
            }
        } catch (Exception e) {
            AppSettings.getInstance().logoutAbnormalPerDayStr.write(today + ",1");
            result = 1;
        }
        return result;
    }

    /**
     * Logs a privacy "login" event with a seconds timestamp, but only for plain URS logins outside
     * game channels whose current account reports a password login.
     */
    private void reportPasswordLogin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16653)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16653);
            return;
        }
        ThunderUtil.canTrace(16653);
        // Third-party and game-channel logins return early because they never reach the password
        // check.
        if (getInstance().isThirdLoginActive()) {
            return;
        }
        if (ChannelConfig.getInstance().isGameChannel()) {
            return;
        }

        UrsAccountInfo ursAccountInfo = URSdkHelper.getInstance().getCurrentAccount();
        if (ursAccountInfo != null && ursAccountInfo.loginWithPassword) {
            try {
                JSONObject json = new JSONObject();
                json.put("timestamp", System.currentTimeMillis() / 1000);
                PrivacyEventLogger.logEvent("login", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Key shared by both role maps. For example, "xyq" and 12 give "xyq_12_lv2". Locale.US keeps
     * the digits ASCII on any device locale, so saved keys still match on lookup.
     */
    private String buildRoleKey(String productKey, int roleId) {
        if (thunder != null) {
            Class[] clsArr = {String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{productKey, Integer.valueOf(roleId)}, clsArr, this, thunder, false, 16674)) {
                return (String) ThunderUtil.drop(new Object[]{productKey, Integer.valueOf(roleId)}, clsArr, this, thunder, false, 16674);
            }
        }
        ThunderUtil.canTrace(16674);
        return String.format(Locale.US, "%s_%d_lv2", productKey, roleId);
    }

    /**
     * Returns the default product's key; the "current" role and server lookups use it as the
     * product key.
     */
    private String getCurrentRoleId() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16686)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16686);
        }
        ThunderUtil.canTrace(16686);
        return ProductContext.getDefaultProductKey();
    }

    public static LoginInformation getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16646)) {
            return (LoginInformation) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16646);
        }
        ThunderUtil.canTrace(16646);
        // Creation reads settings and the role maps, so the first call does disk and JSON work.
        if (instance == null) {
            instance = new LoginInformation();
        }
        return instance;
    }

    /**
     * 获取当前的原始登陆信息
     *
     * @return json string for the role info.
     */
    public String getLoginRoleJson(String productKey) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productKey}, clsArr, this, thunder, false, 16685)) {
                return (String) ThunderUtil.drop(new Object[]{productKey}, clsArr, this, thunder, false, 16685);
            }
        }
        ThunderUtil.canTrace(16685);
        if (!isLoggedIn()) {
            return "";
        }
        return getLoginRolePref(productKey).read();
    }

    /**
     * 获取当前的角色信息
     */
    @Nullable
    public LoginRole getCurrentRole() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16691)) {
            return (LoginRole) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16691);
        }
        ThunderUtil.canTrace(16691);
        return parseRole(getCurrentRoleId());
    }

    /**
     * 获取指定产品的登录角色信息
     */
    public LoginRole getRoleOf(ProductContext productContext) {
        if (thunder != null) {
            Class[] clsArr = {ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{productContext}, clsArr, this, thunder, false, 16692)) {
                return (LoginRole) ThunderUtil.drop(new Object[]{productContext}, clsArr, this, thunder, false, 16692);
            }
        }
        ThunderUtil.canTrace(16692);
        // Reads the role stored under this context's product key, which can differ from the
        // default product used by getCurrentRole.
        return parseRole(productContext.getProductKey());
    }

    /**
     * Returns null when logged out, when no role JSON is stored, or when that JSON fails to parse.
     * A parse failure is swallowed so callers only need a null check.
     */
    public LoginRole parseRole(String productKey) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productKey}, clsArr, this, thunder, false, 16687)) {
                return (LoginRole) ThunderUtil.drop(new Object[]{productKey}, clsArr, this, thunder, false, 16687);
            }
        }
        ThunderUtil.canTrace(16687);
        if (!isLoggedIn()) {
            return null;
        }
        if (!TextUtils.isEmpty(getLoginRoleJson(productKey))) {
            try {
                // The JSON is read a second time here rather than reusing the checked value; both
                // reads hit the same preference.
                return JsonBundleUtils.fromJson(getLoginRoleJson(productKey), LoginRole.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * This stored value is the single test of being logged in: isLoggedIn, hasUrsAccount and
     * hasValidRole all check it for emptiness.
     */
    public String getRawUrs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16667)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16667);
        }
        ThunderUtil.canTrace(16667);
        return LoginInfoSettings.getInstance().rawUrs.read();
    }

    /**
     * Server id of the default product's role, or -1 when there is no parsable role.
     */
    public int getCurrentServerId() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16690)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16690);
        }
        ThunderUtil.canTrace(16690);
        return getServerIdOf(getCurrentRoleId());
    }

    public int getServerIdOf(String productKey) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productKey}, clsArr, this, thunder, false, 16688)) {
                return (Integer) ThunderUtil.drop(new Object[]{productKey}, clsArr, this, thunder, false, 16688);
            }
        }
        ThunderUtil.canTrace(16688);
        LoginRole role = parseRole(productKey);
        // -1 marks "no role". For example, after logout parseRole returns null, so this yields -1.
        return role != null ? role.server.serverid : -1;
    }

    public boolean hasCurrentRole() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16649)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16649);
        }
        ThunderUtil.canTrace(16649);
        // True when the default product has non-empty role JSON, which also requires a stored raw
        // URS.
        return !TextUtils.isEmpty(getCurrentRoleJson());
    }

    /**
     * Reads the flag from the default product's role; a missing role counts as not fake.
     */
    public boolean isFakeRole() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16651)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16651);
        }
        ThunderUtil.canTrace(16651);
        LoginRole role = getCurrentRole();
        return role != null && role.role.is_fake_role;
    }

    /**
     * Same fake-role test as isFakeRole, but for the given product's stored role.
     */
    public boolean isFakeRoleOf(ProductContext productContext) {
        if (thunder != null) {
            Class[] clsArr = {ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{productContext}, clsArr, this, thunder, false, 16652)) {
                return (Boolean) ThunderUtil.drop(new Object[]{productContext}, clsArr, this, thunder, false, 16652);
            }
        }
        ThunderUtil.canTrace(16652);
        LoginRole role = getRoleOf(productContext);
        return role != null && role.role.is_fake_role;
    }

    /**
     * Returns false unless a third-party channel is active and ThirdLoginHelper finds info for the
     * default product and the current display name; in that case the result is that info's
     * isHighPermission flag, inverted.
     */
    public boolean isHighPermissionThirdLogin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16669)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16669);
        }
        ThunderUtil.canTrace(16669);
        if (isThirdLoginActive()) {
            ThirdLoginUrsAccountInfo info = ThirdLoginHelper.INSTANCE.findThirdLoginInfo(ProductContext.getDefaultFactory(), getCurrentDisplayName());
            if (info != null) {
                return !info.isHighPermission;
            }
        }
        return false;
    }

    /**
     * Asks LoginManager for the account info on every call; a null info counts as not a mobile
     * account.
     */
    public boolean isMobileAccount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16693)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16693);
        }
        ThunderUtil.canTrace(16693);

        UrsAccountInfo info = LoginManager.getInstance().getUrsAccountInfo(CbgApp.getContext());
        return info != null && info.accountType == LoginOptions.AccountType.MOBILE;
    }

    public boolean isThirdLoginActive() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16668)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16668);
        }
        ThunderUtil.canTrace(16668);
        // Depends only on ThirdLoginHelper's default channel config, so it can be true even
        // without a stored URS.
        return ThirdLoginHelper.INSTANCE.getDefaultLoginChannelConfig() != null;
    }

    /**
     * Same test as isLoggedIn, routed through the singleton instance.
     */
    public boolean hasUrsAccount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16648)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16648);
        }
        ThunderUtil.canTrace(16648);
        return !TextUtils.isEmpty(getInstance().getRawUrs());
    }

    /**
     * Clears no local state; it only sends the two broadcasts so listeners refresh after a login
     * change.
     */
    public void clearCaches() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16658)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16658);
            return;
        }
        ThunderUtil.canTrace(16658);
        BroadcastSender.notifyLoginStateChanged(CbgApp.getContext());
        BroadcastSender.notifyWithoutBundle(CbgApp.getContext());
    }

    /**
     * Call before a user-initiated logout so performLogout records it as normal rather than
     * abnormal.
     */
    public void increaseLogoutCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16645)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16645);
            return;
        }
        ThunderUtil.canTrace(16645);
        logoutCount.incrementAndGet();
    }

    /**
     * Auto-login needs a plain URS login (no third-party channel, not a game channel) and a valid
     * role for the default product.
     */
    public boolean isAutoLoginAllowed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16697)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16697);
        }
        ThunderUtil.canTrace(16697);
        return !getInstance().isThirdLoginActive() && !ChannelConfig.getInstance().isGameChannel() && getInstance().hasLoggedInRole();
    }

    public void setLoginType(String type) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, clsArr, this, thunder, false, 16679)) {
                ThunderUtil.dropVoid(new Object[]{type}, clsArr, this, thunder, false, 16679);
                return;
            }
        }
        ThunderUtil.canTrace(16679);
        LoginInfoSettings.getInstance().keyLoginAccount.write(type);
    }

    /**
     * The default product changed: its logged-in role tells the server again (login.py; the xyq
     * product gets its license check and display config version there). force skips the
     * per-product throttle.
     */
    public void refreshLogin(boolean force) {
        ProductContext productContext = ProductContext.getDefaultFactory();
        // With no default product or no recorded login role, there is nothing to re-announce, so
        // the request is skipped.
        if (productContext == null || !productContext.getServerInfoStore().hasLoginRole.isTrue()) {
            return;
        }
        if (force) {
            productContext.getServerInfoStore().pingInterval.reset();
        }
        LoginPinger.requestLogin(CbgApp.getContext(), productContext);
    }

    /**
     * Identical to isAutoLoginAllowed.
     */
    public boolean canAutoLogin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16696)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16696);
        }
        ThunderUtil.canTrace(16696);
        return isAutoLoginAllowed();
    }

    /**
     * Updates one entry, then rewrites the whole map as JSON, so every call re-serialises all
     * cached roles.
     */
    public void saveCachedRole(String productKey, int serverId, Role role) {
        if (thunder != null) {
            Class[] clsArr = {String.class, Integer.TYPE, Role.class};
            if (ThunderUtil.canDrop(new Object[]{productKey, Integer.valueOf(serverId), role}, clsArr, this, thunder, false, 16673)) {
                ThunderUtil.dropVoid(new Object[]{productKey, Integer.valueOf(serverId), role}, clsArr, this, thunder, false, 16673);
                return;
            }
        }
        ThunderUtil.canTrace(16673);
        secondaryRoleCache.put(buildRoleKey(productKey, serverId), role);
        LoginInfoSettings.getInstance().defaultBargainRole.write(GsonHolder.getGson().toJson(secondaryRoleCache));
    }

    /**
     * Role validity for the default product, including the game-channel check in hasValidRole.
     */
    public boolean hasLoggedInRole() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16684)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16684);
        }
        ThunderUtil.canTrace(16684);
        return hasValidRole(ProductContext.getDefaultProductKey());
    }

    /**
     * Same update-then-rewrite pattern as saveCachedRole, but for roleCache stored under
     * defaultChoseRole.
     */
    public void saveRoleRecord(String productKey, int serverId, Role role) {
        if (thunder != null) {
            Class[] clsArr = {String.class, Integer.TYPE, Role.class};
            if (ThunderUtil.canDrop(new Object[]{productKey, Integer.valueOf(serverId), role}, clsArr, this, thunder, false, 16672)) {
                ThunderUtil.dropVoid(new Object[]{productKey, Integer.valueOf(serverId), role}, clsArr, this, thunder, false, 16672);
                return;
            }
        }
        ThunderUtil.canTrace(16672);
        roleCache.put(buildRoleKey(productKey, serverId), role);
        LoginInfoSettings.getInstance().defaultChoseRole.write(GsonHolder.getGson().toJson(roleCache));
    }

    /**
     * In a game channel, a login made for another game than the default product counts as not
     * logged in. Otherwise a stored raw URS is required, plus default-product role JSON when the
     * given product's config enables role login.
     */
    public boolean hasValidRole(String productKey) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productKey}, clsArr, this, thunder, false, 16647)) {
                return (Boolean) ThunderUtil.drop(new Object[]{productKey}, clsArr, this, thunder, false, 16647);
            }
        }
        ThunderUtil.canTrace(16647);
        // 游戏渠道下，登录的游戏与当前产品不一致时视为未登录
        if (ChannelConfig.getInstance().isGameChannel()
                && ProductContext.getDefaultFactory() != null
                && !TextUtils.equals(AppSettings.getInstance().currentLoginGame.read(), ProductContext.getDefaultFactory().getProductKey())) {
            return false;
        }
        // Computed after the game check, so a mismatched game returns false even with a stored
        // URS.
        boolean loggedIn = !TextUtils.isEmpty(getInstance().getRawUrs());

        ProductContext productContext = ProductContext.getOrCreateFactory(productKey);
        if (productContext != null && productContext.getConfig().isRoleLoginEnabled()) {
            // The role half uses hasCurrentRole, which always reads the default product's role
            // JSON rather than productKey's.
            return loggedIn && getInstance().hasCurrentRole();
        }
        return loggedIn;
    }

    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16678)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16678);
        }
        ThunderUtil.canTrace(16678);
        // Only the stored raw URS decides; role state plays no part here.
        return !TextUtils.isEmpty(getRawUrs());
    }

    @SuppressLint("JSONGetValueError")
    public void applyLoginResult(org.json.JSONObject root, boolean shouldClearCache, String loginType) throws JSONException {
        if (thunder != null) {
            Class[] clsArr = {org.json.JSONObject.class, Boolean.TYPE, String.class};
            if (ThunderUtil.canDrop(new Object[]{root, Boolean.valueOf(shouldClearCache), loginType}, clsArr, this, thunder, false, 16654)) {
                ThunderUtil.dropVoid(new Object[]{root, Boolean.valueOf(shouldClearCache), loginType}, clsArr, this, thunder, false, 16654);
                return;
            }
        }
        ThunderUtil.canTrace(16654);
        clearLoginState();
        this.displayName = root.getString("display_name");
        // optString gives "" when urs_login_id is absent, so the persisted id is blank rather than
        // null.
        this.ursLoginId = root.optString("urs_login_id");
        String rawUrs = root.getString("raw_urs");
        setLoginType(loginType);
        SystemApiHandler.INSTANCE.getParams().put("cbg_account", rawUrs);

        //持久化
        LoginInfoSettings.getInstance().displayName.write(displayName);
        LoginInfoSettings.getInstance().rawUrs.write(rawUrs);
        LoginInfoSettings.getInstance().ursLoginId.write(ursLoginId);

        // Runs after the URS write, so quick-login data always belongs to the account just stored.
        saveQuickLoginInfo(root);

        // 当前产品登录信息作废
        ProductContext product = ProductContext.getDefaultFactory();
        if (product != null) {
            product.getLoginInfo().clearRole();
            product.getCacheSource().clearCache();
            product.getAiAssistant().reset();
        }

        // xyq 的登录信息也作废
        if (AppSettings.getInstance().userUsedGames.contains("xyq")) {
            ProductContext.getOrCreateFactory("xyq").getLoginInfo().clearRole();
        }

        // Pushes the new login cookies to web views before the broadcasts below announce the
        // change.
        CookieSyncWebHook.syncCookies(CbgApp.getContext());
        // Callers that refresh on their own can pass false to skip the broadcasts.
        if (shouldClearCache) {
            clearCaches();
        }
        // Runs last, so the URS account it inspects is already the new one.
        reportPasswordLogin();
    }

    /**
     * Reports and returns true when the session timed out while the app considers itself logged
     * out, or while auto-login is set. For example, logged in with no role and ignoreRoleIdCheck
     * false makes errorHappen false, so it reports. With ignoreRoleIdCheck true, only the URS
     * matters.
     */
    public boolean reportSessionTimeoutRisk(String riskType, boolean ignoreRoleIdCheck) {
        if (thunder != null) {
            Class[] clsArr = {String.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{riskType, Boolean.valueOf(ignoreRoleIdCheck)}, clsArr, this, thunder, false, 16662)) {
                return (Boolean) ThunderUtil.drop(new Object[]{riskType, Boolean.valueOf(ignoreRoleIdCheck)}, clsArr, this, thunder, false, 16662);
            }
        }
        ThunderUtil.canTrace(16662);
        boolean errorHappen = getInstance().isLoggedIn();
        if (!ignoreRoleIdCheck) {
            errorHappen = errorHappen && getInstance().hasLoggedInRole();
        }
        if (!errorHappen || getInstance().isAutoLogin()) {
            LogHelper.g("SESSION_TIMEOUT risks here.....");
            HashMap<String, String> params = new HashMap<>();
            params.put("isRequestLogin", "" + getInstance().isAutoLogin());
            params.put("checkUrsLoginOnly", "" + ignoreRoleIdCheck);
            params.put("risk_type", riskType);
            EventTracker.getInstance().trackExceptionWithParams(
                    "session_timeout_risk",
                    Log.getStackTraceString(new IllegalStateException("session_time_out_risk")),
                    params
            );
            return true;
        }
        return false;
    }

    /**
     * Writes the role JSON into productKey's store, then records the role's server in the default
     * product's server store. It also enables hasLoginRole in a new ProductSettings for
     * productKey, the flag refreshLogin and switchToRole test.
     */
    public void saveRoleSelection(String productKey, LoginRole loginRole) {
        if (thunder != null) {
            Class[] clsArr = {String.class, LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{productKey, loginRole}, clsArr, this, thunder, false, 16681)) {
                ThunderUtil.dropVoid(new Object[]{productKey, loginRole}, clsArr, this, thunder, false, 16681);
                return;
            }
        }
        ThunderUtil.canTrace(16681);
        String roleInfo = JsonBundleUtils.toJson(loginRole);
        getLoginRolePref(productKey).write(roleInfo);
        ProductContext.getDefaultFactory().getServerInfoStore().saveServer(loginRole.server);
        new ProductSettings(productKey).hasLoginRole.enable();
    }

    /**
     * Non-silent form of switchToRole, so binding, the data-load signal, the login request and the
     * broadcasts all happen.
     */
    public void selectRole(Context context, String loginId, LoginRole loginRole) {
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class, LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{context, loginId, loginRole}, clsArr, this, thunder, false, 16694)) {
                ThunderUtil.dropVoid(new Object[]{context, loginId, loginRole}, clsArr, this, thunder, false, 16694);
                return;
            }
        }
        ThunderUtil.canTrace(16694);
        switchToRole(context, loginId, loginRole, false);
    }

    /**
     * 切换服务器和角色
     */
    public void switchToRole(Context context, String accountId, LoginRole selectRole, boolean isSilentReconnect) {
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class, LoginRole.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, accountId, selectRole, Boolean.valueOf(isSilentReconnect)}, clsArr, this, thunder, false, 16695)) {
                ThunderUtil.dropVoid(new Object[]{context, accountId, selectRole, Boolean.valueOf(isSilentReconnect)}, clsArr, this, thunder, false, 16695);
                return;
            }
        }
        ThunderUtil.canTrace(16695);
        ProductContext productContext = ProductContext.getDefaultFactory();
        if (productContext == null) {
            return;
        }

        channel = accountId;
        // 角色信息使用产品工厂保存
        saveRoleSelection(productContext.getProductKey(), selectRole);
        LoginInfoSettings.getInstance().roleLoginId.write(accountId);

        if (productContext.getConfig().isRoleLoginEnabled()) {
            if (!isSilentReconnect) {
                // Tracking binding starts only for products with role login enabled and only on a
                // user-visible switch.
                productContext.getTrackingStore().startBinding(context);
            }
        }
        productContext.getServerInfoStore().setLoginRole(selectRole);

        AppSettings.getInstance().appLastLoginTime.write(ServerTime.getInstance().getCurrentTime());
        productContext.getServerInfoStore().saveSelectedServer(selectRole.server);
        // Grade below 50 flags the role as too low; for example, grade 49 writes true and grade 50
        // writes false.
        GuideSetting.getInstance().isGradeTooLow.write(selectRole.role.grade < 50);

        ProductContext.getDefaultFactory().getServerInfoStore().addServerHistory(selectRole.server);

        CookieSyncWebHook.syncCookies(context);

        // A silent reconnect stops here, with no data-load signal, login request or broadcasts.
        if (!isSilentReconnect) {
            BikeHelper.INSTANCE.sendEmpty("key_user_data_load");
            // Only the "xyq" product with a recorded login role fetches the display alert config
            // and re-sends its login.
            if (productContext.getServerInfoStore().hasLoginRole.isTrue()
                    && productContext.isXyq()) {
                LoginPinger.fetchDisplayAlertConf(context, productContext);
                LoginPinger.requestLogin(context, productContext);
            }

            clearCaches();
        }
    }

    /**
     * True for a stored URS with no third-party channel and no game channel, the same exclusions
     * reportPasswordLogin applies.
     */
    public boolean isUrsOnlyLogin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16650)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16650);
        }
        ThunderUtil.canTrace(16650);
        return getInstance().hasUrsAccount() && !getInstance().isThirdLoginActive() && !ChannelConfig.getInstance().isGameChannel();
    }

    /**
     * Drops every cookie and resets the web view handler; the stored account data is left alone.
     */
    public void clearSession() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16682)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16682);
            return;
        }
        ThunderUtil.canTrace(16682);
        AppCookieJar.getInstance().clearCookies();
        WebViewHandler.INSTANCE.reset();
    }

    /**
     * Normal logout that still honours the not-logged-in check.
     */
    public void logout() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16659)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16659);
            return;
        }
        ThunderUtil.canTrace(16659);
        logoutWithFlag(false);
    }

    /**
     * Abnormal-logout parameters in extras are added to the event only when logoutCount is zero.
     */
    public void logoutWithExtras(HashMap<String, String> extras) {
        if (thunder != null) {
            Class[] clsArr = {HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{extras}, clsArr, this, thunder, false, 16660)) {
                ThunderUtil.dropVoid(new Object[]{extras}, clsArr, this, thunder, false, 16660);
                return;
            }
        }
        ThunderUtil.canTrace(16660);
        performLogout(false, extras);
    }

    /**
     * Passing true sends the logout event and clears state even when no URS is stored.
     */
    public void logoutWithFlag(boolean skipNotLoggedInCheck) {
        if (thunder != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(skipNotLoggedInCheck)}, clsArr, this, thunder, false, 16663)) {
                ThunderUtil.dropVoid(new Object[]{Boolean.valueOf(skipNotLoggedInCheck)}, clsArr, this, thunder, false, 16663);
                return;
            }
        }
        ThunderUtil.canTrace(16663);
        performLogout(skipNotLoggedInCheck, null);
    }

    /**
     * 发送退出登录广播。
     */
    public void performLogout(boolean skipNotLoggedInCheck, HashMap<String, String> extras) {
        if (thunder != null) {
            Class[] clsArr = {Boolean.TYPE, HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(skipNotLoggedInCheck), extras}, clsArr, this, thunder, false, 16664)) {
                ThunderUtil.dropVoid(new Object[]{Boolean.valueOf(skipNotLoggedInCheck), extras}, clsArr, this, thunder, false, 16664);
                return;
            }
        }
        ThunderUtil.canTrace(16664);
        // 用户未登录app时，不执行广播退出
        if (!getInstance().hasUrsAccount() && !skipNotLoggedInCheck) {
            return;
        }

        BaseLogEvent event = new LogoutEvent();
        event.putString("user_logout_count", String.valueOf(logoutCount.get()));
        // Zero announced logouts means this one was not user-initiated, so it is tagged abnormal
        // with today's abnormal count from nextDailyLoginCount.
        if (logoutCount.get() == 0) {
            int abnormalCount = nextDailyLoginCount();
            if (extras != null && !extras.isEmpty()) {
                event.addStringParams(extras);
            }
            event.putString("is_abnormal_logout", "1");
            event.putString("abnormal_logout_count", String.valueOf(abnormalCount));
        } else {
            event.putString("is_abnormal_logout", "0");
            // The greater-than-zero guard keeps the count from going negative if another thread
            // consumed it first.
            if (logoutCount.get() > 0) {
                logoutCount.decrementAndGet();
            }
        }
        // Tracked before clearLoginState, while the account being logged out is still in place.
        EventTracker.getInstance().track(event);
        clearLoginState();
        clearSession();
        BroadcastSender.notifyLoginStateChanged(CbgApp.getContext());

        // 清除当前产品的登录信息
        ProductContext currentProduct = ProductContext.getDefaultFactory();
        if (currentProduct != null) {
            currentProduct.getCacheSource().clearCache();
            // Unlike applyLoginResult, logout also clears the product's user cache.
            currentProduct.getCacheSource().clearUserCache();
            currentProduct.getLoginInfo().clearRole();
            currentProduct.getAiAssistant().reset();
        }
    }

    /**
     * 清除用户登录信息
     */
    public void clearLoginState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16661)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16661);
            return;
        }
        ThunderUtil.canTrace(16661);
        SystemApiHandler.INSTANCE.getParams().put("cbg_account", "");
        this.displayName = null;
        this.ursLoginId = null;
        this.channel = null;
        roleCache.clear();
        secondaryRoleCache.clear();
        LoginInfoSettings.getInstance().clear();

        // Explicit empty values after clear(), so these three keys read "" rather than whatever
        // clear() leaves.
        LoginInfoSettings.getInstance().keyLoginAccount.write("");
        LoginInfoSettings.getInstance().ursLoginId.write("");
        LoginInfoSettings.getInstance().roleLoginId.write("");

        // Restoring the default game keeps hasValidRole's game-channel check consistent for the
        // next login.
        AppSettings.getInstance().currentLoginGame.saveDefault();
    }

    /**
     * Returns a map with one "start_stack" entry. A null argument is replaced by a new Throwable,
     * so the entry then holds the caller's stack.
     */
    public HashMap<String, String> buildStackTraceMap(Throwable e) {
        if (thunder != null) {
            Class[] clsArr = {Throwable.class};
            if (ThunderUtil.canDrop(new Object[]{e}, clsArr, this, thunder, false, 16656)) {
                return (HashMap) ThunderUtil.drop(new Object[]{e}, clsArr, this, thunder, false, 16656);
            }
        }
        ThunderUtil.canTrace(16656);

        HashMap<String, String> extraInfoMap = new HashMap<>();
        String stackTrace = EquipUtil.getExceptionInfo(e == null ? new Throwable() : e);
        extraInfoMap.put("start_stack", stackTrace);

        return extraInfoMap;
    }

    /** A flag kept in the signed-in account's own settings (getSettingCache). */
    public boolean getBoolean(String key, boolean defValue) {
        return getSettingCache().getBoolean(key, defValue);
    }

    /**
     * Recreated whenever the cached prefs belong to another account id than displayName, so a new
     * login gets its own settings without a restart.
     */
    public AccountSettingPrefs getSettingCache() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16675)) {
            return (AccountSettingPrefs) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16675);
        }
        ThunderUtil.canTrace(16675);
        if (settingCache == null || !TextUtils.equals(settingCache.getAccountId(), displayName)) {
            settingCache = new AccountSettingPrefs(CbgApp.getContext(), displayName);
        }
        return settingCache;
    }

    /** The signed-in account's settings, rebuilt like getSettingCache when the account changes. */
    public AccountSetting getAccountSetting() {
        // Compares against the in-memory display name, which is null while logged out.
        String displayName = getDisplayName();
        if (accountSetting == null || !TextUtils.equals(accountSetting.getAccount(), displayName)) {
            accountSetting = new AccountSetting(CbgApp.getContext(), displayName);
        }
        return accountSetting;
    }

    /**
     * 返回当前账号的 key，可附带角色 id
     */
    public String getSessionKey(boolean withRoleId) {
        if (thunder != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(withRoleId)}, clsArr, this, thunder, false, 16676)) {
                return (String) ThunderUtil.drop(new Object[]{Boolean.valueOf(withRoleId)}, clsArr, this, thunder, false, 16676);
            }
        }
        ThunderUtil.canTrace(16676);
        // 未登录用户名也采用加密方式
        String accountId = getCurrentDisplayName();
        if (TextUtils.isEmpty(accountId)) accountId = "noLoginUrs";
        try {
            accountId = Md5Utils.md5String(accountId);
        } catch (Exception e) {
            CrashReportManager.reportException(e);
        }
        if (!withRoleId) return accountId;

        // Without a current role the key has no suffix, so callers cannot tell from the key
        // whether a role was requested.
        LoginRole loginRole = getCurrentRole();
        if (loginRole != null) {
            accountId += "_" + loginRole.role.roleid;
        }
        return accountId;
    }

    /**
     * Lookup in secondaryRoleCache by buildRoleKey; null when nothing was saved for that product
     * and server.
     */
    public Role getCachedRole(String productKey, int serverId) {
        if (thunder != null) {
            Class[] clsArr = {String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{productKey, Integer.valueOf(serverId)}, clsArr, this, thunder, false, 16671)) {
                return (Role) ThunderUtil.drop(new Object[]{productKey, Integer.valueOf(serverId)}, clsArr, this, thunder, false, 16671);
            }
        }
        ThunderUtil.canTrace(16671);
        return secondaryRoleCache.get(buildRoleKey(productKey, serverId));
    }

    /**
     * Lookup in roleCache by buildRoleKey; null after clearLoginState or for an unseen product and
     * server.
     */
    public Role getRoleRecord(String productKey, int serverId) {
        if (thunder != null) {
            Class[] clsArr = {String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{productKey, Integer.valueOf(serverId)}, clsArr, this, thunder, false, 16670)) {
                return (Role) ThunderUtil.drop(new Object[]{productKey, Integer.valueOf(serverId)}, clsArr, this, thunder, false, 16670);
            }
        }
        ThunderUtil.canTrace(16670);
        return roleCache.get(buildRoleKey(productKey, serverId));
    }

    /**
     * Returns the type stored by setLoginType; clearLoginState blanks it to "".
     */
    public String getLoginType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16680)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16680);
        }
        ThunderUtil.canTrace(16680);
        return LoginInfoSettings.getInstance().keyLoginAccount.read();
    }

    /**
     * Role JSON of the default product, "" when logged out.
     */
    public String getCurrentRoleJson() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16689)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16689);
        }
        ThunderUtil.canTrace(16689);
        return getLoginRoleJson(getCurrentRoleId());
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getChannel() {
        return channel;
    }

    public String getUrsLoginId() {
        return ursLoginId;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setUrsToken(String ursToken) {
        this.ursToken = ursToken;
    }

    /**
     * Stored only in memory; a restart leaves the session id null until it is set again.
     */
    public void setSessionId(String sid) {
        this.sessionId = sid;
    }

    /**
     * Read by reportSessionTimeoutRisk, where true forces a risk report even while logged in.
     */
    public void setAutoLogin(boolean isAutoLogin) {
        this.autoLogin = isAutoLogin;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrsToken() {
        return ursToken;
    }
}
