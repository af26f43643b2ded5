/*
 * Handles messages from the push SDK's BaseReceiver, and both message callbacks drop everything
 * while the "accept_message_push" preference is off. A standard push notification is passed on to
 * the base class only when the body parses with extra product, roleid and serverid and a user is
 * logged in. A user-defined message becomes a local notification whose tap target depends on
 * extra.broadcast_type. Every notify helper builds an Intent, wraps it through buildNotification
 * and posts it under the shared static counter id.
 */
package com.netease.cbg.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.netease.cbg.AdvertiseGameDetailActivity;
import com.netease.cbg.activities.AdvertiseWebviewActivity;
import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.NotifyMessageActivity;
import com.netease.cbg.R;
import com.netease.cbg.common.MpayWraper;
import com.netease.npnssdk.interfaces.BaseReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class NpnsMessagePushReceiver extends BaseReceiver{

    @Override
    protected void onPushNotificationReceived(Context context, int type, String content){
        if (isMsgPushOpen(context)) {
            try {
                // Reading body.extra and its three fields works as a format check: any missing key
                // or bad value throws, and the catch drops the message without calling super.
                JSONObject body = new JSONObject(content).getJSONObject("body");

                JSONObject extra = body.getJSONObject("extra");
                String msgProductName = extra.getString("product");
                String msgRoleId = extra.getString("roleid");
                String msgServerId = extra.getInt("serverid")+"";

                //判断是否登录
                boolean isLogin = MpayWraper.LoginInformation.checkIsLogin();
                // When no user is logged in, the message is dropped silently.
                if(!isLogin)
                    return;
            } catch (Exception e) {
                return;
            }

            super.onPushNotificationReceived(context, type, content);
        }
    }

    @Override
    protected void onUserDefinedMessageReceived(Context context, int type, String content) {
        if (isMsgPushOpen(context)) {
            try {
                JSONObject body = new JSONObject(content).getJSONObject("body");
                JSONObject extra = body.getJSONObject("extra");
                // Values 1 to 5 select the tap action: launcher screen, in-app web view, external
                // browser, game detail, message detail; any other value posts nothing.
                int broadCastType = extra.getInt("broadcast_type");
                String title = body.getString("title");
                String msg = body.getString("content");
                // optString gives an empty string when "url" is absent, so types 2 to 4 are still
                // posted without a URL.
                String url = extra.optString("url");

                if (broadCastType == 1) {
                    notifyAndStartApp(context, title, msg);
                } else if (broadCastType == 2) {
                    notifyAndStartWebview(context, title, msg, url);
                } else if (broadCastType == 3) {
                    notifyAndStartBrowser(context, title, msg, url);
                } else if (broadCastType == 4) {
                    notifyAndStartGameDetail(context, title, msg, url);
                } else if (broadCastType == 5) {
                    notifyAndShowMessageDetail(context, title, msg, extra);
                }
            } catch (JSONException e) {
                // A message missing body, extra, broadcast_type, title or content is dropped.
                return;
            }
        }
    }

    @Override
    protected void onRegistrationStateReceived(Context context, int type, String content){
        // Type 0 is treated as a successful ping and any other type as a failed registration; both
        // only print to standard output.
        if (type == 0) {
            System.out.println("ping in onRegistrationStateReceived");
            return;
        } else {
            System.out.println("register to NPNs server failed!");
            return;
        }
    }

    private boolean isMsgPushOpen(Context context){
        SharedPreferences sp=context.getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE);
        // Defaults to true, so pushes are accepted until the user turns the setting off.
        return sp.getBoolean("accept_message_push",true);
    }

     /**
      * Shared by all helpers and incremented after every notify, so each new notification gets its
      * own id and does not replace one still shown; it starts again at 1 when the process
      * restarts.
      */
     private static int id = 1;

    private void notifyAndStartApp(Context context, String title, String msg) {
        // ACTION_MAIN with CATEGORY_LAUNCHER and RESET_TASK_IF_NEEDED makes the tap behave like
        // opening the app from the launcher.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setClass(context, LoadingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, buildNotification(context, title, msg, i));
        id++;
    }

    private void notifyAndStartBrowser(Context context, String title, String msg, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The URL becomes the Intent data, so the system picks whichever activity handles it.
        i.setData(Uri.parse(url));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, buildNotification(context, title, msg, i));
        id++;
    }

    private void notifyAndStartWebview(Context context, String title, String msg, String url) {
        Intent notificationIntent = new Intent(context, AdvertiseWebviewActivity.class);
        // A unique action per notification keeps Intents that differ only in extras from counting
        // as equal; without it, FLAG_UPDATE_CURRENT in buildNotification would rewrite the extras
        // of earlier notifications with the newest ones.
        notificationIntent.setAction(System.currentTimeMillis()+"");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("url", url);
        notificationIntent.putExtras(data);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, buildNotification(context, title, msg, notificationIntent));
        id++;
    }

    private void notifyAndStartGameDetail(Context context, String title, String msg, String url) {
        Intent notificationIntent = new Intent(context, AdvertiseGameDetailActivity.class);
        notificationIntent.setAction(System.currentTimeMillis()+"");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Bundle data = new Bundle();
        // The same url field is passed here under the key "game_json_data_url" instead of "url".
        data.putString("game_json_data_url", url);
        notificationIntent.putExtras(data);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, buildNotification(context, title, msg, notificationIntent));
        id++;
    }

    private void notifyAndShowMessageDetail(Context context, String title, String msg, JSONObject extra) {
        Intent notificationIntent = new Intent(context, NotifyMessageActivity.class);
        notificationIntent.setAction(System.currentTimeMillis()+"");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("content", msg);
        // With a null fallback, "product" is put as null when absent, while a missing "detail"
        // falls back to an empty string.
        data.putString("product", extra.optString("product", null));
        data.putString("message_detail", extra.optString("detail"));
        notificationIntent.putExtras(data);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, buildNotification(context, title, msg, notificationIntent));
        id++;
    }

    private Notification buildNotification(Context context, String title, String msg, Intent notificationIntent) {
        // Request code 0 is shared by all notifications, so separate PendingIntents depend on the
        // Intents themselves differing, which is why most helpers set a unique action.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setAutoCancel removes the notification once tapped; only lights and sound come from the
        // defaults, not vibration.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setColor(0xffff00ff)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        return mBuilder.build();
    }
}
