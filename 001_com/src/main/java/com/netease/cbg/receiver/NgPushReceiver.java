/*
 * Receives push-client callbacks and routes each incoming push by the popup_data_type field of its
 * pass-through JSON. Types 5 and 6 refresh the AI assistant or the ad config, float types show a
 * float layer, and type 1 becomes a base-receiver, in-app or custom notification; when
 * refreshUseFullRN is true, types 5, 6 and float types go to RNPushHelper instead. Custom
 * notifications, and the MiPush click path through openNotificationActivity, target
 * NotificationHandlerActivity with the JSON, title and message under ext. Every method first lets
 * the static thunder hook take the call over.
 */
package com.netease.cbg.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.event.BaseLogEvent;

import com.netease.cbg.activities.NotificationHandlerActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.PushHelper;
import com.netease.cbg.common.PushNotifier;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.AdConfigManager;
import com.netease.cbg.models.FloatLayerItem;
import com.netease.cbg.module.push.FloatLayerNotifyManager;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.react.helper.RNPushHelper;
import com.netease.cbg.util.LoginPinger;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.push.utils.NotifyMessage;
import com.netease.push.utils.PushSetting;
import com.netease.pushclient.PushClientReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class NgPushReceiver extends PushClientReceiver {
    public static Thunder thunder;

    /**
     * Shows a notification for a push while the app process is alive; the extras carry push and
     * plan ids, the receive type, two flags and the pass-through JSON, and the raw pass string
     * also goes to showIntentNotification.
     */
    public static void openNotificationMessage(Context context, NotifyMessage msg) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = {Context.class, NotifyMessage.class};
            if (ThunderUtil.canDrop(new Object[]{context, msg}, paramTypes, null, localThunder, true, 14890)) {
                ThunderUtil.dropVoid(new Object[]{context, msg}, paramTypes, null, thunder, true, 14890);
                return;
            }
        }
        ThunderUtil.canTrace(14890);

        String title = msg.getTitle();
        String message = msg.getMsg();
        String passCfg = msg.getPassJsonString();
        // 创建一个新的Intent，去调用notification对应的activity
        Intent i = new Intent(context, NotificationHandlerActivity.class);
        try {
            Bundle cfg = new Bundle();
            // If the pass string is not a JSON object, the exception is caught before any extra is
            // set, so the notification still appears but its intent carries no extras.
            JSONObject serviceObj = new JSONObject(passCfg);
            // Title and msg overwrite any same-named keys in the pass-through JSON, so the handler
            // activity can read everything from ext.
            serviceObj.put("title", title);
            serviceObj.put("msg", message);
            cfg.putString("push_id", msg.getPush_id());
            cfg.putString("plan_id", msg.getPlan_id());
            cfg.putString("receive_push_type", msg.getServiceType());
            // 此参数标记是否是app存活时的activity跳转
            cfg.putBoolean("is_app_alive_push", true);
            cfg.putBoolean("is_system_push", false);
            cfg.putString("ext", serviceObj.toString());
            i.putExtras(cfg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        PushNotifier.INSTANCE.showIntentNotification(context, title, message, passCfg, i);
    }

    /**
     * Builds the same kind of intent from already extracted fields, without push ids or the
     * app-alive flag, and starts it through startWithLauncher instead of posting a notification; a
     * non-JSON ext leaves the intent with no extras.
     */
    public static void openNotificationActivity(Context context, String title, String message, String ext) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = {Context.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, message, ext}, paramTypes, null, localThunder, true, 14891)) {
                ThunderUtil.dropVoid(new Object[]{context, title, message, ext}, paramTypes, null, thunder, true, 14891);
                return;
            }
        }
        ThunderUtil.canTrace(14891);
        Intent i = new Intent(context, NotificationHandlerActivity.class);
        try {
            Bundle cfg = new Bundle();
            JSONObject serviceObj = new JSONObject(ext);
            serviceObj.put("title", title);
            serviceObj.put("msg", message);
            cfg.putString("ext", serviceObj.toString());
            cfg.putBoolean("is_system_push", false);
            i.putExtras(cfg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        PushNotifier.INSTANCE.startWithLauncher(context, i);
    }

    /**
     * Tracks one app_push event with action received. Pushes whose pass JSON failed to parse
     * arrive with a null passCfg and are not logged; exceptions while building or tracking the
     * event are printed so dispatch goes on.
     */
    private void reportPushReceived(NotifyMessage msg, JSONObject passCfg, String pushType, String showType) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = {NotifyMessage.class, JSONObject.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{msg, passCfg, pushType, showType}, paramTypes, this, localThunder, false, 14892)) {
                ThunderUtil.dropVoid(new Object[]{msg, passCfg, pushType, showType}, paramTypes, this, thunder, false, 14892);
                return;
            }
        }
        ThunderUtil.canTrace(14892);

        if (passCfg == null) {
            return;
        }
        try {
            BaseLogEvent event = new BaseLogEvent("app_push", "推送日志", true);
            // isRunning is concatenated with an empty string, so the value is the text true or
            // false.
            event.putString("running", AppContext.getInstance().isRunning() + "");
            event.putString("action", "received");
            event.putString("cbg_push_id", passCfg.optString("cbg_push_id"));
            event.putString("ext", passCfg + "");
            // pushType is the service type configured for this package, while push_receive_type is
            // the type the message itself carries.
            event.putString("push_type", pushType);
            event.putString("push_receive_type", msg.getServiceType());
            event.putString("show_type", showType);
            event.putString("msg_title", passCfg.optString("msg_title"));
            EventTracker.getInstance().track(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetNewDevId(Context context, String regId) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, regId}, paramTypes, this, localThunder, false, 14888)) {
                ThunderUtil.dropVoid(new Object[]{context, regId}, paramTypes, this, thunder, false, 14888);
                return;
            }
        }
        ThunderUtil.canTrace(14888);
        super.onGetNewDevId(context, regId);
        LogHelper.log("ngpush_devid", "onGetNewDevId:regId--> " + regId);
        LoginPinger.ping(context, false);
    }

    @Override
    public void onGetNewToken(Context context, String token) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, token}, paramTypes, this, localThunder, false, 14889)) {
                ThunderUtil.dropVoid(new Object[]{context, token}, paramTypes, this, thunder, false, 14889);
                return;
            }
        }
        ThunderUtil.canTrace(14889);
        super.onGetNewToken(context, token);
        // The token is stored only after the base receiver has processed it.
        PushHelper.setDeviceToken(token);
    }

    @Override
    public void onReceiveNotifyMessage(Context context, NotifyMessage msg) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = {Context.class, NotifyMessage.class};
            if (ThunderUtil.canDrop(new Object[]{context, msg}, paramTypes, this, localThunder, false, 14887)) {
                ThunderUtil.dropVoid(new Object[]{context, msg}, paramTypes, this, thunder, false, 14887);
                return;
            }
        }
        ThunderUtil.canTrace(14887);
        String serviceType = PushSetting.getServiceType(context, context.getPackageName());
        LogHelper.log("ngpush_dev", "has message:" + msg + ":" + Thread.currentThread() + " |serviceType: " + serviceType);
        // obj stays null and isXyq false when the pass string is not JSON; isXyq is true only for
        // a product value of exactly xyq.
        JSONObject obj = null;
        boolean isXyq = false;
        try {
            obj = new JSONObject(msg.getPassJsonString());
            isXyq = "xyq".equals(obj.optString("product"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 弹窗push扩展数据
        int popupDataType = 1;
        if (obj != null) {
            // A missing key, or a null obj, gives 1, so an unparseable push takes the type-1 path
            // without being reported and, unless it came through miui, opens a notification with
            // no extras.
            popupDataType = obj.optInt("popup_data_type", 1);
        }
        // Type 6 is not reported; with full RN the JSON is dispatched to RN, otherwise the default
        // product's ad config is refreshed with the second argument true.
        if (popupDataType == 6) {
            LogHelper.log("NgPushReceiver", "收到推送 popupDataType=6，强制更新广告配置");
            if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
                RNPushHelper.instance.dispatchMessage(obj);
            } else {
                AdConfigManager.INSTANCE.refreshAdConfig(ProductFactory.getDefaultFactory(), true);
            }
        } else if (popupDataType == 5) {
            if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
                RNPushHelper.instance.dispatchMessage(obj);
            } else {
                // The AI assistant refresh waits 2000 ms on the main thread; the default factory
                // is read again when the runnable runs and the refresh is skipped if it is null
                // then.
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        Thunder localThunder = thunder;
                        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 14884)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14884);
                            return;
                        }
                        ThunderUtil.canTrace(14884);
                        if (ProductFactory.getDefaultFactory() != null) {
                            ProductFactory.getDefaultFactory().getAiAssistant().refresh(null, true);
                        }
                    }
                }, 2000);
            }
        } else if (FloatLayerItem.SUPPORT_FLOAT_TYPES.contains(popupDataType)) {
            reportPushReceived(msg, obj, serviceType, "floatPush");
            // 浮层推送
            if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
                RNPushHelper.instance.dispatchMessage(obj);
            } else {
                FloatLayerNotifyManager.INSTANCE.handleNotifyMessage(msg);
            }
        } else if (popupDataType == 1) {
            // 默认普通推送
            if ("miui".equals(msg.getServiceType())) {
                // 小米推送走以下方式，不做判断
                reportPushReceived(msg, obj, serviceType, "miui");
                // Handling is left to the base receiver, so no custom intent is built for MiPush.
                super.onReceiveNotifyMessage(context, msg);
            } else if (isXyq && AppContext.getInstance().isRunning() && ProductFactory.getDefaultFactory() != null && ProductFactory.getDefaultFactory().isXyq() && PushNotifier.INSTANCE.handleInAppPush(msg, obj)) {
                // The conditions short-circuit, so handleInAppPush runs only for an xyq push while
                // the app runs as xyq, and a false result drops to the normal notification below.
                reportPushReceived(msg, obj, serviceType, "inApp");
            } else {
                reportPushReceived(msg, obj, serviceType, "normal");
                openNotificationMessage(context, msg);
            }
        }
    }
}
