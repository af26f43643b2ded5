/*
 * Starts the push client and exposes its device id. startService initialises PushManager with the
 * application context and a shared callback. When initialisation succeeds, the callback sets the
 * push mode and starts the push service; when it fails, the reason is only logged. getDeviceToken
 * simply returns PushManager.getDevId. Each method may instead be routed through ThunderUtil when
 * its static thunder field is set.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.util.Log;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CrashHandlerUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.pushclient.PushManager;

public class NgpushHelper {

    public static String getDeviceToken(Context context) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 1575)) {
                return (String) ThunderUtil.drop(new Object[]{context}, clsArr, null, thunder, true, 1575);
            }
        }
        return PushManager.getDevId();
    }

    public static void startService(Context context) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 1576)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, thunder, true, 1576);
                return;
            }
        }
        try {
            // Passing the application context means the push client does not keep the caller's
            // context. An exception from init is printed and uploaded, and the method still goes
            // on to the log line.
            PushManager.init(context.getApplicationContext(), pushCallback);
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandlerUtil.uploadCatchedException(e);
        }
        // Logs whatever device id is available right after init. The id is wrapped in start: and
        // :end markers, so an empty id still shows up in the log.
        Log.d("ngpush_devid", "start:" + PushManager.getDevId() + ":end");
    }

    /**
     * A single callback object is shared by every startService call.
     */
    private static PushManager.PushManagerCallback pushCallback = new PushManager.PushManagerCallback() {
        public static Thunder thunder;

        @Override
        public void onInitSuccess() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1573)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1573);
                    return;
                }
            }
            try {
                // An exception from either call is printed and uploaded, not rethrown.
                PushManager.setNiepushMode(1);
                PushManager.startService();
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandlerUtil.uploadCatchedException(e);
            }
        }

        @Override
        public void onInitFailed(String reason) {
            if (thunder != null) {
                Class[] clsArr = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{reason}, clsArr, this, thunder, false, 1574)) {
                    ThunderUtil.dropVoid(new Object[]{reason}, clsArr, this, thunder, false, 1574);
                    return;
                }
            }
            LogHelper.d("ngpush_devid", "onInitFailed:" + reason);
        }
    };

    public static Thunder thunder;
}
