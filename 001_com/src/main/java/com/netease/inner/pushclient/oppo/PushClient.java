/*
 * Wraps the HeyTap push manager for device registration. checkSupportOPPOPush initialises the
 * manager and asks whether the device supports push, registerPush stores the context and registers
 * with the app ID and key, and unregisterPush cancels the registration. All results arrive in the
 * single static callback mPushCallback; a successful registration saves the ID through PushManager
 * under the "oppo" channel and broadcasts it to the app, while every other outcome is only logged
 * through showResult. Because the callback reads the static myCtx, registerPush must run before a
 * registration result can be handled.
 */
package com.netease.inner.pushclient.oppo;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.inner.pushclient.PushManager;
import com.netease.ntunisdk.base.PatchPlaceholder;
import com.netease.push.utils.PushLog;

public class PushClient {
    public static final int SUCCESS_CODE = 0;
    /**
     * Resolves to "NGPush_OPPOPushClient".
     */
    private static final String TAG = "NGPush_OPPO" + PushClient.class.getSimpleName();
    

    /**
     * Context saved by registerPush for the callback, which receives none of its own; null until
     * registerPush runs and replaced on each call.
     */
    private static Context myCtx;

    /**
     * Broadcasts the new ID under "devid" only to this package's receivers that hold
     * "<package>.permission.ngpush".
     */
    private static void broadcastRegid(Context context, String s){
        Intent i = PushClientReceiver.createNewIDIntent();
        i.putExtra("devid", s);
        i.setPackage(context.getPackageName());
        PushLog.d(TAG, "broadcast regid:" + s);
        context.sendBroadcast(i, context.getPackageName() + ".permission.ngpush");
    }

    /**
     * One shared instance receives results for both registerPush and unregisterPush.
     */
    private static ICallBackResultService mPushCallback = new ICallBackResultService() {

        @Override
        public void onRegister(int code, String regId, String appKey, String anotherId) {
            // Code 0 is success: the ID is saved through PushManager before it is broadcast. On
            // any other code, regId is logged in the msg slot.
            if(code == 0){
                showResult("注册成功", "registerId:" + regId);
                PushLog.d(TAG, "mRegId=" + regId);
                PushManager.getInstance().setRegistrationID(myCtx, "oppo", regId);
                broadcastRegid(myCtx, regId);
            }else{
                showResult("注册失败", "code=" + code + ",msg=" + regId);
            }
        }

        @Override
        public void onUnRegister(int code, String sn, String anotherId) {
            if (code == 0) {
            	showResult("注销成功", "code=" + code);
            } else {
                showResult("注销失败", "code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            // Logged as normal only when both code and status are 0; for example code 0 with
            // status 1 is logged as an error.
            if(code == 0 && status == 0){
                showResult("Push状态正常", "code=" + code + ",status=" + status);
            }else{
                showResult("Push状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            if(code == 0 && status == 0){
                showResult("通知状态正常", "code=" + code + ",status=" + status);
            }else{
                showResult("通知状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(int code, String s) {
            showResult("SetPushTime", "code=" + code + ",result:" + s);
        }

        @Override
        public void onError(int code, String message, String anotherId, String parameters) {
            showResult("Push 错误", "code=" + code + ",status=" + message);
        }
    };

    /**
     * No-op implementation of every callback, for callers that need an ICallBackResultService but
     * ignore its results.
     */
    static class SimpleICallBackResultService implements ICallBackResultService {
        
        @Override
        public  void onRegister(int code, String regId, String appKey, String anotherId) {}

        @Override
        public  void onUnRegister(int code, String anotherId, String parameters) {}

        @Override
        public  void onGetPushStatus(int code, int status) {}

        @Override
        public  void onGetNotificationStatus(int code, int status) {}

        @Override
        public  void onSetPushTime(int code, String result) {}

        @Override
        public  void onError(int code, String message, String anotherId, String parameters) {}
        
    }

    public PushClient() {
        PushLog.i(TAG, "PushClient constructed");
    }

    public static boolean checkSupportOPPOPush(Context context){
        PushLog.i(TAG, "checkSupportOPPOPush:" + context);
        // init runs before the support query so the manager is set up even if registration has not
        // happened yet.
        HeytapPushManager.init(context, true);
        boolean ret = HeytapPushManager.isSupportPush(context);
        PushLog.i(TAG, "This phone is SupportOPPOPush:" + ret);
        return ret;
    }

    public static void registerPush(Context ctx, String AppId, String appKey) {
        PushLog.i(TAG, String.format("registerPush, appid:%s, appkey:%s", AppId, appKey));
        String sdkversion = HeytapPushManager.getSDKVersionName();
        
        // Stored before register is called so onRegister has a context for saving and broadcasting
        // the ID.
        myCtx = ctx;
        PushLog.i(TAG, "AppId:" + AppId);
        PushLog.i(TAG, "appKey:" + appKey);
        try {
            PushLog.i(TAG, "初始化注册调用register接口");
            // init precedes register on every call, whether or not checkSupportOPPOPush ran
            // earlier.
            HeytapPushManager.init(ctx, true);
            HeytapPushManager.register(ctx, AppId, appKey, mPushCallback);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public static void unregisterPush(Context ctx, String AppId, String appKey) {
        try {
            PushLog.i(TAG, "unregisterPush -> AppId:" + AppId);
            PushLog.i(TAG, "unregisterPush -> appKey:" + appKey);
            // The outcome comes back through mPushCallback.onUnRegister, which only logs success
            // or failure.
            HeytapPushManager.unRegister(ctx, AppId, appKey, null, mPushCallback);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    private void patchPlaceholder() {
        PushLog.i(TAG, PatchPlaceholder.class.getSimpleName());
    }
    
    /**
     * Every callback outcome ends here as a debug line of the form "title:body".
     */
    private static void showResult(String title, String body) {
        PushLog.d(TAG, title + ":" + body);
    }
}
