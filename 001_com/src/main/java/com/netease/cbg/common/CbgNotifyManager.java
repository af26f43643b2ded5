/*
 * Turns push payloads into system notifications and routes notification taps to screens. A tap
 * enters through onNotificationClick, which dispatches on the JSON "type". Broadcasts go to
 * onBroadcastClick, which routes on broadcast_type. User messages go to onUserMessageClick, which
 * either brings the app forward or, for message-detail payloads, runs notifyUserMsg to open the
 * detail page or hand off to another product. Target screens are started with LoadingActivity
 * beneath them, and posted notifications draw their ids from one static counter.
 */
package com.netease.cbg.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.netease.cbg.R;
import com.netease.cbg.activities.AdvertiseWebviewActivity;
import com.netease.cbg.activities.CbgAdvertiseGameDetailActivity;
import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.activities.MessageDetailActivity;
import com.netease.cbg.activities.NotificationHandlerActivity2;
import com.netease.cbg.activities.NotifyMessageActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.ClientSetting;

import org.json.JSONObject;

public class CbgNotifyManager {
    public static final String KEY_TYPE = "type";
    public static final String KEY_USER_MSG_TYPE = "user_msg_type";
    public static final int MSG_TYPE_BROADCAST = 1; // 广播消息
    public static final int MSG_TYPE_USER = 2; // 用户特定消息
    public static final int USER_MSG_DO_NOTHIING = 1; // 用户消息 不用处理
    public static final int USER_MSG_TYPE_OPEN_MESSAGE_DETAIL = 5; // 用户消息 打开消息详情页面
    /**
     * This is the id for the next posted notification. Because it is static, it restarts at 1
     * whenever the process starts, so ids are distinct only within one process lifetime.
     */
    private static int notificationId = 1;
    /**
     * It is null by default, and while null every method runs its own body. When set, each method
     * passes its arguments, their types and its own fixed integer to ThunderUtil.canDrop. If that
     * returns true, the method returns ThunderUtil's result instead of running the rest of its
     * body.
     */
    public static Thunder thunder;

