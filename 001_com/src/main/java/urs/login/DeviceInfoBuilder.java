package urs.login;

import android.content.Context;
import android.os.Build;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.URSConfig;

class DeviceInfoBuilder extends SdkVersionReporter {

    /**
     * Fills the inherited versionInfo in place and returns that same object, so each call
     * overwrites it. Go by the values, not the setter names: setRegion gets Build.MODEL and
     * setStartTime gets the app version code.
     */
    public LoginInfo buildDeviceInfo(
            IServiceKeeperMaster master,
            Context context,
            URSConfig config) {
        versionInfo.setSessionId(context.getPackageName());
        versionInfo.setCallbackUrl("private");
        versionInfo.setErrorMsg("private");
        versionInfo.setToken("private");
        versionInfo.setIp("private");
        versionInfo.setUserAgent("private");
        versionInfo.setChannel(DeviceUtil.getSdkVersion());
        versionInfo.setDeviceModel(DeviceUtil.getBluetoothName());
        versionInfo.setRegion(Build.MODEL);
        versionInfo.setAppId(DeviceUtil.getAppVersionName(context));
        versionInfo.setStartTime(DeviceUtil.getAppVersionCode(context));
        String nonce = PreferenceStore.getString(master, context, SpKey.DEVICE_ID);
        versionInfo.setNonce(nonce);
        // ticket
        String ticket = config.getpUniqueId();
        // pUniqueId from config wins. The device id, which depends on the privacy level, is used
        // only when pUniqueId is null; an empty string is kept as is.
        if (ticket == null) {
            ticket = DeviceUtil.getDeviceId(context, config.getPrivacyLevel());
        }
        versionInfo.setTicket(ticket);
        return versionInfo;
    }
}
