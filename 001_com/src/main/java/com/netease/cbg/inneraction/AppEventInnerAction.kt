/*
 * Forwards an event from a web page to BikeHelper. It runs only when the caller is a
 * CustomWebActivity: the "action" parameter becomes the event name and the "data" parameter is
 * parsed as its JSON payload.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class AppEventInnerAction : InnerAction("app_event", 10) {
    override fun execute(context: Context?, event: ActionEvent?) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            // If a Thunder hook is installed and canDrop accepts these arguments, dropVoid takes
            // the call and nothing below runs.
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), types, this, thunder2, false, 105)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), types, this, thunder, false, 105)
                return
            }
        }
        ThunderUtil.canTrace(105)
        if (context !is CustomWebActivity || event == null) {
            return
        }
        val params = event.params
        // A missing "data" key makes !! throw, and malformed JSON fails to parse. Both fall back
        // to an empty object, so the event is still sent.
        val data = try {
            JSONObject(params["data"]!!)
        } catch (e: Exception) {
            JSONObject()
        }
        val action = params["action"]
        if (action != null) {
            BikeHelper.sendEvent(action, data)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
