/*
 * Wraps the vivo push SDK: it checks whether the device supports vivo push, registers, and removes
 * the registration. registerPush first initializes the SDK with the privacy statement marked as
 * agreed, then turns push on. When the resulting state is 0, it asks for the registration ID,
 * stores it through PushManager under "vivo", and broadcasts it to the app's own package. The SDK
 * callbacks use the Context kept in the static myCtx, which each registerPush call overwrites.
 * unregisterPush asks the SDK to delete the regid and only logs the result.
 */
package com.netease.inner.pushclient.vivo;

import android.content.Context;
import android.content.Intent;

import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.inner.pushclient.PushManager;
import com.netease.ntunisdk.base.PatchPlaceholder;
import com.netease.push.utils.PushLog;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    /**
     * onStateChanged compares the state it receives with this value to decide whether registration
     * succeeded.
     */
    public static final int SUCCESS_CODE_RESULT = 0;

    private static final String TAG = "NGPush_Vivo" + PushClient.class.getSimpleName();

    public PushClient() {
        PushLog.i(TAG, "PushClient constructed");
    }

    /**
     * 广播获取到的 regid
     */
    private static void broadcastRegid(Context context, String _regid) {
        // The regid goes in the "devid" extra of a broadcast limited to this package and guarded
        // by the same ".permission.ngpush" permission that MessageReceiver uses.
        Intent it = PushClientReceiver.createNewIDIntent();
        it.putExtra("devid", _regid);
        it.setPackage(context.getPackageName());
        PushLog.d(TAG, "broadcast regid:" + _regid);
        context.sendBroadcast(it, context.getPackageName() + ".permission.ngpush");
    }

    /**
     * 检查 VIVO Push 是否可用
     */
    public static boolean checkSupportVIVOPush(Context ctx) {
        // The answer comes straight from the SDK's isSupport; this method adds only a log line.
        boolean isSupport = com.vivo.push.PushClient.getInstance(ctx).isSupport();
        if (isSupport) {
            PushLog.i(TAG, "This phone is SupportVivoPush:" + isSupport);
        } else {
            PushLog.i(TAG, "This phone is SupportVivoPush:" + isSupport);
        }
        return isSupport;
    }

    /**
     * registerPush writes this shared context, and the asynchronous registration callbacks read it
     * later, so a newer registerPush call changes the context those callbacks use.
     */
    private static Context myCtx;

    public static void registerPush(final Context context) {
        try {
            myCtx = context;
            PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
            // The SDK is initialized with the config before turnOnPush is called on the same
            // instance.
            com.vivo.push.PushClient.getInstance(context).initialize(config);

            PushLog.d(TAG, "turnOnPush");
            com.vivo.push.PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    PushLog.d(TAG, "vivo push register result: " + state);
                    // The regid is fetched only for state 0; any other state is only logged, so
                    // nothing is stored or broadcast.
                    if (state == SUCCESS_CODE_RESULT) {
                        com.vivo.push.PushClient.getInstance(myCtx).getRegId(new IPushQueryActionListener() {
                            @Override
                            public void onSuccess(String regId) {
                                PushLog.d(TAG, "vivo RegId=" + regId);
                                // The regid is stored first and broadcast afterwards, both with
                                // the context saved at registration time.
                                PushManager.getInstance().setRegistrationID(myCtx, "vivo", regId);
                                PushClient.broadcastRegid(myCtx, regId);
                            }

                            @Override
                            public void onFail(Integer integer) {
                                // On failure the code only logs the error code; it stores no
                                // regid, sends no broadcast and does not retry.
                                PushLog.d(TAG, "getRegId failed -> integer" + integer);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from initialize or turnOnPush are logged at info level and swallowed, so
            // the caller is never told that registration failed.
            PushLog.i(TAG, "Vivo init exception:" + e.getMessage());
        }
    }

    public static void unregisterPush(Context ctx) {
        try {
            PushLog.i(TAG, "unregisterPush -> ctx:" + ctx);
            // Only the SDK's delete request happens here; the stored registration ID is left
            // untouched and the callback just logs the state.
            com.vivo.push.PushClient.getInstance(ctx).deleteRegid(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    PushLog.i(TAG, "unregisterPush -> state:" + state);
                }
            });
        } catch (Exception e) {
            PushLog.e(TAG, "unregisterPush -> e: " + e);
        }
    }


    private void patchPlaceholder() {
        PushLog.i(TAG, PatchPlaceholder.class.getSimpleName());
    }
}
