/*
 * Receives pass-through data messages from the HeyTap push service and forwards usable ones to the
 * app's own push receiver. processMessage first tries the content as an intent URI and stops if
 * any activity can handle it. Otherwise a JSON-object payload goes to handleSptMsg, which wraps
 * the raw text in a NotifyMessageImpl, serializes it and broadcasts it as a channel
 * notification-click intent, while text starting with "command" goes to handleCustomerMsg. Each
 * broadcast names the app's own package and requires the package's ngpush permission; the helpers
 * keep no state between messages.
 */
package com.netease.inner.pushclient.oppo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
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
public class AppPushMessageService extends DataMessageCallbackService {

    /**
     * Resolves to "NGPush_OPPO_AppPushMessageService".
     */
    private static final String TAG = "NGPush_OPPO_" + AppPushMessageService.class.getSimpleName();

    /**
     * Sends PushClientReceiver's new-ID intent with the ID under "devid". setPackage keeps the
     * broadcast inside this app, and the permission argument limits delivery to receivers holding
     * "<package>.permission.ngpush".
     */
    private void broadcastRegid(Context context, String s){
        Intent i = PushClientReceiver.createNewIDIntent();
        i.putExtra("devid", s);
        i.setPackage(context.getPackageName());
        PushLog.d(TAG, "broadcast regid:" + s);
        context.sendBroadcast(i, context.getPackageName() + ".permission.ngpush");
    }

    /**
     * Throws JSONException when cmd is not a JSON object; processMessage calls it only after
     * isJson has accepted the same text. The whole original payload, not the extracted fields, is
     * what goes into the broadcast.
     */
    private static void handleSptMsg(Context context, String cmd) throws JSONException{
        PushLog.d(TAG,"handleSptMsg:"+cmd);
        JSONObject js = new JSONObject(cmd);
        // optString gives an empty string and optJSONObject gives null for absent keys, so missing
        // fields do not throw here.
        String actionUrl = js.optString("actionUrl");
        String actionActivity = js.optString("actionActivity");
        String imgUrl = js.optString("logoUrl");
        String title = js.optString("title");
        String content = js.optString("content");
        JSONObject actionParams = js.optJSONObject("actionParams");

        // The foreground check only chooses which test-mode log line is recorded; the broadcast
        // below is sent in both cases.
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
        // If serialization throws, the method logs and returns, so no broadcast goes out for that
        // message.
        String data;
        try {
            data = vmn.writeToJsonString();
        } catch (Exception e) {
            PushLog.e(TAG, "writeToJsonString exception:" + e);
            e.printStackTrace();
            return;
        }

        // The serialized message travels under the "message" extra, with the same package and
        // permission restriction as the ID broadcast.
        Intent i = PushClientReceiver.createChannelNotiClick();
        i.setPackage(context.getPackageName());
        i.putExtra("message", data);
        PushLog.d(TAG,"getNotifyMessageFromIntent, sendBroadcast");
        context.sendBroadcast(i, context.getPackageName() + ".permission.ngpush");
    }

    /**
     * Returns true only when the top running task belongs to another package; a null or empty task
     * list, or a null top activity, counts as foreground and returns false.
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
     * Accepts only text that parses as a JSON object: "{\"a\":1}" passes, while an array such as
     * "[1,2]" or plain text fails and its exception is printed.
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
     * True when at least one activity matches under MATCH_DEFAULT_ONLY; a null intent, left by a
     * failed URI parse, gives false.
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
        super.processMessage(context, dataMessage);
        PushLog.d(TAG, "透传消息处理:" + dataMessage.toString());
        super.processMessage(context.getApplicationContext(), dataMessage);

        // Stays null when the content is not a valid intent URI, which makes isSupportByIntent
        // return false and lets the text checks run.
        Intent intent = null;
        String command = dataMessage.getContent();
        try {
            intent = Intent.parseUri(command, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        try {
            // Content that resolves to an activity ends processing here; nothing is launched or
            // broadcast for it.
            if(isSupportByIntent(context, intent)){
                return;
            }
            // JSON is tested before the "command" prefix. For example "command:x" is not JSON and
            // goes to handleCustomerMsg, while "[1,2]" matches neither and is only logged.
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
