/*
 * Contract for the device module: a device ID provider that also exposes device info and triggers
 * device ID fetches.
 */
package urs.login;

import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;

public interface SdkModuleApi extends SDKModule<URSConfig>, DeviceIdProvider {

    DeviceInfo getDeviceInfo();

    void fetchDeviceIdIfMissing(String appId);

    void fetchDeviceIdSilently();

}