    /**
     * Acts only when the payload's "urs" matches the logged-in account. A missing user_msg_type
     * defaults to USER_MSG_DO_NOTHIING and, like any type other than 5, only posts a notification
     * that opens the launcher. Type 5 opens the message detail when "product" equals the current
     * product's identifier, and otherwise hands the product name to NotificationHandlerActivity2.
     */
    public static void notifyUserMsg(Context context, String title, String content, JSONObject json) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, content, json}, cs, null, thunder, true, 1337)) {
                ThunderUtil.dropVoid(new Object[]{context, title, content, json}, cs, null, thunder, true, 1337);
                return;
            }
        }
        if (!isMessageForCurrentUser(json)) {
            return;
        }
        // Example: for {"urs":"u","user_msg_type":5,"product":"p"}, with login urs "u" and current
        // product "p", this reaches gotoMessageDetail. With "product":"q" it reaches
        // gotoProductActivity instead.
        int userMsgType = json.optInt(KEY_USER_MSG_TYPE, USER_MSG_DO_NOTHIING);
        if (userMsgType != USER_MSG_TYPE_OPEN_MESSAGE_DETAIL) {
            notifyWithLauncher(context, title, content);
        } else {
            String productName = json.optString("product");
            if (TextUtils.equals(productName, ProductFactory.getCurrent().getIdentifier())) {
                gotoMessageDetail(context, json);
            } else {
                gotoProductActivity(context, productName);
            }
        }
    }

    /**
     * Returns false when nobody is logged in or the login urs is empty, and true only when the
     * payload's "urs" equals the login urs. A payload without "urs" yields an empty string from
     * optString, which never equals a non-empty login urs, so it is rejected.
     */
    private static boolean isMessageForCurrentUser(JSONObject json) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, cs, null, thunder, true, 1338)) {
                return (Boolean) ThunderUtil.drop(new Object[]{json}, cs, null, thunder, true, 1338);
            }
        }
        LoginInformation.getInstance();
        if (!LoginInformation.checkIsLogin()) {
            return false;
        }
        String payloadUrs = LoginInformation.getLoginUrs();
        String urs = json.optString("urs");
        if (TextUtils.isEmpty(payloadUrs)) {
            return false;
        }
        if (TextUtils.equals(payloadUrs, urs)) {
            return true;
        }
        return false;
    }

    private static void gotoProductActivity(Context context, String productName) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, productName}, cs, null, thunder, true, 1339)) {
                ThunderUtil.dropVoid(new Object[]{context, productName}, cs, null, thunder, true, 1339);
                return;
            }
        }
        // The extra keys key_product and key_command here must match the keys
        // NotificationHandlerActivity2 reads.
        Intent intent = new Intent(context, NotificationHandlerActivity2.class);
        intent.putExtra("key_product", productName);
        intent.putExtra("key_command", 1);
        gotoActivityWitchBackHome(context, intent);
    }

    private static void gotoMessageDetail(Context context, JSONObject json) {
        if (thunder != null) {
            Class[] cs = {Context.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, json}, cs, null, thunder, true, 1340)) {
                ThunderUtil.dropVoid(new Object[]{context, json}, cs, null, thunder, true, 1340);
                return;
            }
        }
        // A missing serverid becomes 0 and a missing msgid becomes an empty string, and both are
        // still passed to MessageDetailActivity.
        int serverId = json.optInt("serverid");
        String msgId = json.optString("msgid");
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("key_server_id", serverId);
        intent.putExtra("key_msg_id", msgId);
        gotoActivityWitchBackHome(context, intent);
    }

    /**
     * Any type other than 5 only brings the app to the front. Type 5 goes through notifyUserMsg,
     * so the urs check still applies and a message for another account does nothing on tap.
     */
    public static void onUserMessageClick(Context context, String title, String content, JSONObject json) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, content, json}, cs, null, thunder, true, 1341)) {
                ThunderUtil.dropVoid(new Object[]{context, title, content, json}, cs, null, thunder, true, 1341);
                return;
            }
        }
        int userMsgType = json.optInt(KEY_USER_MSG_TYPE, USER_MSG_DO_NOTHIING);
        if (userMsgType != USER_MSG_TYPE_OPEN_MESSAGE_DETAIL) {
            gotoHome(context);
        } else {
            notifyUserMsg(context, title, content, json);
        }
    }

    /**
     * Dispatches on broadcast_type, which defaults to 1 (home). 2 opens the url in
     * AdvertiseWebviewActivity with the title. 3 hands the url to an external viewer. 4 opens
     * CbgAdvertiseGameDetailActivity with the url as game_json_data_url. 5 opens
     * NotifyMessageActivity with title, product and detail. Any other value starts nothing.
     */
    public static void onBroadcastClick(Context context, String title, JSONObject json) {

        if (thunder != null) {
            Class[] cs = {Context.class, String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, json}, cs, null, thunder, true, 1342)) {
                ThunderUtil.dropVoid(new Object[]{context, title, json}, cs, null, thunder, true, 1342);
                return;
            }
        }
        int broadcastType = json.optInt("broadcast_type", 1);
        if (broadcastType == 1) {
            gotoHome(context);
        } else if (broadcastType == 2) {
            Intent intent = new Intent(context, AdvertiseWebviewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", json.optString("url"));
            gotoActivityWitchBackHome(context, intent);
        } else if (broadcastType == 3) {
            // Unlike the other branches, this leaves the app rather than stacking a screen over
            // LoadingActivity. An empty url is dropped inside openUrl.
            openUrl(context, json.optString("url"));
        } else if (broadcastType == 4) {
            Intent intent = new Intent(context, CbgAdvertiseGameDetailActivity.class);
            intent.putExtra("game_json_data_url", json.optString("url"));
            gotoActivityWitchBackHome(context, intent);
        } else if(broadcastType == 5) {
            Intent intent = new Intent(context, NotifyMessageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            // The null fallback makes a missing product arrive as null rather than an empty
            // string, unlike the other optString reads in this class.
            bundle.putString("product", json.optString("product", null));
            bundle.putString("message_detail", json.optString("detail"));
            intent.putExtras(bundle);
            gotoActivityWitchBackHome(context, intent);
        }
    }

    /**
     * Posts a notification whose tap starts LoadingActivity and then the given intent, so the
     * target screen opens with LoadingActivity beneath it. addFlags changes the caller's intent in
     * place.
     */
    public static void notifyWithBackHome(Context context, String title, String content, Intent intent) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, String.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, content, intent}, cs, null, thunder, true, 1343)) {
                ThunderUtil.dropVoid(new Object[]{context, title, content, intent}, cs, null, thunder, true, 1343);
                return;
            }
        }
        // CLEAR_TOP finishes activities above an existing instance of the target in its task
        // instead of stacking a duplicate. NEW_TASK allows the start from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK
        );

        Intent intentMain = new Intent(Intent.ACTION_MAIN);
        intentMain.addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, LoadingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        // With request code 0 and FLAG_UPDATE_CURRENT, an earlier PendingIntent whose intents
        // match by action, component, categories and data is reused. Its extras are replaced by
        // these, which also changes what earlier notifications holding it will open.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{intentMain, intent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(context, title, content, pendingIntent);
    }

    /**
     * Used for user messages that need no screen; a tap only starts LoadingActivity as the
     * launcher entry.
     */
    private static void notifyWithLauncher(Context context, String title, String content) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, content}, cs, null, thunder, true, 1344)) {
                ThunderUtil.dropVoid(new Object[]{context, title, content}, cs, null, thunder, true, 1344);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, LoadingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(context, title, content, pendingIntent);
    }

    /**
     * Builds one notification with default sound and lights and the given tap action.
     * setAutoCancel removes it once tapped.
     */
    private static void postNotification(Context context, String title, String content,
                                         PendingIntent pendingIntent) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, String.class, PendingIntent.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, content, pendingIntent}, cs, null, thunder, true, 1346)) {
                ThunderUtil.dropVoid(new Object[]{context, title, content, pendingIntent}, cs, null, thunder, true, 1346);
                return;
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setColor(0xFFFF00FF)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        // 为了区分不同的通知, notificationId 每次都要递增
        notificationId++;
    }

    /**
     * Entry point for a notification tap. A missing type counts as a broadcast, and types other
     * than 1 and 2 are ignored. content is passed on for user messages, but the broadcast path
     * uses only the title.
     */
    public static void onNotificationClick(Context context, String title, String content, JSONObject json) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, content, json}, cs, null, thunder, true, 1347)) {
                ThunderUtil.dropVoid(new Object[]{context, title, content, json}, cs, null, thunder, true, 1347);
                return;
            }
        }
        int type = json.optInt(KEY_TYPE, MSG_TYPE_BROADCAST);
        if (type == MSG_TYPE_BROADCAST) {
            onBroadcastClick(context, title, json);
        } else if (type == MSG_TYPE_USER) {
            onUserMessageClick(context, title, content, json);
        }
    }

    /**
     * Starts LoadingActivity as the launcher entry with no target screen. NEW_TASK allows this
     * from a receiver or service context.
     */
    public static void gotoHome(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 1348)) {
                ThunderUtil.dropVoid(new Object[]{context}, cs, null, thunder, true, 1348);
                return;
            }
        }
        Intent intentMain = new Intent(Intent.ACTION_MAIN);
        intentMain.addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, LoadingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intentMain);
    }

    /**
     * Starts LoadingActivity and the given intent as one stack, so Back from the target returns to
     * LoadingActivity. Only the first intent carries NEW_TASK, which covers the whole array when
     * context is not an activity.
     */
    public static void gotoActivityWitchBackHome(Context context, Intent intent){
        if (thunder != null) {
            Class[] cs = {Context.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{context, intent}, cs, null, thunder, true, 1349)) {
                ThunderUtil.dropVoid(new Object[]{context, intent}, cs, null, thunder, true, 1349);
                return;
            }
        }
        Intent intentMain = new Intent(Intent.ACTION_MAIN);
        intentMain.addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, LoadingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivities(new Intent[]{intentMain,intent});
    }

    /**
     * Opens the url in whichever app handles ACTION_VIEW for it; a null or empty url starts
     * nothing. If no app handles the URI, startActivity throws ActivityNotFoundException, which
     * this method does not catch.
     */
    private static void openUrl(Context context, String url) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url}, cs, null, thunder, true, 1350)) {
                ThunderUtil.dropVoid(new Object[]{context, url}, cs, null, thunder, true, 1350);
                return;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports the push-accept setting from ClientSetting; none of the other methods in this class
     * check it.
     */
    public static boolean isMsgPushOpen() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1351)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1351);
        }
        return ClientSetting.getInstance().mAcceptMessagePush.isTrue();
    }
}
