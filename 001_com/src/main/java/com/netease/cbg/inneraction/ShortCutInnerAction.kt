/*
 * Creates a home-screen shortcut described by web parameters and tells the page whether it was
 * created. execute validates shortcut_id, label and inner_action, then downloads the icon.
 * ShortCutIconCallback builds the shortcut with the downloaded bitmap or the app icon, then calls
 * startCheckSuccess. That method waits for a "key_shortcut_created" event on BikeHelper. If one
 * arrives, it cancels the pending timeout and reports is_success true. If none arrives within 2000
 * ms, the runnable posted on the main handler reports is_success false.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LifecycleOwner
import com.netease.cbg.R
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ShortCutUtil
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class ShortCutInnerAction : InnerAction("add_desktop_shortcut", 20) {
    /**
     * The observer needs a LifecycleOwner context. Any other context returns without ever sending
     * a result to the page.
     */
    private fun startCheckSuccess(context: Context, event: ActionEvent?) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), types, this, thunder2, false, 34)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), types, this, thunder, false, 34)
                return
            }
        }
        ThunderUtil.canTrace(34)
        if (context !is LifecycleOwner) {
            return
        }
        // Reports failure. It is called only by the timeout runnable, but both hooks below receive
        // it as an argument.
        val failedCallback: () -> Unit = callback@{
            val callbackThunder = failedCallbackThunder
            if (callbackThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, callbackThunder, false, 123)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, failedCallbackThunder, false, 123)
                return@callback
            }
            ThunderUtil.canTrace(123)
            val result = JSONObject()
            result.put("is_success", false)
            sendCallback(event, result)
        }
        // Reports failure if no shortcut-created event arrives in time
        val delayedCheck = Runnable {
            val delayedThunder = thunder
            if (delayedThunder != null) {
                val types = arrayOf<Class<*>>(Function0::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(failedCallback), types, null, delayedThunder, true, 37)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(failedCallback), types, null, thunder, true, 37)
                    return@Runnable
                }
            }
            ThunderUtil.canTrace(37)
            failedCallback()
        }
        // The observed id is only handed to the hook. Any value posted under this key counts as
        // success.
        BikeHelper.observe<String>("key_shortcut_created", context) { id ->
            val observeThunder = thunder
            if (observeThunder != null) {
                val types = arrayOf<Class<*>>(Function0::class.java, ActionEvent::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(failedCallback, event, id), types, null, observeThunder, true, 36)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(failedCallback, event, id), types, null, thunder, true, 36)
                    return@observe
                }
            }
            ThunderUtil.canTrace(36)
            // Removing delayedCheck first keeps the page from also receiving the failure result.
            ThreadUtils.getMainHandler().removeCallbacks(delayedCheck)
            val success = JSONObject()
            success.put("is_success", true)
            sendCallback(event, success)
            Unit
        }
        // Posted after the observer is registered. For example, an event at 800 ms cancels it,
        // while no event by 2000 ms yields is_success false.
        ThreadUtils.getMainHandler().postDelayed(delayedCheck, 2000)
    }

    public override fun execute(context: Context?, event: ActionEvent?) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), types, this, thunder2, false, 33)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), types, this, thunder, false, 33)
                return
            }
        }
        ThunderUtil.canTrace(33)
        context ?: return
        // A null event, or one without params, ends the action silently because there is nothing
        // to answer.
        val params = if(event==null){
            null
        }else{event.params}
            ?: return
        // Missing parameters become empty strings, so one emptiness check covers both absent and
        // blank values.
        val shortcutId = params["shortcut_id"] ?: ""
        val label = params["label"] ?: ""
        var longLabel = params["long_label"] ?: ""
        val innerAction = params["inner_action"] ?: ""
        val iconUrl = params["icon_url"] ?: ""
        // Only these three are required. For example, label "Shop" with no long_label gets the
        // long label "Shop".
        if (label.isEmpty() || shortcutId.isEmpty() || innerAction.isEmpty()) {
            val resultObj = JSONObject()
            resultObj.put("error", "Please check params shortcut_id/label/inner_action")
            resultObj.put("is_success", false)
            sendCallback(event, resultObj)
            return
        }
        if (longLabel.isEmpty()) {
            longLabel = label
        }
        ImageLoader.getInstance().downloadBitmap(iconUrl, ShortCutIconCallback(context, shortcutId, label, longLabel, innerAction,this, event))
    }

    /**
     * Carries every shortcut field plus the action instance, so startCheckSuccess can run once the
     * icon step finishes, whatever the download outcome.
     */
    private class ShortCutIconCallback(private val mContext: Context, private val mShortCutId: String, private val mLabel: String, private val mLongLabel: String, private val mInnerAction: String,private val shortCutInnerAction: ShortCutInnerAction,
                                       private val mEvent: ActionEvent?) : ImageLoader.BitmapCallback {
        override fun onReady(bitmap: Bitmap?) {
            val thunder2 = thunder
            if (thunder2 != null) {
                val types = arrayOf<Class<*>>(Bitmap::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(bitmap), types, this, thunder2, false, 84)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(bitmap), types, this, thunder, false, 84)
                    return
                }
            }
            ThunderUtil.canTrace(84)
            // A null bitmap is handled like a failed download and replaced with the bundled app
            // icon.
            if (bitmap != null) {
                ShortCutUtil.createDesktopShortcut(mContext, mShortCutId, mLabel, mLongLabel, bitmap, mInnerAction)
            } else {
                val defaultIcon = BitmapFactory.decodeResource(mContext.resources, R.drawable.app_icon)
                ShortCutUtil.createDesktopShortcut(mContext, mShortCutId, mLabel, mLongLabel, defaultIcon, mInnerAction)
            }
            // The timeout starts only after the shortcut request is made, so download time does
            // not count toward the 2000 ms.
            shortCutInnerAction.startCheckSuccess(mContext, mEvent)
        }

        /**
         * A download error still creates the shortcut, using the bundled icon, and starts the
         * success check.
         */
        override fun onFailure(error: Any?) {
            val thunder2 = thunder
            if (thunder2 != null) {
                val types = arrayOf<Class<*>>(Any::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(error), types, this, thunder2, false, 85)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(error), types, this, thunder, false, 85)
                    return
                }
            }
            ThunderUtil.canTrace(85)
            val defaultIcon = BitmapFactory.decodeResource(mContext.resources, R.drawable.app_icon)
            ShortCutUtil.createDesktopShortcut(mContext, mShortCutId, mLabel, mLongLabel, defaultIcon, mInnerAction)
            shortCutInnerAction.startCheckSuccess(mContext, mEvent)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Checked only by failedCallback; the runnable and the observer check thunder instead.
         */
        @JvmField
        var failedCallbackThunder: Thunder? = null
    }
}
