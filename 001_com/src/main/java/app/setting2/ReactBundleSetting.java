/*
 * Keeps app preferences in the "cbg_common" store, chiefly a record of which bundle version runs
 * on the current APK. setReactAppVersion writes one JSON record keyed by the APK version name,
 * stamped with the APK last-update time. loadBundleInfo reads that record once into volatile
 * fields, which getBundleInfo, getBundleVersionCode and getBundleVersionName then serve. A record
 * whose stored time differs from the current one is ignored. Each such rejection, and each new
 * record, clears the separate latest-version entry that saveLatestReactAppVersion fills.
 */
package app.setting2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.AppGlobals;
import app.preference.BooleanPref;
import app.preference.IntPref;
import app.preference.LongPref;
import app.preference.StringPref;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.LazyValue;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactBundleSetting extends PrefsWrapper {
    protected ReactBundleSetting(String name) {
        super(AppGlobals.getAppContext(), name);
    }

    private static LazyValue<ReactBundleSetting> instance = new LazyValue<ReactBundleSetting>() {
        @Override
        protected ReactBundleSetting init() {
            return new ReactBundleSetting("cbg_common");
        }
    };
    public LongPref lastCheckUpdateTime = new LongPref("last_check_update_time_key", this, 0L);
    public final BooleanPref isNewVersion = new BooleanPref("is_new_version", this,false);
    public IntPref currentVersionCode = new IntPref("key_current_version_code", this, 0);
    public StringPref currentVersionName = new StringPref("key_current_version_name", this);
    public IntPref oldVersionCode = new IntPref("key_old_version_code", this, 0);
    public StringPref oldVersionName = new StringPref("key_old_version_name", this);
    //http dns优先
    public final IntPref httpDnsPrior = new IntPref("key_http_dns_prior_int", this, -1);
    @Deprecated
    public StringPref collectGreyId = new StringPref("key_collect_grey_id", this);
    public StringPref xyqServerId = new StringPref("key_xyq_server_server_id", this);
    public StringPref diffUpgradeFailVersion = new StringPref("diff_upgrade_fail_version", this);
    public final StringPref lastChangeNewVersion = new StringPref("last_change_new_version",this);
    //其他官服渠道打包dispatch渠道列表
    public final StringPref otherOfficialDispatchChannelList = new StringPref("other_official_dispatch_channel_list", this);

    private static final String KEY_APK_BUILD_TIME = "apk_build_time";

    /**
     * Holds the JSON written by setReactAppVersion. The "{}" default lacks apk_build_time, so
     * optLong gives 0 for the build-time comparison.
     */
    private final StringPref currentReactAppVersion = new StringPref("current_react_app_version", this, "{}");
    private final StringPref latestReactAppVersion = new StringPref("latest_react_app_version", this, "{}");

    /**
     * Holds -1 until loadBundleInfo or setReactAppVersion assigns it; loading yields 0 when no
     * record matches.
     */
    private volatile long bundleVersionCode = -1;
    private volatile String currentVersion;
    private volatile boolean loaded = false;
    private volatile JSONObject bundleVersionInfo = new JSONObject();

    public final StringPref lastUrsLoginId = new StringPref("last_urs_login_id", this);

    private synchronized void loadBundleInfo() {
        if (loaded) {
            return;
        }

        // loaded is set before reading, so even an empty or rejected record is loaded only once.
        // The synchronized method keeps concurrent getters from loading twice.
        loaded = true;
        String apkVersion = AppUtils.getVersionName(AppGlobals.getAppContext());

        JSONObject json = readBundleInfoJson();

        // In the record, the APK version name maps to the bundle version string, and the
        // "_bundleVersionCode" and "_bundleVersionInfo" suffixes hold the code and the info
        // object. Missing entries fall back to the APK version, 0 and an empty object.
        String currentVersion = json.optString(apkVersion);
        this.currentVersion = (TextUtils.isEmpty(currentVersion)) ? apkVersion : currentVersion;
        this.bundleVersionCode = json.optLong(apkVersion + "_bundleVersionCode", 0);

        JSONObject bundleInfo = json.optJSONObject(apkVersion + "_bundleVersionInfo");
        this.bundleVersionInfo = (bundleInfo == null) ? new JSONObject() : bundleInfo;
    }

    private JSONObject readBundleInfoJson() {
        try {
            JSONObject json = new JSONObject(currentReactAppVersion.read());

            // The record counts only if it was written for the installed APK build. A parse error
            // or a different time falls through to the clearing path below.
            if (json.optLong(KEY_APK_BUILD_TIME) == AppUtils.getLastUpdateTime()) {
                return json;
            }
        } catch (Exception e) {
        }

        latestReactAppVersion.write(null);
        return new JSONObject();
    }

    public void updateBundleVersion(long bundleVersionCode, String bundleVersionName) {
        // The cast binds before the division, so this is integer division: 12345 gives 12, and APK
        // version "3.4.0" becomes "3.4.12".
        int patchVersion = (int) bundleVersionCode / 1000;
        String currentVersionName = AppUtils.getVersionName(AppGlobals.getAppContext());

        try {
            String[] strs = currentVersionName.split("\\."); //注意分隔符要转义,它是正则关键字
            // Only a three-part version name is rewritten. Otherwise, or if the name is null and
            // split throws, nothing is stored.
            if (strs.length == 3) {
                setReactAppVersion(strs[0] + "." + strs[1] + "." + patchVersion, bundleVersionCode, buildBundleInfo(bundleVersionCode, bundleVersionName));
            }
        } catch (Exception e) {}
    }

    public JSONObject buildBundleInfo(long bundleVersionCode, String bundleVersionName) {
        JSONObject  jsonObject = new JSONObject();
        try {
            jsonObject.put("bundle_version", bundleVersionCode);
            jsonObject.put("bundle_version_name" ,bundleVersionName);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public JSONObject getBundleInfo() {
        loadBundleInfo();
        return bundleVersionInfo;
    }

    @Nullable
    public JSONObject getLatestReactAppVersion() {
        try {
            String recentAppVersion = latestReactAppVersion.read();
            JSONObject jsonObject = new JSONObject(recentAppVersion);
            return jsonObject;
        } catch (Exception e) {
        }
        return null;
    }

    public Long getBundleVersionCode() {
        loadBundleInfo();
        return bundleVersionCode;
    }


    public void saveLatestReactAppVersion(JSONObject data) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only these two fields are copied, and absent ones become "" and 0.
            jsonObject.put("bundle_version_name", data.optString("bundle_version_name"));
            jsonObject.put("bundle_version_code", data.optLong("bundle_version_code"));
            latestReactAppVersion.write(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     *  当此apkVersion无Bundle数据时，写入当前Bundle数据
     *  当此apkVersion存在Bundle数据时，忽略
     */
    public void updateBundleVersionIfAbsent(long bundleVersionCode, String bundleVersionName) {
        String currentVersionName = AppUtils.getVersionName(AppGlobals.getAppContext());
        // Checks the stored record directly, so a record from another build counts as absent, and
        // in that case the read also clears the latest-version entry.
        boolean hasBundleVersionInfo = readBundleInfoJson().has(currentVersionName);

        if (hasBundleVersionInfo) {
            return;
        }

        updateBundleVersion(bundleVersionCode, bundleVersionName);
    }

    /**
     * 更新版本信息
     */
    public void setReactAppVersion(String version, long bundleVersionCode, JSONObject jsonObject) {
        LogHelper.info("CommSetting", "setReactAppVersionName: version=" + version
                + ", bundleVersionCode=" + bundleVersionCode + ", bundleInfo=" + jsonObject);

        // The in-memory fields are set before the write, and loaded is left unchanged. A first
        // later getter therefore still runs loadBundleInfo over the record written here.
        this.currentVersion = version;
        this.bundleVersionCode = bundleVersionCode;
        this.bundleVersionInfo = jsonObject;
        JSONObject json = new JSONObject();
        try {
            // A fresh object replaces the whole record, so only the current APK version's entries
            // are kept.
            json.put(AppUtils.getVersionName(AppGlobals.getAppContext()), version);
            json.put(AppUtils.getVersionName(AppGlobals.getAppContext())+ "_bundleVersionCode", bundleVersionCode);
            json.put(AppUtils.getVersionName(AppGlobals.getAppContext()) + "_bundleVersionInfo", jsonObject);
            json.put(KEY_APK_BUILD_TIME, AppUtils.getLastUpdateTime());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        currentReactAppVersion.write(json.toString());
        latestReactAppVersion.write(null); // 清空最新版本记录
    }

    public static ReactBundleSetting getInstance() {
        return instance.get();
    }

    public String getBundleVersionName(){
        return getBundleInfo().optString("bundle_version_name");
    }

}
