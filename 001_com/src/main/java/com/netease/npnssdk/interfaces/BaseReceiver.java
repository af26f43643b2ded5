package com.netease.npnssdk.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.npnssdk.util.NotificationHelper;

/**
 * SDK 消息广播接收基类<br>
 * 要实现对消息的处理，需要实现自己的 Receiver 继承该基类<br>
 * 同时在 AndroidManifest.xml 中把自己的 Receiver 注册
 *
 * ```xml
 * <receiver android:name="your_receiver">
 *     <intent-filter>
 *         <action android:name="com.netease.npnssdk.intent.USER_MESSAGE_RECEIVED" />
 *         <action android:name="com.netease.npnssdk.intent.PUSH_NOTIFICATION_RECEIVED" />
 *         <action android:name="com.netease.npnssdk.intent.REGISTRATION_STATUS_RECEIVED" />
 *         <action android:name="com.netease.npnssdk.intent.CONNECTION_STATUS_RECEIVED" />
 *     </intent-filter>
 * </receiver>
 * ```
 */
public class BaseReceiver extends BroadcastReceiver {

    /**
     * 当前设备与推送平台的连接状态发生变化时会收到的广播
     *
     * @param context
     * @param isConnectionAlive true - 连接有效
     */
    protected void onConnectionStateReceived(Context context, boolean isConnectionAlive) {

    }

    /**
     * 接收到新的通知时触发。<br>
     * 默认行为是在通知栏上显示通知，也可以重写该方法，什么都不做或自行定制通知等
     *
     * @param context
     * @param msgID 消息 ID
     * @param message 消息体
     */
    protected void onPushNotificationReceived(Context context, int msgID, String message) {
        NotificationHelper.showNotification(context, msgID, message);
    }

    /**
     * 接收到用户自定义消息时触发
     *
     * @param context
     * @param msgID 消息 ID
     * @param message 消息体
     */
    protected void onUserDefinedMessageReceived(Context context, int msgID, String message) {

    }

    /**
     * 当注册成功或者失败时会收到这条消息
     *
     * @param context
     * @param requestCode 操作的状态码，说明注册状态的信息
     *
     * @param deviceToken 返回的 device token
     */
    protected void onRegistrationStateReceived(Context context, int requestCode, String deviceToken) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (intent.getAction().equals("com.netease.npnssdk.intent.PUSH_NOTIFICATION_RECEIVED")) {
                onPushNotificationReceived(context, bundle.getInt("msg_id"),
                        bundle.getString("payload"));

            } else if (intent.getAction().equals("com.netease.npnssdk.intent.USER_MESSAGE_RECEIVED")) {
                onUserDefinedMessageReceived(context, bundle.getInt("msg_id"), bundle.getString("payload"));

            } else if (intent.getAction().equals("com.netease.npnssdk.intent.REGISTRATION_STATUS_RECEIVED")) {
                onRegistrationStateReceived(context, bundle.getInt("status_code"), bundle.getString("token"));

            } else if (intent.getAction().equals("com.netease.npnssdk.intent.CONNECTION_STATUS_RECEIVED")) {
                onConnectionStateReceived(context, bundle.getBoolean("connection_state"));

            }
        }
    }


}
