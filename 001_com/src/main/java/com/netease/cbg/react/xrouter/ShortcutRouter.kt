/*
 * Serves shortcut requests, chosen by the "action" field: add a desktop shortcut, check whether
 * one is missing, or open this app's system settings page. Adding a shortcut downloads the icon
 * first. ShortcutIconCallback then creates the shortcut with that bitmap or with the app icon, and
 * calls back into the router's createShortcut. That method reports the outcome once, either from
 * the shortcut-created event or from a two-second timeout.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.facebook.react.bridge.Callback
import com.netease.cbg.R
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.util.ShortCutUtil
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONObject

class ShortcutRouter : RouterHandler() {

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        extraCallback: Callback?
    ) {
        // Any other action, including a missing one that optString returns as "", matches no
        // branch and leaves the callback uninvoked.
        when (passObj.optString("action")) {
            "add" -> {
                val iconUrl = passObj.optString("icon_url")
                val shortcutId = passObj.optString("shortcut_id")
                val label = passObj.optString("label")
                // An empty long label falls back to label; for example, long_label "" with label
                // "A" gives "A".
                val longLabel = passObj.optString("long_label").let {
                    it.ifEmpty { label }
                }
                val innerAction = passObj.optString("inner_action")

                // The shortcut is created and the callback is answered in ShortcutIconCallback,
                // not here.
                ImageLoader.getInstance().downloadBitmap(iconUrl, ShortcutIconCallback(
                    context,
                    shortcutId,
                    label,
                    longLabel,
                    innerAction,
                    this,
                    callback
                ))
            }
            "check_can_show" -> {
                val shortcutId = passObj.optString("shortcut_id")

                // The result of isShortcutMissing goes straight back to the caller.
                callback?.invoke(ShortCutUtil.isShortcutMissing(context, shortcutId))
            }
            "goto_app_setting_detail" -> {
                val intent = Intent()
                // Starting an activity from a context that is not an Activity requires the
                // new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // The "package:" URI with this app's package name selects its own details page.
                intent.data = Uri.parse("package:" + context.packageName)
                context.startActivity(intent)
            }
        }
    }

    // Reports true once the shortcut-created event arrives, or false if it does not arrive within two seconds.
    private fun createShortcut(context: Context, callback: Callback?) {
        // A context that is not a LifecycleOwner returns before anything is observed, so the
        // callback is never invoked.
        val lifecycleOwner = context as? LifecycleOwner ?: return
        // Shared by the timeout runnable and the observer, so whichever runs first answers and the
        // other does nothing.
        var reported = false
        val handler: Runnable = Runnable {
            if (!reported) {
                reported = true
                callback?.invoke(false)
            }
        }
        BikeHelper.observe(
            "key_shortcut_created",
            lifecycleOwner,
            Observer<Any> {
                // Cancels the pending timeout so that it does not fire after success.
                ThreadUtils.getMainHandler().removeCallbacks(handler)
                if (!reported) {
                    reported = true
                    callback?.invoke(true)
                }
            }
        )

        // If the observer fires before this post, removeCallbacks finds nothing to remove, but the
        // reported flag still stops the later timeout from answering.
        ThreadUtils.getMainHandler().postDelayed(handler, 2000)
    }

    /**
     * Connects the icon download to shortcut creation. Success, a null bitmap and failure each
     * create a shortcut and then start the wait in createShortcut.
     */
    class ShortcutIconCallback(
        private val context: Context,
        private val shortcutId: String,
        private val label: String,
        private val longLabel: String,
        private val innerAction: String,
        private val router: ShortcutRouter,
        private val callback: Callback?
    ) : ImageLoader.BitmapCallback {

        override fun onReady(bitmap: Bitmap?) {
            if (bitmap != null) {
                ShortCutUtil.createDesktopShortcut(
                    context,
                    shortcutId,
                    label,
                    longLabel,
                    bitmap,
                    innerAction
                )
            } else {
                // A null bitmap falls back to the bundled app icon, the same as onFailure.
                ShortCutUtil.createDesktopShortcut(
                    context,
                    shortcutId,
                    label,
                    longLabel,
                    BitmapFactory.decodeResource(context.resources, R.drawable.app_icon),
                    innerAction
                )
            }
            // Runs after the create request, so the observer and the timeout start only once
            // creation has been requested.
            router.createShortcut(context, callback)
        }

        override fun onFailure(error: Any?) {
            ShortCutUtil.createDesktopShortcut(
                context,
                shortcutId,
                label,
                longLabel,
                BitmapFactory.decodeResource(context.resources, R.drawable.app_icon),
                innerAction
            )
            router.createShortcut(context, callback)
        }

    }
}
