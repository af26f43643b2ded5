/*
 * Supplies a device id asynchronously through a callback, or synchronously from cache.
 */
package urs.login;

import com.netease.urs.export.URSCallback;

/**
 * Description: 提供deviceId.
 */
public interface DeviceIdProvider {

    void getDeviceId(URSCallback<String> callback);

    String getDeviceIdFromCache();

}
