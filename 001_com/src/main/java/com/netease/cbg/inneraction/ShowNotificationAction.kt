/*
 * Shows a notification that a web page asks for. It reads a title, content and an "ext" JSON
 * object from the event URI query and passes them to PushNotifier.handleNotification. Any failure
 * is printed and reported through EventTracker instead of being thrown, and the companion exposes
 * one shared instance.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.PushNotifier
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class ShowNotificationAction private constructor() :
    InnerAction("action_handle_notification_for_android", 10) {
    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        val instance: ShowNotificationAction = ShowNotificationAction()
    }


    override fun execute(context: Context, event: ActionEvent) {
        val thunder = ShowNotificationAction.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), cs, this, thunder, false, 56)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), cs, this, ShowNotificationAction.thunder, false, 56)
                return
            }
        }
        ThunderUtil.canTrace(56)
        try {
            val title = event.uri.getQueryParameter("title")
            val content = event.uri.getQueryParameter("content")
            // The ext query value must be a JSON object string. If it cannot be parsed, the
            // constructor throws, the catch below handles it, and no notification is shown.
            val ext = JSONObject(event.uri.getQueryParameter("ext"))
            PushNotifier.handleNotification(context, title, content, ext)
        } catch (e: Exception) {
            e.printStackTrace()
            EventTracker.getInstance().trackAppException(e)
        }
    }

}
