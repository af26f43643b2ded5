package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.json.JSONObject;

/**
 * Stand-in for the Yidun one-click login SDK, which asks the mobile carrier for the device's own
 * number (a device and carrier service that is not here): every prefetch and one-pass request
 * fails, as on a device without a SIM card.
 */
public class QuickLogin {
    private static final String NO_CARRIER = "未检测到SIM卡，无法使用一键登录";

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin();
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    /** Whether a prefetched number is still valid: none ever is. */
    public boolean isPreLoginResultValid() {
        return false;
    }

    public void setPreCheckUrl(String url) {
    }

    public void setExtendData(JSONObject data) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError(null, NO_CARRIER);
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError(null, NO_CARRIER);
    }
}
