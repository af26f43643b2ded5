/*
 * Builds and shows in-app notification banners and handles the user's choices on them. The three
 * build*Notification helpers check their conditions and fill a JSONObject of options such as
 * action_url, icon and display flags. buildNotification passes that object to
 * buildNotificationWithPush, which lays out an AppNotificationViewHolder, wires its click, cancel
 * and disable callbacks, and hands the result to GuideQueue before returning it. The disable
 * button leads to showShieldDialog, whose three options each call sendShieldSetting to send a
 * shield request to the server. Every method first gives the static thunder hook a chance, through
 * ThunderUtil.canDrop, to run in place of the body and supply its result.
 */
package message.bus;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.InnerActionManager;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.PushNotifier;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.SubscribeApi;
import com.netease.cbg.inneraction.ShowMsgAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushManager;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.model.Role;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.viewholders.AppNotificationViewHolder;

import account.login.BroadcastSender;
import anim.AnimCallback;
import app.thunder.ThunderInitializer;
import tracking.ClickEvent;
import dranera.MainThreadErrorCatcher;
import guide.GuideQueue;
import com.netease.cbgbase.app.AppNotification;
import com.netease.cbgbase.app.AppNotificationManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyHelper {
    /**
     * While null, the static methods here run their own bodies. Most anonymous listeners below
     * declare their own separate thunder field and check that one instead.
     */
    public static Thunder thunder;
    /**
     * The random UUID suffix makes this key differ on each class load. Only JSON built in this
     * process with this constant, as buildSubscribeNotification does, can select a drawable icon
     * by resource id, and data from elsewhere cannot hit the key by chance.
     */
    public static final String iconResIdKey = "icon_res_id_" + UUID.randomUUID().toString();

    /**
     * Returns true for a null context so that callers treat it like a closing activity and skip UI
     * work. A context that is not an Activity is never considered finishing.
     */
    private static boolean isActivityFinishing(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 24897)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{context}, argTypes, null, thunder, true, 24897)).booleanValue();
            }
        }
        ThunderUtil.canTrace(24897);
        if (context == null) return true;
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Reports the system-level notification permission for this app, not the in-app banner setting
     * checked by the builders.
     */
    public static boolean isNotificationEnabled() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 24900)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 24900)).booleanValue();
            }
        }
        ThunderUtil.canTrace(24900);
        // Uses the application context from ThunderInitializer rather than one passed in, so it
        // needs no caller context.
        return NotificationManagerCompat.from(ThunderInitializer.getAppContext()).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 24901)) {
                ThunderUtil.dropVoid(new Object[]{context}, argTypes, null, thunder, true, 24901);
                return;
            }
        }
        ThunderUtil.canTrace(24901);
        // Tries a manufacturer-specific screen first, then the default for the API level. Any
        // exception during these attempts falls back to the general system settings screen.
        try {
            String manufacturer = Build.MANUFACTURER;
            // This is an exact, case-sensitive match on Build.MANUFACTURER. The branch opens a
            // system UI activity by its explicit component name.
            if (TextUtils.equals(manufacturer, "vivo")) {
                ComponentName comp = new ComponentName("com.android.systemui", "com.vivo.systemui.statusbar" +
                        ".notification.settings.StatusbarSettingActivity");
                context.startActivity(new Intent().setComponent(comp));
                return;
            }

            // For this manufacturer, the app details screen is opened by action string and package
            // URI regardless of API level.
            if (TextUtils.equals(manufacturer, "smartisan")) {
                Intent localIntent = new Intent();
                localIntent.addFlags(268435456);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addCategory("android.intent.category.DEFAULT");
                localIntent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(localIntent);
                return;
            }

            // On API 26 and later, the app details screen for this package is opened. Older levels
            // get the app notification settings action, with the package name and uid passed as
            // the app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= 26) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback sits outside the try, so an exception it throws goes to the caller.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Nullable
    public static AppNotification buildCouponNotification(final Context context, ProductContext factory, String subtitle) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, ProductContext.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, factory, subtitle}, argTypes, null, thunder, true, 24905)) {
                return ((AppNotification) ThunderUtil.drop(new Object[]{context, factory, subtitle}, argTypes, null, thunder, true, 24905));
            }
        }
        ThunderUtil.canTrace(24905);
        // Returns null, meaning nothing to show, when in-app notifications are disabled for this
        // product or no user is logged in.
        if (!factory.getConfig().isInAppNotifyEnabled()) return null;
        if (!LoginInformation.getInstance().isLoggedIn()) return null;
        try {
            String url = "inner-action://goto_my_coupon";
            // Adds traffic-source info tagged f_reco_popup_top to the target URL. The other two
            // builders use the same tag.
            url = UserPageTracingInfo.Companion.passTrafficInfoToCertainUrl(context, url, "f_reco_popup_top",
                    null);
            JSONObject params = new JSONObject();
            params.put("action_url", url);
            // A hidden icon and showDisableBn false give a banner with the coupon title string and
            // no disable button.
            params.put("key_hide_icon", true);
            AppNotification notification = NotifyHelper.buildNotification(context,
                    context.getString(R.string.coupon_push_title),
                    subtitle, params, false);
            // buildNotification has already handed this notification to GuideQueue, so the type
            // and the listener are set on an object that is already queued.
            notification.type = 1001;
            notification.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return notification;
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return null;
    }

    @Nullable
    public static AppNotification buildMessageNotification(final Context context, final ProductContext factory,
                                                           final JSONObject hasNewMessage) {
        if (NotifyHelper.thunder != null) {
            Class[] argTypes = new Class[]{Context.class, ProductContext.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, factory, hasNewMessage}, argTypes, null, NotifyHelper.thunder, true, 24904)) {
                return ((AppNotification) ThunderUtil.drop(new Object[]{context, factory, hasNewMessage}, argTypes
                        , null, NotifyHelper.thunder, true, 24904));
            }
        }
        ThunderUtil.canTrace(24904);
        // Returns null in several cases: in-app notify is off, no user is logged in, there is no
        // last_msg object, role login is on but there is no current role or role, or last_msg's
        // msgid equals the last one notified.
        if (!factory.getConfig().isInAppNotifyEnabled()) return null;
        if (!LoginInformation.getInstance().isLoggedIn()) return null;
        // hasNewMessage must be non-null, and only its last_msg object is read from it.
        final JSONObject lastMessage = hasNewMessage.optJSONObject("last_msg");
        if (lastMessage == null) return null;
        try {
            String url;
            JSONObject params = new JSONObject();
            String msgId = lastMessage.optString("msgid");
            // The link target depends on the product. With role login, the URL names the current
            // role's roleid and its server's serverid; otherwise msg_sn and serverid come from the
            // message itself. For example, msgid m1, roleid r9 and serverid 5 give the action URL
            // followed by ?msgid=m1&roleid=r9&serverid=5.
            if (factory.getProductConfig().isRoleLoginEnabled()) {
                LoginRole loginRole = LoginInformation.getInstance().getCurrentRole();
                if (loginRole == null) {
                    return null;
                }
                Role role = loginRole.role;
                if (role == null) {
                    return null;
                }
                url = "inner-action://" + ShowMsgAction.INSTANCE.action;
                url += "?msgid=" + msgId + "&roleid=" + role.roleid + "&serverid=" + loginRole.server.serverid;
            } else {
                url = "inner-action://" + ShowMsgAction.INSTANCE.action;
                url += "?msgid=" + msgId
                        + "&msg_sn=" + lastMessage.optString("msg_sn")
                        + "&serverid=" + lastMessage.optString("serverid");
            }
            url = UserPageTracingInfo.Companion.passTrafficInfoToCertainUrl(context, url, "f_reco_popup_top",
                    null);
            params.put("action_url", url);
            // De-duplication: a message whose msgid matches the stored lastNotifyMsgId returns
            // null, so the same message is not bannered twice in a row.
            if (msgId.equals(factory.getServerInfoStore().lastNotifyMsgId.value())) {
                return null;
            }
            params.put("action_url", url);
            params.put("icon", lastMessage.optString("icon"));
            params.put("key_big_image", true);
            AppNotification notification = NotifyHelper.buildNotification(context,
                    lastMessage.optString("subject"),
                    lastMessage.optString("subtitle"), params, false);
            // Like the coupon banner, this one is type 1001 and already queued by
            // buildNotification before the type is set.
            notification.type = 1001;
            notification.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public static Thunder thunder;

                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 24887)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 24887);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24887);
                    // When the banner view leaves the window, the message's icon string is sent
                    // through MessageBus.
                    MessageBus.getInstance().dispatchMessage(lastMessage.optString("icon"));
                }
            });
            // The id is stored only after the banner has been built. A JSON error before this
            // point leaves the previous id in place, so the same message can be tried again later.
            factory.getServerInfoStore().lastNotifyMsgId.setValue(msgId);
            return notification;
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return null;
    }

    public static AppNotification buildSubscribeNotification(final Context context, String text,
                                                             int newMsgCount) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, text, new Integer(newMsgCount)}, argTypes, null, thunder,
                    true, 24903)) {
                return ((AppNotification) ThunderUtil.drop(new Object[]{context, text, new Integer(newMsgCount)},
                        argTypes, null, NotifyHelper.thunder, true, 24903));
            }
        }
        ThunderUtil.canTrace(24903);
        // Unlike the other builders, this one has no enabled or login check and builds unless JSON
        // fails. It uses type 1000, the drawable icon selected through iconResIdKey and a fixed
        // title, and it shows the disable button that leads to showShieldDialog.
        JSONObject params = new JSONObject();
        try {
            String url = "inner-action://" + InnerActionManager.SUBSCRIBE_EQUIP_LIST.action + "?subscription_id="
                    + newMsgCount;
            url = UserPageTracingInfo.Companion.passTrafficInfoToCertainUrl(context, url, "f_reco_popup_top",
                    null);
            params.put("action_url", url);
            params.put(iconResIdKey, R.drawable.ic_app_notify_subscribe);
            AppNotification notification = NotifyHelper.buildNotification(context, "订阅提醒", text, params
                    , true);
            notification.type = 1000;
            return notification;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * seconds is sent to the server as given. showShieldDialog only ever passes 1, 2 or 3.
     */
    private static void sendShieldSetting(Context context, int seconds) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, new Integer(seconds)}, argTypes, null, thunder, true, 24896)) {
                ThunderUtil.dropVoid(new Object[]{context, new Integer(seconds)}, argTypes, null, thunder, true, 24896);
                return;
            }
        }
        ThunderUtil.canTrace(24896);
        // Uses the default product factory rather than anything derived from context. On success,
        // BroadcastSender.notifyShieldSubscribeMsg is called with the same context that was passed
        // in here.
        SubscribeApi.INSTANCE.shieldPushMessage(ProductContext.getDefaultFactory(), seconds, new
                BaseHttpCallback(context, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject dataJson) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{dataJson}, argTypes, this, thunder, false, 24886)) {
                                ThunderUtil.dropVoid(new Object[]{dataJson}, argTypes, this, thunder, false, 24886);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24886);
                        BroadcastSender.notifyShieldSubscribeMsg(context);
                    }
                });
    }

    /**
     * This is the form without push data, so tapping the banner reports no push-click event.
     */
    public static AppNotification buildNotification(Context context, String title, final String msg,
                                                    JSONObject data, boolean showDisableBn) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, String.class, JSONObject.class,
                    boolean.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, msg, data, new Boolean(showDisableBn)}, argTypes,
                    null, thunder, true, 24894)) {
                return ((AppNotification) ThunderUtil.drop(new Object[]{context, title, msg, data,
                                new Boolean(showDisableBn)}, argTypes, null, thunder, true,
                        24894));
            }
        }
        ThunderUtil.canTrace(24894);
        return buildNotificationWithPush(context, title, msg, data, showDisableBn, null);
    }

    /**
     * Builds the banner view from data and returns the AppNotification that owns it. pushData,
     * when given, is used only to report a push click when the banner is tapped.
     */
    public static AppNotification buildNotificationWithPush(final Context context, String title, final String msg,
                                                            JSONObject data, boolean showDisableBn, final
                                                            NotifyMessage pushData) {
        if (NotifyHelper.thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, String.class, JSONObject.class,
                    boolean.class, NotifyMessage.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, msg, data, new Boolean(showDisableBn),
                    pushData}, argTypes, null, NotifyHelper.thunder, true, 24895)) {
                return ((AppNotification) ThunderUtil.drop(new Object[]{context, title, msg, data,
                                new Boolean(showDisableBn), pushData}, argTypes, null, NotifyHelper.thunder, true
                        , 24895));
            }
        }
        ThunderUtil.canTrace(24895);
        AppNotification notification = new AppNotification();
        // The display length is fixed at 5000 for every notification built here.
        notification.timeLength = 5000L;
        final AppNotificationViewHolder itemHolder = new AppNotificationViewHolder(context);
        // A msg_title in data overrides the title argument.
        itemHolder.setTitle(data.optString("msg_title", title));
        itemHolder.setContent(msg);
        if (data.optBoolean("key_big_image")) {
            itemHolder.showBigImage();
        }
        if (!TextUtils.isEmpty(data.optString("key_image_tag_text"))) {
            itemHolder.setImageTagText(data.optString("key_image_tag_text"));
        }
        // Icon precedence is key_hide_icon, then a non-empty icon URL, then a resource id under
        // iconResIdKey, then the app icon. For example, data with no icon but with iconResIdKey
        // set to a drawable uses that drawable; the subscribe builder takes this branch.
        if (data.optBoolean("key_hide_icon")) {
            itemHolder.hideIcon();
        } else if (!TextUtils.isEmpty(data.optString("icon"))) {
            itemHolder.setIconUrl(data.optString("icon"));
        } else if (data.has(iconResIdKey)) {
            // Falls back to the app icon if the value under the key cannot be read as an int.
            itemHolder.setIconRes(data.optInt(iconResIdKey, R.drawable.app_icon));
        } else {
            itemHolder.setIconRes(R.drawable.app_icon);
        }
        itemHolder.setOnContentClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 24883)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 24883);
                        return;
                    }
                }
                ThunderUtil.canTrace(24883);
                // A click first removes the banner, then passes title, msg and data to
                // PushNotifier. It reports a push click only when pushData exists, and always
                // reports an open with the source inApp.
                AppNotificationManager.getInstance().removeNotification(notification);
                PushNotifier.INSTANCE.handleNotification(context, title, msg, data);
                if (pushData != null) {
                    PushManager.reportClickNotification(view.getContext(), pushData.getPush_id(),
                            pushData.getPlan_id(), pushData.getServiceType());
                }
                PushNotifier.INSTANCE.reportPushOpen(data.toString(), "inApp");
            }
        });
        // The cancel callback only removes the notification from AppNotificationManager, with no
        // reporting.
        itemHolder.setCancelCallback(new AnimCallback() {
            public static Thunder thunder;

            @Override
            public void onCancel() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24893)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24893);
                        return;
                    }
                }
                ThunderUtil.canTrace(24893);
                AppNotificationManager.getInstance().removeNotification(notification);
            }
        });
        // The disable callback is attached only when the button is shown.
        itemHolder.setShowDisableButton(showDisableBn);
        if (showDisableBn) {
            itemHolder.setDisableCallback(new AppNotificationViewHolder.ActionCallback() {
                public static Thunder thunder;

                @Override
                public void onAction() {
                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24885)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24885);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24885);
                    // The dialog uses the current activity from AppContext, not the builder's
                    // context. If that activity is null or finishing, showShieldDialog returns
                    // without showing anything.
                    showShieldDialog(AppContext.getInstance().getCurrentActivity());
                    AppNotificationManager.getInstance().removeNotification(notification);
                }
            });
        }
        // The view is assigned before the hand-off to GuideQueue, so the queued notification
        // already carries its view when the queue uses it.
        notification.view = itemHolder.mView;
        // Callers receive a notification that is already queued for display.
        GuideQueue.Companion.getInstance().show(notification);
        return notification;
    }

    public static void showShieldDialog(final Context context) {
        if (NotifyHelper.thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, NotifyHelper.thunder, true, 24898)) {
                ThunderUtil.dropVoid(new Object[]{context}, argTypes, null, NotifyHelper.thunder, true, 24898);
                return;
            }
        }
        ThunderUtil.canTrace(24898);
        // Skips the dialog for a null context or a finishing activity.
        if (NotifyHelper.isActivityFinishing(context)) return;
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_subscribe_shield_notification_view,
                null);
        final Dialog dialog = DialogHelper.builder(context).setCustomView(dialogView).setNegativeButton("取消", null).create();
        final TextView minuteView = dialogView.findViewById(R.id.tv_notifi_minute);
        final TextView hoursView = dialogView.findViewById(R.id.tv_notifi_hours);
        final TextView neverView = dialogView.findViewById(R.id.tv_notifi_never);

        // Each option logs a click event carrying its own visible label, closes the dialog, and
        // then sends its code: 3 for the never view, 2 for hours and 1 for minutes.
        neverView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 24906)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 24906);
                        return;
                    }
                }
                ThunderUtil.canTrace(24906);
                EventTracker.getInstance()
                        .trackEvent(view, ClickEvent.shieldOptionClick.clone().setText(neverView.getText().toString()));
                dialog.dismiss();
                sendShieldSetting(context, 3);
            }
        });
        hoursView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 24884)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 24884);
                        return;
                    }
                }
                ThunderUtil.canTrace(24884);
                EventTracker.getInstance()
                        .trackEvent(view, ClickEvent.shieldOptionClick.clone().setText(hoursView.getText().toString()));
                dialog.dismiss();
                sendShieldSetting(context, 2);
            }
        });
        minuteView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 24882)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 24882);
                        return;
                    }
                }
                ThunderUtil.canTrace(24882);
                EventTracker.getInstance()
                        .trackEvent(view, ClickEvent.shieldOptionClick.clone().setText(minuteView.getText().toString()));
                dialog.dismiss();
                sendShieldSetting(context, 1);
            }
        });

        // Exceptions from showing the dialog are printed and swallowed, so a failed show leaves no
        // dialog and raises no error for the caller.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
