/*
 * Holds the update-check response that parse maps field by field from JSON, and decides whether
 * and how an upgrade is offered. parse also forces update_reminder_method into one of three modes,
 * and the other methods branch on that mode. In app_store mode only the channel fields are
 * compared. The other modes need a complete full package with size and md5, and no_alert
 * suppresses the offer. Installed version values come from AppUtils, so they share its static
 * caches.
 */
package com.netease.cbgbase.upgrade;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.AppGlobals;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.List;

import org.json.JSONObject;

import upgrade.ReactRefreshUtil;

public class CheckUpdateData implements JsonBundleUtils.JsonUtilsMarker {
    /**
     * 最小升级版本号,小于这个版本就是完全强制升级
     */
    public int min_version_code;
    /**
     * 版本号
     */
    public int new_version_code;
    /**
     * 版本名.例如2.6.0 (version name)
     */
    public String new_version_name;
    /**
     * 版本最新说明 (description).
     */
    public String new_version_desc;
    /**
     * 升级方式
     */
    public String update_reminder_method;
    /**
     * 版本包下载入口 (portal)
     */
    public String new_version_portal;
    /**
     * 版本包上传时间 (package_upload_time)
     */
    public String package_upload_time;
    /**
     * 完整包大小 (byte)
     */
    public long new_version_byte_size;
    /**
     * 完整包 md5
     */
    public String new_version_apk_md5;
    /**
     * 差分包大小 (byte)
     */
    public long new_version_diff_file_size;
    /**
     * 差分包下载 url
     */
    public String new_version_diff_url;
    /**
     * 差分包 md5
     */
    public String new_version_diff_md5;
    /**
     * 是否灰度发布
     */
    public boolean is_gray_release;
    /**
     * 渠道版本名
     */
    public String channel_version;
    /**
     * 渠道版本号
     */
    public int channel_version_code;
    /**
     * 渠道升级说明 (description)
     */
    public String channel_update_message;
    /**
     * Public flag read by getAllFileSize: when true the reported download size is the diff
     * package's, otherwise the full package's.
     */
    public boolean isCurrentDiffUpgrade = false;
    /**
     * When true, checkHasNewVersion no longer rejects an update whose version name equals the
     * installed one; the version code comparison still applies.
     */
    public boolean canSameVersionNameUpgrade = false;
    private static final String UPGRADE_SHOW_TYPE_NORMAL = "normal";
    // 不弹窗提醒
    private static final String UPGRADE_SHOW_TYPE_NO_ALERT = "no_alert";
    // app市场升级
    private static final String UPGRADE_SHOW_TYPE_APP_STORE = "app_store";
    /**
     * Accepted values of update_reminder_method; checkSupportUpgradeShowType replaces anything
     * else, including null, with normal.
     */
    private static final List<String> UPGRADE_SHOW_TYPE_SUPPORT_LIST = ReactRefreshUtil.toList(UPGRADE_SHOW_TYPE_NORMAL, UPGRADE_SHOW_TYPE_NO_ALERT, UPGRADE_SHOW_TYPE_APP_STORE);

    /**
     * Returns null instead of throwing when logging, mapping or normalization fails, for example
     * when jsonObject is null, so callers must check for null.
     */
    public static CheckUpdateData parse(JSONObject jsonObject) {
        try {
            LogHelper.log("new_version", jsonObject.toString());
            CheckUpdateData checkUpdateData = JsonBundleUtils.fromJsonObject(jsonObject, CheckUpdateData.class);
            checkUpdateData.checkSupportUpgradeShowType();
            return checkUpdateData;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    public boolean isAppStoreUpgradeOnly() {
        return TextUtils.equals(update_reminder_method, UPGRADE_SHOW_TYPE_APP_STORE);
    }

    /**
     * In app_store mode only channel_version_code is compared. Otherwise the name must differ
     * unless allowed, the code must be higher, a full size and md5 must exist and the mode must
     * not be no_alert. Example: installed 250, new_version_code 260, size 1048576, md5 set and
     * mode normal give true; mode no_alert gives false.
     */
    public boolean checkHasNewVersion(Context context) {
        int versionCode = AppUtils.getVersionCode(context);
        if (isAppStoreUpgradeOnly()) {
            if (channel_version_code <= versionCode) {
                return false;
            }
        } else {
            if (TextUtils.equals(new_version_name, AppUtils.getVersionName(context)) && !canSameVersionNameUpgrade) {
                return false;
            }
            if (!(new_version_code > versionCode && new_version_byte_size > 0 && !TextUtils.isEmpty(new_version_apk_md5) && canShowUpgradeAlert())) {
                return false;
            }
        }
        return true;
    }

    public void checkSupportUpgradeShowType() {
        if (!UPGRADE_SHOW_TYPE_SUPPORT_LIST.contains(update_reminder_method)) {
            this.update_reminder_method = UPGRADE_SHOW_TYPE_NORMAL;
        }
    }

    public long getAllFileSize() {
        if (isCurrentDiffUpgrade) {
            return new_version_diff_file_size;
        }
        return new_version_byte_size;
    }

    /**
     * Example: package com.example.app, name 2.6.0 and code 260 give
     * com.example.app-2.6.0-260.apk; a null name is formatted as null.
     */
    public String getApkFileName(@NonNull Context context) {
        return String.format("%s-%s-%s.apk", context.getPackageName(), getNewVersionName(false), new_version_code);
    }

    /**
     * The channel message falls back to a default string resource when empty; the non-channel
     * description is returned as is, possibly null.
     */
    public String getNewVersionDesc(boolean isChannel) {
        if (isChannel) {
            return TextUtils.isEmpty(channel_update_message) ? AppGlobals.getAppContext().getString(R.string.upgrade_default_message) : channel_update_message;
        }
        return new_version_desc;
    }

    public String getNewVersionName(boolean isChannel) {
        if (isChannel) {
            return channel_version;
        }
        return new_version_name;
    }

    private boolean canShowUpgradeAlert() {
        return !TextUtils.equals(update_reminder_method, UPGRADE_SHOW_TYPE_NO_ALERT);
    }

    /**
     * A diff upgrade needs a diff url, a diff md5 and a positive diff size. It also needs the full
     * package's md5 and a positive full size.
     */
    public boolean hasDiffVersion() {
        return !TextUtils.isEmpty(new_version_diff_url) && !TextUtils.isEmpty(new_version_diff_md5) && !TextUtils.isEmpty(new_version_apk_md5) &&
                new_version_diff_file_size > 0 && new_version_byte_size > 0;
    }

    /**
     * Forced only when the installed code is below min_version_code and checkHasNewVersion also
     * reports an offer, so a no_alert response in a non-store mode is never forced.
     */
    public boolean isForceUpdate() {
        return AppUtils.getVersionCode(AppGlobals.getAppContext()) < min_version_code && checkHasNewVersion(AppGlobals.getAppContext());
    }

    public boolean isNormalUpgrade() {
        return TextUtils.equals(update_reminder_method, UPGRADE_SHOW_TYPE_NORMAL);
    }
}
