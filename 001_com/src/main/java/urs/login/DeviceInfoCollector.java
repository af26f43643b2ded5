/*
 * Gathers device, app and carrier details into the shared static deviceInfo held by
 * SdkVersionReporter. It prefers the carrier name and unique id from URSConfig when they are set,
 * and otherwise reads them through DeviceUtil. The stored device id comes from PreferenceStore,
 * read through the service keeper master.
 */
package urs.login;

import android.content.Context;
import android.os.Build;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.URSConfig;

class DeviceInfoCollector extends SdkVersionReporter {

    /**
     * Fills the shared static deviceInfo in place and returns that same object, so each call
     * overwrites values earlier callers received.
     */
    public DeviceInfo collectDeviceInfo(IServiceKeeperMaster master ,Context context, URSConfig config) {
        SdkVersionReporter.deviceInfo.setPackageName(context.getPackageName());
        SdkVersionReporter.deviceInfo.setResolution(DeviceUtil.getScreenSize(context));
        //运营商名称
        String simOperator = config.getSimOperatorName();
        // A carrier name from the config wins, and the SIM operator is queried only when the
        // config leaves it null.
        if (simOperator == null) {
            simOperator = DeviceUtil.getSimOperatorName(context);
        }
        SdkVersionReporter.deviceInfo.setCarrier(simOperator);
        SdkVersionReporter.deviceInfo.setEmulator(EmulatorDetector.isEmulator());
        // IMEI, MAC address and Android ID are always set to the fixed string "private" and are
        // never read from the device.
        SdkVersionReporter.deviceInfo.setImei("private");
        SdkVersionReporter.deviceInfo.setMacAddress("private");
        SdkVersionReporter.deviceInfo.setAndroidId("private");
        SdkVersionReporter.deviceInfo.setSystemVersion(DeviceUtil.getSdkVersion());
        SdkVersionReporter.deviceInfo.setBluetoothName(DeviceUtil.getBluetoothName());
        SdkVersionReporter.deviceInfo.setModel(Build.MODEL);
        //应用版本名称
        SdkVersionReporter.deviceInfo.setAppVersionName(DeviceUtil.getAppVersionName(context));
        //应用版本号
        SdkVersionReporter.deviceInfo.setAppVersionCode(DeviceUtil.getAppVersionCode(context));
        //uniqueId
        String uniqueId = PreferenceStore.getString(master, context, SpKey.DEVICE_ID);
        // This value comes from the SpKey.DEVICE_ID preference, not from the device hardware, and
        // it is kept separate from uniqueId below.
        SdkVersionReporter.deviceInfo.setDeviceId(uniqueId);
        //设备标识
        String pUniqueId = config.getpUniqueId();
        // A configured pUniqueId takes precedence, and only a null one makes the id come from the
        // device under the configured privacy level.
        if (pUniqueId == null) {
            pUniqueId = DeviceUtil.getDeviceId(context, config.getPrivacyLevel());
        }
        SdkVersionReporter.deviceInfo.setUniqueId(pUniqueId);
        return SdkVersionReporter.deviceInfo;
    }
}
