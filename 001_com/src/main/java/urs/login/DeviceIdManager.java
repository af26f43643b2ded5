package urs.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.URSConfig;

/**
 * 设备号管理: the device's info, collected by the privacy level (STRICT keeps the device ids
 * private, LOOSE reads them), and the URS device id that the service gives it for that info
 * (/uns/dv/v1/dq), kept across starts.
 */
class DeviceIdManager {
    private final UrsHttpClient request;
    private final IServiceKeeperMaster master;
    private final Context context;
    private final URSConfig config;
    private DeviceInfo info;

    DeviceIdManager(UrsHttpClient request, IServiceKeeperMaster master, Context context, URSConfig config) {
        this.request = request;
        this.master = master;
        this.context = context;
        this.config = config;
    }

    synchronized DeviceInfo refreshStore() {
        if (info == null) {
            info = config.getPrivacyLevel().isLooseLevel()
                    ? new LoosePrivacyDeviceInfoCollector().collectDeviceInfo(master, context, config)
                    : new DeviceInfoBuilder().buildDeviceInfo(master, context, config);
        }
        return info;
    }

    String getDeviceIdValue() {
        return PreferenceStore.getString(master, context, SpKey.DEVICE_ID);
    }

    /** Drops the collected info; a device without a device id asks for one. */
    void fetchDeviceIdSilently() {
        synchronized (this) {
            info = null;
        }
        fetchDeviceIdIfMissing(null);
    }

    /** Once the app has its id, a device without a device id asks for one. */
    void fetchDeviceIdIfMissing(String appId) {
        if (TextUtils.isEmpty(getDeviceIdValue())) {
            fetch(null);
        }
    }

    void getDeviceId(URSCallback<String> callback) {
        String stored = getDeviceIdValue();
        if (TextUtils.isEmpty(stored)) {
            fetch(callback);
        } else if (callback != null) {
            callback.onSuccess(200, stored);
        }
    }

    private void fetch(final URSCallback<String> callback) {
        RequestBuilder builder = new RequestBuilder()
                .setHost("/uns/dv/v1/dq")
                .setAllowEmptyResponse(false)
                .putHeaderValue(DeviceDataInterceptor.deviceDataKey, refreshStore())
                .usePost();
        request.executeAsync(builder, new ResultCallback<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(int code, JsonObject result) {
                String deviceId = result.get("deviceId").getAsString();
                PreferenceStore.putString(master, context, SpKey.DEVICE_ID, deviceId);
                if (callback != null) {
                    callback.onSuccess(code, deviceId);
                }
            }

            @Override
            public void onFailure(URSException exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        });
    }
}
