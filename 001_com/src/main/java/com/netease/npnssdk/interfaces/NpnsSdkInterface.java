package com.netease.npnssdk.interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.netease.npnssdk.util.DeviceInfo;
import com.netease.npnssdk.util.Logger;
import com.netease.npnssdk.core.NpnsPushService;
import com.netease.npnssdk.core.PushManager;
import com.netease.npnssdk.core.PushPreferences;

public class NpnsSdkInterface {
    private static final String LOG_TAG = Logger.getTag(NpnsSdkInterface.class);

    /**
     * 推送注册接口
     *
     * @param context 上下文（注：不可为 {@code null}）
     * @param pushAppID NPNS 分配的推送 AppID（不可为 {@code null}）
     * @param ticket appID 所对应的 ticket
     * @param receiverClass  自定义继承自 {@link BaseReceiver} 的 receiver
     * @param alias 注册该推送时，设备的昵称
     */
    public static void registerPush(Context context, String pushAppID,
                                    String ticket, /*@Nullable*/ Class receiverClass, /*@Nullable*/ String alias) {
        if (!checkServiceExported(context)) {
            Logger.log(LOG_TAG, "The `exported` attribute of ConnectionService has to be `true`!",
                    true);
            return;
        }

        Intent serviceIntent = new Intent(context.getApplicationContext(), NpnsPushService.class);
        serviceIntent.putExtra("app_id", pushAppID);
        serviceIntent.putExtra("ticket", ticket);
        serviceIntent.putExtra("receiver_class", receiverClass);
        serviceIntent.putExtra("alias", alias);

        context.getApplicationContext().startService(serviceIntent);
    }

    /**
     * 推送注册接口
     *
     * @param context 上下文（注：不可为 {@code null}）
     * @param pushAppID NPNS 分配的推送 AppID（不可为 {@code null}）
     * @param ticket appID 所对应的 ticket
     * @param receiverClass  自定义继承自 {@link BaseReceiver} 的 receiver
     */
    public static void registerPush(Context context, String pushAppID,
                                    String ticket, /*@Nullable*/ Class receiverClass) {
        registerPush(context, pushAppID, ticket, receiverClass, null);
    }

    /**
     * 推送注册接口
     *
     * @param context 上下文（注：不可为 {@code null}）
     * @param pushAppID NPNS 分配的推送 AppID（不可为 {@code null}）
     * @param ticket appID 所对应的 ticket
     */
    public static void registerPush(Context context, String pushAppID, String ticket) {
        registerPush(context, pushAppID, ticket, null, null);
    }

    /**
     * 停止接收推送消息
     */
    public static void stopReceivePushMessage() {
        PushManager.getInstance().enableReceivePush(false);
    }

    /**
     * 开始接收推送消息
     */
    public static void startReceivePushMessage() {
        PushManager.getInstance().enableReceivePush(true);
        PushManager.getInstance().syncStatus();
    }

    /**
     * 查看推送消息是否停止
     *
     * @param context
     * @return true if it's stopped
     */
    public static boolean isPushStopped(Context context) {
        PushPreferences.init(context);
        Boolean isPushEnabled = PushPreferences.getPushEnabled();

        return isPushEnabled != null && !isPushEnabled;
    }

    /**
     * 打开调试 log
     *
     * 上线请务必关闭 debug mode
     *
     * @param debugMode 是否开启 debug mode
     */
    public static void setDebugMode(boolean debugMode) {
        Logger.setDebugMode(debugMode);
    }

    /**
     * 获取设备指纹
     *
     * @param context 上下文
     * @return 返回设备指纹
     */
    public static String getFingerPrint(Context context) {
        return DeviceInfo.getFingerPrint(context);
    }

    /**
     * 设置通知推送栏显示最新的多少条通知
     *
     * @param count 显示条数
     */
    public static void setLastestNotificationNumber(int count) {
        PushManager.getInstance().setLastestNotificationNumber(count);
    }

    /**
     * 获取设备 token
     *
     * @return 成功注册后会返回 device token
     */
    public static String getDeviceToken() {
        return PushManager.getInstance().getDeviceToken();
    }

    /**
     * 判断推送服务是否正常注册，如果注册失败可以尝试重试
     *
     * @return true - 已注册
     */
    public static boolean isPushServiceRegistered() {
        return PushManager.getInstance().isPushServiceRegistered();
    }

    /**
     * （Android）在 AndroidManifest.xml 中检查 ConnectionService 的 exported attribute 是否设置为 true
     *
     * @param context 上下文
     * @return true - ConnectionService 的 exported 属性设置为 true
     */
    private static boolean checkServiceExported(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.netease.npnssdk.core.ConnectionService");
        boolean exported = false;
        try {
            ServiceInfo info = pm.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            exported = info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(LOG_TAG, "The `exported` attribute of ConnectionService is not set!",
                    true);
            e.printStackTrace();
        }

        return exported;
    }

    /**
     * 获取连接状态
     *
     * @return true - 连接有效；false - 连接无效
     */
    public static boolean isConnectionAlive() {
        return PushManager.getInstance().isConnectionAlive();
    }

    /**
     * 添加别名
     *
     * @param alias 别名
     * @param callback 回调
     */
    public static void setAlias(String alias, AliasCallback callback) {
        PushManager.getInstance().setAlias(alias, callback);
    }

    /**
     * 设置标签
     *
     * @param tags 标签列表
     * @param callback 回调
     */
    public static void setTags(String[] tags, TagCallback callback) {
        PushManager.getInstance().setTags(tags, callback);
    }

    /**
     * 删除标签
     *
     * @param tags 标签列表
     * @param callback 回调
     */
    public static void deleteTags(String[] tags, TagCallback callback) {
        PushManager.getInstance().deleteTags(tags, callback);
    }
}
