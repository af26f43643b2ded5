/*
 * Posts system notifications for incoming pushes and decides what happens when one is opened. When
 * the app is running, handleInAppPush shows show-notification and selected show-msg pushes inside
 * the app. Otherwise showIntentNotification or showNotificationWithIcon build a tray notification,
 * downloading an optional icon through PushIconCallback before showNotification posts it. On a
 * tap, handleNotification either forwards the push to NewMainActivity for another product or opens
 * home and dispatches the action URL, gating type-2 pushes on isSameUser. The object keeps shared
 * mutable state in a single id counter and in the configured extra channels, which createChannels
 * re-registers before each notification.
 */
package com.netease.cbg.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.activities.LoadingActivity
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.activities.NotificationHandlerActivity
import com.netease.cbg.inneraction.ShowMsgAction
import com.netease.cbg.inneraction.ShowNotificationAction
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.react.helper.RNPushHelper
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.push.utils.NotifyMessage
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.model.LoginRole
import message.bus.NotifyHelper
import dranera.MainThreadErrorCatcher
import app.staticfile.StaticFileManager
import ext.unwrapContext
import app.event.BaseLogEvent
import app.tracking.ClickEvent as StatisIds
import app.config2.NotificationChannelConfig.ChannelInfo
import org.json.JSONException
import org.json.JSONObject

object PushNotifier {

    /**
     * Single counter shared by notification tags, notification ids and PendingIntent request
     * codes; the post-increment makes the first value handed out 1.
     */
    private var notificationId = 1
    /**
     * Extra channels from config, set by setChannels and registered next to "default"; null until
     * then, in which case only "default" exists.
     */
    private var extraChannels: List<ChannelInfo>? = null
    /**
     * msg_type values of show-msg URLs that handleInAppPush shows in-app; any other value makes it
     * return false.
     */
    private val allowedMsgTypes = listOf<Int>(1, 14, 17, 2, 16, 28)

    /**
     * Logged-out users never match; the xyq product delegates to the role check, and every other
     * product requires the push's "urs" to equal the current display name, so an empty display
     * name never matches.
     */
    private fun isSameUser(ext: JSONObject): Boolean {
        if (!LoginInformation.getInstance().isLoggedIn) return false
        if (ProductContext.getDefaultFactory() != null && ProductContext.getDefaultFactory().isXyq) {
            return isRoleMatch(ext)
        }
        val loginName = LoginInformation.getCurrentDisplayName()
        val pushName = ext.optString("urs")
        return !TextUtils.isEmpty(loginName) && TextUtils.equals(loginName, pushName)
    }

    /**
     * Popup (show-notification) actions pass without a role check. A push carrying both a non-zero
     * serverid and a roleid must match the current role, and fails if the stored role JSON does
     * not parse. If either field is missing, it passes.
     */
    private fun isRoleMatch(ext: JSONObject): Boolean {
        val serverId = ext.optInt("serverid")
        val roleId = ext.optString("roleid")
        if (!LoginInformation.getInstance().isLoggedIn) return false
        val action = UrlActionRouter.extractHost(ext.optString("action_url"))
        if (ShowNotificationAction.instance.isAction(action)) {
            return true
        }
        if (serverId != 0 && !TextUtils.isEmpty(roleId)) {
            val passRole = JsonBundleUtils.fromJson<LoginRole>(LoginInformation.getInstance().currentRoleJson, LoginRole::class.java)
                    ?: return false
            return passRole.server.serverid == serverId && passRole.role.roleid == roleId
        }
        return true
    }

