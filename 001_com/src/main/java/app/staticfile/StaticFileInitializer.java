/*
 * Fills a static map with device and app parameters each time an instance is built: platform, app
 * version name and code, device model, OS name and version, SDK version and package name. It also
 * keeps the installer, provider and manager that are handed to it through setters. The manager
 * builds one instance and gives it the installer and itself. The provider is set later, when a
 * provider is attached to the manager.
 */
package app.staticfile;

import android.content.Context;

import com.netease.cbgbase.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

class StaticFileInitializer {
    /**
     * Shared by every instance, so a second construction overwrites the same keys instead of
     * adding new entries.
     */
    public static Map<String, String> commonParams = new HashMap();
    private StaticFileInstaller installer;
    private StaticFileProvider provider;
    private StaticFileManager manager;
    private Context context;

    public StaticFileInitializer(Context context) {
        this.context = context;
        commonParams.put("platform", "android");
        commonParams.put("app_version", AppUtils.getVersionName(context));
        commonParams.put("app_version_code", String.valueOf(AppUtils.getVersionCode(context)));
        commonParams.put("device_name", AppUtils.getDeviceModelCompat());
        commonParams.put("os_name", AppUtils.getProductName());
        commonParams.put("os_version", AppUtils.getOsVersion());
        commonParams.put("sdk_version", AppUtils.getSdkVersion());
        commonParams.put("package_name", context.getPackageName());
    }

    public void setProvider(StaticFileProvider provider) {
        this.provider = provider;
    }

    public void setInstaller(StaticFileInstaller installer) {
        this.installer = installer;
    }

    public void setManager(StaticFileManager manager) {
        this.manager = manager;
    }
}
