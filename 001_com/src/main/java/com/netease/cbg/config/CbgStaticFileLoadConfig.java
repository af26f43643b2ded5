/*
 * Supplies the static-file updater with this app's settings: the version name, app type, update
 * root URL, product filter, update interval and which files to skip. getDefault returns one shared
 * instance, built lazily from the base context. The constructor sets the version name once, and
 * setVersionName replaces it for later getVersionName calls.
 */
package com.netease.cbg.config;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.common.AppType;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.staticfiles.StaticFileInfo;
import com.netease.cbgbase.staticfiles.StaticFileLoadConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.Singleton;

import java.util.Set;

public class CbgStaticFileLoadConfig extends StaticFileLoadConfig {

    /**
     * Built on the first get() with the context held by CbgBase, so that context has to be set
     * before getDefault is first called.
     */
    private static Singleton<CbgStaticFileLoadConfig> defaultInstance = new Singleton<CbgStaticFileLoadConfig>() {
        @Override
        protected CbgStaticFileLoadConfig init() {
            return new CbgStaticFileLoadConfig(CbgBase.getContext());
        }
    };

    public static CbgStaticFileLoadConfig getDefault() {
        return defaultInstance.get();
    }

    public CbgStaticFileLoadConfig(Context context) {
        super(context);
        // Starts from the installed app's version name. In any non-release build, a non-empty test
        // version setting replaces it, so a test value set on a debug build wins over the real
        // version.
        mVersionName = AppUtil.getVersionName(context);
        if (!TextUtils.isEmpty(DefaultSetting.getInstance().mStaticUpdateVersionTest.value()) && !BuildCheck.isRelease())
            mVersionName = DefaultSetting.getInstance().mStaticUpdateVersionTest.value();
    }

    @Override
    public String getAppType() {
        return AppType.getInstance().getName();
    }

    @Override
    public boolean checkProduct(Set<String> products, String product) {
        return DefaultSetting.getInstance().mSet_UserUsedGames.value().contains(product);
    }

    @Override
    public boolean canUpdate() {
        // Static file updates are turned off in debug builds.
        return !BuildCheck.isDebug();
    }

    @Override
    public boolean checkStaticFileIgnore(StaticFileInfo data) {
        String fileName = data.fileName;
        // Files not present locally that belong to other platforms or bundles are skipped
        if (!StaticFileManager.getInstance().getStaticFile(fileName).exists()) {
            if (fileName.startsWith("image_ios")) {
                return true;
            }

            if (fileName.contains("app_server_list_android")) {
                return true;
            }

            if (fileName.contains("app_server_list_ios")) {
                return true;
            }

            if (fileName.contains("index.bundle")) {
                return true;
            }

            if (fileName.startsWith("fed_build")) {
                return true;
            }

            if (fileName.contains("global_auto_ios")) {
                return true;
            }
        }

        return super.checkStaticFileIgnore(data);
    }

    @Override
    public int getStaticUpdateIntervalMinutes() {
        // Online builds check every 5 minutes, and all other builds check every minute.
        return BuildCheck.isOnline() ? 5 : 1;
    }

    private String mVersionName;

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    @Override
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    public String getUpdateRootUrl() {
        // Read from the global config setting on every call rather than cached in a field.
        return GlobalConfig.getInstance().mString_FileUpdateUrl.value();
    }
}