    /**
     * Does nothing below API 26; on newer versions it runs from setChannels and before every
     * notification, and re-registering an existing channel id does not create a duplicate.
     */
    private fun createChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("default", "藏宝阁推送", NotificationManager.IMPORTANCE_DEFAULT)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(channel)
            extraChannels
                    ?.map { NotificationChannel(it.channelId, it.channelName, NotificationManager.IMPORTANCE_DEFAULT) }
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { notificationChannels ->
                        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannels(notificationChannels)
                    }
        }
    }

    /**
     * Public entry for registering channels before any notification is posted.
     */
    fun ensureChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(context)
        }
    }

    /**
     * Returns the current value and advances it, so every call consumes one id.
     */
    private fun nextNotificationId(): Int {
        return notificationId++
    }

    /**
     * Posts an auto-cancelling notification with sound and lights; on API 26+ it goes to channel
     * "default", while older builders take no channel.
     */
    private fun showNotification(context: Context, title: String, content: String,
                                 contentIntent: PendingIntent, bitmap: Bitmap?) {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(context)
            builder = NotificationCompat.Builder(context, "default")
        } else {
            builder = NotificationCompat.Builder(context)
        }
        builder.setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title).setContentText(content)
                .setColor(Color.MAGENTA)
                .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
        // The large icon is set only when the download succeeded; null posts the notification
        // without it.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify("tag_" + nextNotificationId(), nextNotificationId(), builder.build())
    }

    /**
     * The target intent is stacked above LoadingActivity, so PendingIntent.getActivities opens it
     * on top of the app's entry screen. A fresh request code per call keeps each pending intent
     * distinct, so FLAG_UPDATE_CURRENT does not overwrite an earlier notification's intents.
     */
    fun showIntentNotification(context: Context, title: String, content: String, ext: String, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val startLauncher = Intent(Intent.ACTION_MAIN)
        startLauncher.addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, LoadingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivities(context, nextNotificationId(), arrayOf<Intent>(startLauncher, intent), PendingIntent.FLAG_UPDATE_CURRENT)
        showNotificationWithIcon(context, title, content, ext, pendingIntent)
    }

    /**
     * Reads msg_values.msg_icon from the ext JSON. If it is missing or empty, the notification is
     * posted at once; otherwise the icon downloads asynchronously and PushIconCallback posts it.
     * Malformed ext JSON is reported, and no notification is shown.
     */
    fun showNotificationWithIcon(context: Context, title: String, content: String, ext: String, contentIntent: PendingIntent) {
        try {
            var msgValuesJsonObj: JSONObject? = null
            if (!TextUtils.isEmpty(ext)) {
                msgValuesJsonObj = JSONObject(ext).optJSONObject("msg_values")
            }
            val imgUrl = msgValuesJsonObj?.optString("msg_icon")
            if (TextUtils.isEmpty(imgUrl)) {
                showNotification(context, title, content, contentIntent, null)
            } else {
                ImageLoader.getInstance().downloadBitmap(imgUrl, PushNotifier.PushIconCallback(context, title, content, contentIntent))
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }

    }

    /**
     * Logs an "open" event with the running state, push id, full ext, display type and system-push
     * flag; if ext does not parse, only the stack trace is printed and no event is sent.
     */
    fun trackPushOpen(ext: String, showType: String, isSystemPush: Boolean = false) {
        try {
            val jsonObject = JSONObject(ext)
            val event = BaseLogEvent("app_push", "推送日志", true)
            event.putString("running", "" + AppContext.getInstance().isRunning())
            event.putString("action", "open")
            event.putString("cbg_push_id", jsonObject.optString("cbg_push_id"))
            event.putString("ext", "" + jsonObject)
            event.putString("show_type", showType)
            event.putString("msg_title", jsonObject.optString("msg_title"))
            event.putString("is_system_push", if (isSystemPush) "1" else "0")
            EventTracker.getInstance().track(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    fun reportPushOpen(ext: String, showType: String) {
        trackPushOpen(ext, showType)
    }

    /**
     * Only msg types 1, 14, 16 and 17 get a label; others, such as 2 or 28, leave it empty and
     * send no event.
     */
    private fun reportMsgType(statisIds: StatisIds, msgType: Int) {
        val msgTypeStr = when (msgType) {
            1 -> "buyer"
            14 -> "accept"
            16 -> "seller"
            17 -> "time"
            else -> ""
        }
        if (!TextUtils.isEmpty(msgTypeStr)) {
            EventTracker.getInstance().track(statisIds.clone().withLabel(msgTypeStr))
        }
    }

    /**
     * LoadingActivity sits below the intent, so backing out of the target lands in the app.
     */
    fun startWithLauncher(context: Context, intent: Intent) {
        val startLauncher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, LoadingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivities(arrayOf<Intent>(startLauncher, intent))
    }

    /**
     * Goes straight to HomeActivity only when static files are up to date and the caller is
     * NotificationHandlerActivity; otherwise the app restarts through LoadingActivity.
     */
    fun openHome(context: Context) {
        if (StaticFileManager.getInstance().isUpToDate && context is NotificationHandlerActivity) {
            val homeIntent = Intent(context, HomeActivity::class.java)
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(homeIntent)
        } else {
            val startLauncher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, LoadingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(startLauncher)
        }

    }

    private fun launchMainActivity(context: Context, title: String?, content: String?, extObj: JSONObject) {
        val args = HashMap<String, String?>()
        args["title"] = title
        args["content"] = content
        args["ext"] = extObj.toString()
        args["cbg_product"] = extObj.optString("product")
        val notifyMainAction = String.format("%s%s%s", "inner-action", "://", "action_handle_notification_for_android")
        val finalUri = UrlUtils.appendParams(notifyMainAction, args)
        val intent = Intent(context, NewMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(finalUri)
        context.startActivity(intent)
    }

    /**
     * Resolves the product the push targets, then either forwards the whole push to
     * NewMainActivity or opens home and dispatches action_url itself.
     */
    fun handleNotification(ctx: Context, title: String?, content: String?, ext: JSONObject) {
        val context = unwrapContext(ctx)
        JsonBundleUtils.removeNullsInObject(ext)

        var product: String? = ext.optString("product")
        val actionUrl = ext.optString("action_url")
        val formActionUrl = if (TextUtils.isEmpty(actionUrl)) null else UrlUtils.parseQuery(actionUrl)
        val formActionProduct = formActionUrl?.get("cbg_product")
        // A cbg_product in action_url overrides ext's product and is written back so the forwarded
        // ext agrees; e.g. product "a" with action_url "...?cbg_product=b" makes product "b".
        if (formActionProduct != null
                && formActionProduct.isNotEmpty()
                && formActionProduct != product) {
            ext.put("product", formActionProduct)
            product = formActionProduct
        }
        // A push for a product other than the default one is forwarded unless handleNativeScheme
        // consumed its URL. That check runs whenever actionUrl is non-empty, even for the current
        // product, so a native scheme opens here as a side effect.
        val shouldJumpProduct = !TextUtils.isEmpty(product)
                && !TextUtils.equals(product, ProductContext.getDefaultProductKey())
        val isNativeScheme = !TextUtils.isEmpty(actionUrl)
                && UrlActionRouter.getInstance().handleNativeScheme(context, actionUrl)
        if (shouldJumpProduct && !isNativeScheme) {
            launchMainActivity(context, title, content, ext)
        } else {
            openHome(context)
            val event = ActionEvent(actionUrl, 20)
            if (!TextUtils.isEmpty(actionUrl)) {
                // A missing type counts as 1, so only an explicit type 2 is gated on the user.
                if (ext.optInt("type", 1) == 2) {
                    // 登录情况下才跳转，否则只用于统计
                    if (isSameUser(ext)) {
                        UrlActionRouter.getInstance().dispatchEvent(context, event)
                    } else {
                        EventTracker.getInstance().trackException("notification_error", "user not match")
                    }
                    val url = ext.optString("action_url")
                    val action = UrlActionRouter.extractHost(url)
                    if (ShowMsgAction.isAction(action)) {
                        val query = UrlUtils.parseQuery(url)
                        if (query.containsKey("msg_type")) {
                            reportMsgType(StatisIds.APP_HAG_6, Integer.valueOf(query["msg_type"]))
                        }
                    }
                } else {
                    // 无论是否登录都触发跳转
                    UrlActionRouter.getInstance().dispatchEvent(context, event)
                }

            }
        }
    }

    /**
     * A message is received while the application is running
     */
    fun handleInAppPush(notifyMessage: NotifyMessage, ext: JSONObject): Boolean {
        val title = notifyMessage.title
        val msg = notifyMessage.msg
        // Returns true only when the push was shown in-app; the app not running, an empty
        // action_url, or an action not handled here all give false.
        if (AppContext.getInstance().isRunning()) {
            val activity = AppContext.getInstance().getCurrentActivity()
            val url = ext.optString("action_url")
            if (TextUtils.isEmpty(url)) return false
            val action = UrlActionRouter.extractHost(url)
            // Show-notification actions are always handled in-app, through RN in full-RN mode or
            // else as a NotifyHelper popup.
            if (ShowNotificationAction.instance.isAction(action)) {
                if (CbgReactStateHelper.refreshUseFullRN()) {
                    RNPushHelper.dispatchMessage(ext)
                } else {
                    NotifyHelper.buildNotificationWithPush(activity, title, msg, ext, true, notifyMessage)
                }
                return true
            }

            val query = UrlUtils.parseQuery(url)
            // e.g. msg_type=16 is shown and returns true, msg_type=3 returns false, and a
            // non-numeric value throws, is caught and ends in false.
            if (ShowMsgAction.isAction(action)) {
                try {
                    if (query.containsKey("msg_type")) {
                        val msgType = Integer.valueOf(query["msg_type"])
                        if (allowedMsgTypes.contains(msgType)) {
                            if (CbgReactStateHelper.refreshUseFullRN()) {
                                RNPushHelper.dispatchMessage(ext)
                            } else {
                                NotifyHelper.buildNotificationWithPush(activity, title, msg, ext, false, notifyMessage)
                            }
                            return true
                        }
                        return false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    /**
     * Type-2 pushes are shown only to the matching user; any other type, including a missing one
     * read as 1, is always shown.
     */
    fun shouldShow(ext: JSONObject): Boolean {
        val type = ext.optInt("type", 1)
        return type != 2 || isSameUser(ext)
    }

    // Shows the notification once the icon download finishes, without an icon if it fails
    class PushIconCallback(private val context: Context, private val title: String, private val content: String, private val contentIntent: PendingIntent) : ImageLoader.BitmapCallback {

        override fun onReady(bitmap: Bitmap) {
            PushNotifier.showNotification(context, title, content, contentIntent, bitmap)
        }

        override fun onFailure(extra: Any?) {
            PushNotifier.showNotification(context, title, content, contentIntent, null)
        }
    }

    /**
     * Stores the configured channels and registers them at once with the application context;
     * later notifications register them again.
     */
    fun setChannels(channels: List<ChannelInfo>?) {
        extraChannels = channels
        createChannels(CbgApp.getContext())
    }

}
