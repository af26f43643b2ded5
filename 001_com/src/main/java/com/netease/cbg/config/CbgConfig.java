/*
 * Provides a lazily created singleton static-file provider bound to the application context, which
 * carries the paths of six config files. Its build number defaults to the app's version name, but
 * a non-release build with a stored static update version uses that value instead. The base URL
 * prefers a debug-tool root and otherwise falls back to the global manual center's Android file
 * update root.
 */
package com.netease.cbg.config;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.LazyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppGlobals;
import app.staticfile.StaticFileProvider;

public class CbgConfig extends StaticFileProvider {
    /**
     * Built on the first getInstance call, so AppGlobals must already hold the application context
     * by then.
     */
    private static LazyValue<CbgConfig> instanceHolder = new LazyValue<CbgConfig>() {
        @Override
        protected CbgConfig init() {
            return new CbgConfig(AppGlobals.getAppContext());
        }
    };
    List<String> fileNames;
    private String channelName;

    public CbgConfig(Context context) {
        super(context);
        fileNames = new ArrayList<>(Arrays.asList("xyq/config/app_kind_data2.json", "global_oversea_mobile_list.json", "/config/app_kind_data.json", "/config/kind_search_mapping.json", "/config/search_discover.json", "/config/auto_config.json"));
        channelName = AppUtils.getVersionName(context);
        // Release builds always keep the version name, whatever static update version is stored.
        if (!TextUtils.isEmpty(AppSettings.getInstance().staticUpdateVersion.getValue()) && !BuildType.isRelease()) {
            channelName = AppSettings.getInstance().staticUpdateVersion.getValue();
        }
    }

    public static CbgConfig getInstance() {
        return instanceHolder.get();
    }

    @Override
    public String getAppVersion() {
        // The app version reported here is the channel platform, not the package version.
        return ChannelConfig.getInstance().getPlatform();
    }

    @Override
    public String getRemoteUrl(String name) {
        return super.getRemoteUrl(name);
    }

    @Override
    public String getPlatformVersion() {
        return super.getPlatformVersion();
    }

    @Override
    protected String getBaseUrl() {
        // A non-empty debug root overrides the configured root.
        String baseUrl = DebugToolHelper.getMainCenterRootUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        return GlobalManualCenterConfig.getInstance().fileUpdateRootUrlAndroid.getString();
    }

    @Override
    public String getBuildNumber() {
        return channelName;
    }
}
