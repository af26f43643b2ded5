/*
 * Handles pass-through data messages delivered through the HeyTap compatible callback service.
 * processMessage parses the content as an intent URI and returns early when an activity can
 * resolve it; otherwise JSON-object content is routed to handleSptMsg and text beginning with
 * "command" to handleCustomerMsg, and anything else is logged. handleSptMsg packs the raw JSON
 * into a NotifyMessageImpl, serializes it, and broadcasts it as a notification-click intent scoped
 * to the app's package and its ngpush permission. Exceptions are caught inside processMessage so
 * the service callback does not fail.
 */
package com.netease.inner.pushclient.oppo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.push.utils.NotifyMessageImpl;
import com.netease.push.utils.PushLog;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收透传消息
 */
public class MessageReceiver extends CompatibleDataMessageCallbackService {

    /**
     * Resolves to "NGPush_OPPO_MessageReceiver".
     */
    private static final String TAG = "NGPush_OPPO_" + MessageReceiver.class.getSimpleName();
    private String mRegId;
    public static final int SUCCESS_CODE = 0;

    /**
     * Builds the new-ID intent with the ID in "devid" and delivers it only inside this package to
     * receivers holding "<package>.permission.ngpush".
     */
    private void broadcastRegid(Context context, String s){
        Intent i = PushClientReceiver.createNewIDIntent();
        i.putExtra("devid", s);
        i.setPackage(context.getPackageName());
        PushLog.d(TAG, "broadcast regid:" + s);
        context.sendBroadcast(i, context.getPackageName() + ".permission.ngpush");
    }

    /**
     * Precondition: cmd must be a JSON object, or the constructor throws JSONException to the
     * caller. The broadcast carries cmd itself, twice, as both content and original message.
     */
    private static void handleSptMsg(Context context, String cmd) throws JSONException{
        PushLog.d(TAG,"handleSptMsg:"+cmd);
        JSONObject js = new JSONObject(cmd);
        // Missing keys yield "" from optString and null from optJSONObject rather than an
        // exception.
        String actionUrl = js.optString("actionUrl");
        String actionActivity = js.optString("actionActivity");
        String imgUrl = js.optString("logoUrl");
        String title = js.optString("title");
        String content = js.optString("content");
        JSONObject actionParams = js.optJSONObject("actionParams");

        // The background check only selects the test-mode log text; it does not stop or delay the
        // broadcast.
        if(isApplicationInBackground(context)) {
            TestModeUtil.addLogString("应用在后台，暂时不处理透传消息");
        } else {
            TestModeUtil.addLogString("应用在前台，打开透传消息指定的网页");
        }

        NotifyMessageImpl vmn = new NotifyMessageImpl(
                "",//String msgId,
                "",//String tag,
                cmd,//String content,
                0,//int show_form,
                "",//String iconUrl,
                "",//String sound,
                "oppo",//String sub_type,
                cmd //String orig_msg
        );
        // A serialization failure is logged and the method returns before any intent is built.
        String data;
        try {
            data = vmn.writeToJsonString();
        } catch (Exception e) {
            PushLog.e(TAG, "writeToJsonString exception:" + e);
            e.printStackTrace();
            return;
        }

        // The serialized JSON is sent under the "message" extra of the channel notification-click
        // intent.
        Intent i = PushClientReceiver.createChannelNotiClick();
        i.setPackage(context.getPackageName());
        i.putExtra("message", data);
        PushLog.d(TAG,"getNotifyMessageFromIntent, sendBroadcast");
        context.sendBroadcast(i, context.getPackageName() + ".permission.ngpush");
    }

    /**
     * True only if the first running task's top activity is from a different package; no tasks, or
     * a null top activity, yields false.
     */
    public static boolean isApplicationInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && !taskList.isEmpty()) {
            ComponentName topActivity = taskList.get(0).topActivity;
            if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses into a JSONObject and reports success; arrays, plain text and null all return false
     * after printing the exception.
     */
    private static boolean isJson(String cmd){
        try {
            new JSONObject(cmd);
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * A null intent returns false at once; otherwise the result is whether queryIntentActivities
     * with MATCH_DEFAULT_ONLY finds at least one activity.
     */
    private static boolean isSupportByIntent(Context context, Intent intent){
        if(intent == null){
            return false;
        }
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(infos != null && infos.size() > 0){
            return true;
        }
        return false;
    }

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        PushLog.d(TAG, "透传消息处理:" + dataMessage.toString());
        super.processMessage(context.getApplicationContext(), dataMessage);

        // Left null if parseUri throws URISyntaxException, which sends the content on to the text
        // checks below.
        Intent intent = null;
        String command = dataMessage.getContent();
        
        try {
            intent = Intent.parseUri(command, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        try {
            // If an activity can handle the parsed intent, the method returns without broadcasting
            // or launching anything.
            if(isSupportByIntent(context, intent)){
                return;
            }
            // Order of checks: JSON first, then the "command" prefix. "{\"title\":\"t\"}" goes to
            // handleSptMsg, "command:x" to handleCustomerMsg, and "hello" is only logged as
            // unknown.
            if(isJson(command)){
                PushLog.d(TAG,"json command:"+command);
                handleSptMsg(context, command);
            }else if(command.startsWith("command")){
                PushLog.d(TAG,"run command:"+command);
                handleCustomerMsg(context, command);
            }else{
                PushLog.d(TAG,"unknow command:"+command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleCustomerMsg(Context context, String command) {
        return;
    }
}
