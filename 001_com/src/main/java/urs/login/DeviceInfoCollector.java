package urs.login;

import android.content.Context;
import android.os.Build;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.URSConfig;

class DeviceInfoCollector extends SdkVersionReporter {

    /**
     * Fills the shared static versionInfo in place and returns that same object, so each call
     * overwrites values earlier callers received.
     */
    public LoginInfo collectDeviceInfo(IServiceKeeperMaster master ,Context context, URSConfig config) {
        SdkVersionReporter.versionInfo.setSessionId(context.getPackageName());
        SdkVersionReporter.versionInfo.setCallbackUrl(DeviceUtil.getScreenSize(context));
        //运营商名称
        String simOperator = config.getSimOperatorName();
        // A configured operator name wins; only null falls back to the device lookup, so an empty
        // string is kept.
        if (simOperator == null) {
            simOperator = DeviceUtil.getSimOperatorName(context);
        }
        SdkVersionReporter.versionInfo.setErrorMsg(simOperator);
        SdkVersionReporter.versionInfo.setEnabled(EmulatorDetector.isEmulator());
        SdkVersionReporter.versionInfo.setToken("private");
        SdkVersionReporter.versionInfo.setIp("private");
        SdkVersionReporter.versionInfo.setUserAgent("private");
        SdkVersionReporter.versionInfo.setChannel(DeviceUtil.getSdkVersion());
        SdkVersionReporter.versionInfo.setDeviceModel(DeviceUtil.getBluetoothName());
        SdkVersionReporter.versionInfo.setRegion(Build.MODEL);
        //应用版本名称
        SdkVersionReporter.versionInfo.setAppId(DeviceUtil.getAppVersionName(context));
        //应用版本号
        SdkVersionReporter.versionInfo.setStartTime(DeviceUtil.getAppVersionCode(context));
        //uniqueId
        String uniqueId = PreferenceStore.getString(master, context, SpKey.DEVICE_ID);
        SdkVersionReporter.versionInfo.setNonce(uniqueId);
        //设备标识
        String pUniqueId = config.getpUniqueId();
        // Same precedence: a non-null configured pUniqueId skips the privacy-level based device
        // lookup.
        if (pUniqueId == null) {
            pUniqueId = DeviceUtil.getDeviceId(context, config.getPrivacyLevel());
        }
        SdkVersionReporter.versionInfo.setTicket(pUniqueId);
        return SdkVersionReporter.versionInfo;
    }
}
