/*
 * Fills the device description inherited from SdkVersionReporter with the app package and version,
 * SDK level, Bluetooth name, model, a stored device id and a unique id, and puts the fixed text
 * "private" in place of hardware identifiers.
 */
package urs.login;

import android.content.Context;
import android.os.Build;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.URSConfig;

class DeviceInfoBuilder extends SdkVersionReporter {

    /**
     * Fills the inherited deviceInfo in place and returns that same object, so each call
     * overwrites it.
     */
    public DeviceInfo buildDeviceInfo(
            IServiceKeeperMaster master,
            Context context,
            URSConfig config) {
        deviceInfo.setPackageName(context.getPackageName());
        // Resolution, carrier, IMEI, MAC and Android id are not collected; each gets the same
        // placeholder.
        deviceInfo.setResolution("private");
        deviceInfo.setCarrier("private");
        deviceInfo.setImei("private");
        deviceInfo.setMacAddress("private");
        deviceInfo.setAndroidId("private");
        deviceInfo.setSystemVersion(DeviceUtil.getSdkVersion());
        deviceInfo.setBluetoothName(DeviceUtil.getBluetoothName());
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setAppVersionName(DeviceUtil.getAppVersionName(context));
        deviceInfo.setAppVersionCode(DeviceUtil.getAppVersionCode(context));
        // The device id is read from preferences under SpKey.DEVICE_ID, not from hardware.
        String deviceId = PreferenceStore.getString(master, context, SpKey.DEVICE_ID);
        deviceInfo.setDeviceId(deviceId);
        // uniqueId
        String uniqueId = config.getpUniqueId();
        // A unique id supplied in the config wins. Only a null value makes DeviceUtil derive one
        // from the configured privacy level, so an empty string is passed through unchanged.
        if (uniqueId == null) {
            uniqueId = DeviceUtil.getDeviceId(context, config.getPrivacyLevel());
        }
        deviceInfo.setUniqueId(uniqueId);
        return deviceInfo;
    }
}
