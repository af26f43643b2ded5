/*
 * Gathers device and app attributes into the inherited deviceInfo object, guided by a URSConfig.
 * IMEI, MAC address and Android ID follow one chain: a non-null config value wins, otherwise the
 * value saved under its SpKey through PreferenceStore is read, and an empty result triggers a
 * fresh device lookup that is written back. When location is enabled, coordinates are filled in
 * later on the main thread, after the object has been returned.
 */
package urs.login;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

/**
 * Repeated calls overwrite fields of the same object, and a location callback from an earlier call
 * may still write coordinates into it.
 */
class LoosePrivacyDeviceInfoCollector extends SdkVersionReporter {

    /**
     * Fills the inherited deviceInfo in place and returns that same object.
     */
    public DeviceInfo collectDeviceInfo(IServiceKeeperMaster master, Context context, URSConfig serviceOption) {
        // 包名
        deviceInfo.setPackageName(context.getPackageName());
        // 分辨率
        deviceInfo.setResolution(DeviceUtil.getScreenSize(context));
        // 优先使用配置值，否则现场获取
        String carrier = serviceOption.getSimOperatorName();
        // Carrier only has a null check on the config value and is never cached, so it is looked
        // up again on every call when not configured.
        if (carrier == null) {
            carrier = DeviceUtil.getSimOperatorName(context);
        }
        // 运营商信息
        deviceInfo.setCarrier(carrier);
        // 是否是模拟器
        deviceInfo.setEmulator(EmulatorDetector.isEmulator());
        // IMEI
        String imei = serviceOption.getImei();
        // A non-null config IMEI, even an empty string, skips the preference read; the emptiness
        // check below then sends an empty one to the device lookup.
        if (imei == null) {
            imei = PreferenceStore.getString(master, context, SpKey.IMEI);
        }
        // Null or empty from both sources means a device query whose result is saved even if it is
        // itself empty, so the next call queries again. E.g. config null and preference "" lead to
        // getImei and a write-back.
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getImei(context);
            PreferenceStore.putString(master, context, SpKey.IMEI, imei);
        }
        deviceInfo.setImei(imei);
        // MAC地址
        String macAddress = serviceOption.getMacAddress();
        if (macAddress == null) {
            macAddress = PreferenceStore.getString(master, context, SpKey.MAC_ADDRESS);
        }
        // Same chain as the IMEI: config, then preference, then a device lookup stored back.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceUtil.getMacAddress(context);
            PreferenceStore.putString(master, context, SpKey.MAC_ADDRESS, macAddress);
        }
        deviceInfo.setMacAddress(macAddress);
        // Android ID
        String androidId = serviceOption.getAndroidId();
        if (androidId == null) {
            androidId = PreferenceStore.getString(master, context, SpKey.ANDROID_ID);
        }
        // Same chain again for the Android ID.
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtil.getAndroidId(context);
            PreferenceStore.putString(master, context, SpKey.ANDROID_ID, androidId);
        }
        deviceInfo.setAndroidId(androidId);
        // SDK版本号
        deviceInfo.setSystemVersion(DeviceUtil.getSdkVersion());
        deviceInfo.setBluetoothName(DeviceUtil.getBluetoothName());
        // 设备型号
        deviceInfo.setModel(android.os.Build.MODEL);
        // App 版本名称
        deviceInfo.setAppVersionName(DeviceUtil.getAppVersionName(context));
        // App 版本号
        deviceInfo.setAppVersionCode(DeviceUtil.getAppVersionCode(context));
        // 设备ID
        String deviceId = PreferenceStore.getString(master, context, SpKey.DEVICE_ID);
        // Device ID is only read from preferences with no fallback, so it is whatever the store
        // returns.
        deviceInfo.setDeviceId(deviceId);
        // 唯一标识
        String pUniqueId = serviceOption.getpUniqueId();
        // A null config unique id falls back to DeviceUtil with the configured privacy level; that
        // result is not cached.
        if (pUniqueId == null) {
            pUniqueId = DeviceUtil.getDeviceId(context, serviceOption.getPrivacyLevel());
        }
        deviceInfo.setUniqueId(pUniqueId);
        // 是否开放采集位置信息
        if (serviceOption.isEnableLocation()) {
            // The request is posted to the main looper, so this method returns before any
            // coordinates are set; a caller reading latitude right away sees earlier values.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 请求位置信息
                    DeviceUtil.requestLocation(AbstractSDKInstance.APPLICATION_CONTEXT, new DeviceUtil.LocationCallback() {
                        @Override
                        public void onLocation(Location location) {
                            LogcatUtils.i("LoosePrivacyLevelDeviceCollector : onLocationChanged");
                            // Null locations are skipped and setter exceptions swallowed, leaving
                            // the previous coordinates in place.
                            if (location != null) {
                                try {
                                    deviceInfo.setLatitude(location.getLatitude());
                                    deviceInfo.setLongitude(location.getLongitude());
                                }catch (Exception ignored){

                                }
                            }
                        }
                    });
                }
            });
        }
        return deviceInfo;
    }
}
