/*
 * Pins home-screen shortcuts on API 26 and later and reports back when pinning succeeds.
 * createDesktopShortcut asks ShortcutManager to pin a shortcut that opens LoadingActivity. The pin
 * request carries a broadcast PendingIntent holding the shortcut id. When the system fires that
 * broadcast, the receiver added by registerShortcutReceiver forwards the id as a
 * "key_shortcut_created" event on BikeHelper. The callback is only seen while that receiver is
 * registered, so registration has to come before the pin request.
 */
package com.netease.cbg.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.netease.cbg.activities.LoadingActivity
import com.netease.cbg.helper.BikeHelper
import com.netease.cbgbase.utils.ToastUtils

/**
 * 桌面快捷方式工具
 */
object ShortCutUtil {

    fun createDesktopShortcut(
        context: Context, shortcutId: String, label: String, longLabel: String,
        icon: Bitmap, innerAction: String
    ) {
        // Below API 26 the call does nothing and shows no message.
        if (supportsPinShortcut()) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // An id that is already pinned only gets a toast, and no new request is made.
            if (isShortcutPinned(shortcutManager, shortcutId)) {
                ToastUtils.showToastText(context, "桌面已添加")
                return
            }
            // If the launcher does not accept pin requests, the call ends silently.
            if (shortcutManager.isRequestPinShortcutSupported) {
                val pinnedShortcutInfo = ShortcutInfo.Builder(context, shortcutId)
                    .setShortLabel(label)
                    .setLongLabel(longLabel)
                    .setIcon(Icon.createWithBitmap(icon))
                    .setIntent(Intent().apply {
                        action = Intent.ACTION_MAIN
                        // innerAction reaches LoadingActivity as the intent data, and the extra
                        // marks the launch as coming from a shortcut.
                        data = Uri.parse(innerAction)
                        putExtra("key_is_open_shortcut", true)
                        setClass(context, LoadingActivity::class.java)
                    })
                    .build()

                val pinnedShortcutCallbackIntent =
                    shortcutManager.createShortcutResultIntent(pinnedShortcutInfo)
                // The action is set to ACTION_CREATE_SHORTCUT so the receiver's filter matches it,
                // and the id extra tells the receiver which shortcut was pinned.
                pinnedShortcutCallbackIntent.action = android.content.Intent.ACTION_CREATE_SHORTCUT
                pinnedShortcutCallbackIntent.putExtra("key_shortcut_id", shortcutId)

                // The id's hash is used as the request code, giving one PendingIntent per id;
                // FLAG_UPDATE_CURRENT refreshes its extras when it is reused.
                val successCallback = PendingIntent.getBroadcast(
                    context,
                    /* request code */ shortcutId.hashCode(),
                    pinnedShortcutCallbackIntent, /* flags */
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

                // The system sends successCallback only once the shortcut has actually been
                // pinned.
                shortcutManager.requestPinShortcut(
                    pinnedShortcutInfo,
                    successCallback.intentSender
                )
            }
        }
    }

    /**
     * Returns false below API 26, so callers treat unsupported devices as already having the
     * shortcut.
     */
    fun isShortcutMissing(context: Context, shortcutId: String): Boolean {
        return if (supportsPinShortcut()) {
            val shortcutManager =
                context.applicationContext.getSystemService(ShortcutManager::class.java)!!
            !isShortcutPinned(shortcutManager, shortcutId)
        } else {
            false
        }
    }

    /**
     * Lets unregisterShortcutReceiver skip the unregister call when no registration happened.
     */
    private var receiverRegistered = false

    fun registerShortcutReceiver(context: Context) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_CREATE_SHORTCUT)
        context.registerReceiver(receiver, filter)
        receiverRegistered = true
    }

    fun unregisterShortcutReceiver(context: Context) {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver)
        }
        receiverRegistered = false
    }

    /**
     * A null or empty id is sent on as an empty string.
     */
    private val receiver = ShortCutReceiver { shortcutId ->
        BikeHelper.instance.sendEvent(
            "key_shortcut_created",
            if (shortcutId.isNullOrEmpty()) "" else shortcutId
        )
    }

    class ShortCutReceiver(private val successCallback: ((shortcutId: String?) -> Unit)) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any other broadcast that reaches this receiver is ignored.
            if (Intent.ACTION_CREATE_SHORTCUT == intent?.action) {
                val shortcutId = intent?.getStringExtra("key_shortcut_id")
                successCallback.invoke(shortcutId)
            }
        }
    }

    @RequiresApi(25)
    private fun isShortcutPinned(shortcutManager: ShortcutManager, shortcutId: String): Boolean {
        // Matches by id against the shortcuts currently pinned on the launcher.
        return shortcutManager.pinnedShortcuts.any { shortcutInfo -> shortcutInfo.id == shortcutId }
    }

    private fun supportsPinShortcut(): Boolean {
        // API 26 is Android 8.0, the first level with requestPinShortcut.
        return Build.VERSION.SDK_INT >= 26
    }

}
