/*
 * Throttles a ping request per URL. ping compares the last successful request time stored in
 * SettingData against an interval, and only when that interval has passed does sendPing build the
 * device parameters and send the request. The stored time is updated only in the success callback,
 * so a failed ping leaves the URL due again on the next call. Each method is first offered to
 * ThunderUtil through the static thunder hook.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.cbg.common.AppType;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.common.NgpushHelper;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ErrorInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Ping {

    public static Thunder thunder;

    /**
     * Interval in seconds: 300 when BuildCheck.isOnline() is true, otherwise 60. It is fixed once,
     * at class load.
     */
    private static int pingIntervalSeconds = BuildCheck.isOnline() ? 5 * 60 : 60;

    public static void ping(Activity activity, String url) {
        if (thunder != null) {
            Class[] clazzList = {Activity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{activity, url}, clazzList, null, thunder, true, 3128)) {
                ThunderUtil.dropVoid(new Object[]{activity, url}, clazzList, null, thunder, true, 3128);
                return;
            }
        }
        Long lastRequestTime = SettingData.getRequestTime(url);
        // A URL that was never stored is always due. With the 300-second interval, a last success
        // at 1,000,000 ms makes the next ping due from 1,300,000 ms; the conversion 300 * 1000 =
        // 300000 is done in int arithmetic.
        if (lastRequestTime == null || lastRequestTime + pingIntervalSeconds * 1000 <= System.currentTimeMillis()) {
            sendPing(activity, NgpushHelper.getDeviceToken(activity), url);
        }
    }

    /**
     * requestKey is both the request URL and the key under which the success time is saved, so
     * ping and onSuccess read and write the same entry.
     */
    private static void sendPing(Activity activity, String deviceToken, final String requestKey) {
        if (thunder != null) {
            Class[] clazzList = {Activity.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{activity, deviceToken, requestKey}, clazzList, null, thunder, true, 3129)) {
                ThunderUtil.dropVoid(new Object[]{activity, deviceToken, requestKey}, clazzList, null, thunder, true, 3129);
                return;
            }
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("act", "ping");
        paramMap.put("device_id", CbgAppUtil.getPhoneSerial(activity));
        paramMap.put("type", "3");
        paramMap.put("msg_is_ngpush", "1");
        // device_token is sent only when NgpushHelper returned a non-empty token; all other
        // parameters are always present.
        if (!TextUtils.isEmpty(deviceToken)) {
            paramMap.put("device_token", deviceToken);
        }
        paramMap.put("app_type", AppType.getInstance().getName());
        CbgHttpRequest.getUrl(requestKey, paramMap, new CbgAsyncHttpResponseHandler(activity) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] clazzList = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, clazzList, this, thunder, false, 3127)) {
                        ThunderUtil.dropVoid(new Object[]{result}, clazzList, this, thunder, false, 3127);
                        return;
                    }
                }
                SettingData.setRequestTime(requestKey, System.currentTimeMillis());
            }

            // Errors record no time, so the throttle does not hold back the next attempt.
            @Override
            public void onError(ErrorInfo error) {
            }
        });
    }
}
