/*
 * Forwards chat events to the WebView attached to an ActionEvent. New-message events become a
 * direct JavaScript call that carries the data. Any other event name goes through
 * WebLifecycleHook.dispatch. If the event has no WebView, either branch does nothing.
 */
package com.netease.cbg.module.im

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.web.WebLifecycleHook
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class IMInnerActionWebEventForwarder internal constructor(private val event: ActionEvent) : (String, JSONObject?) -> Unit {
    override fun invoke(eventDesc: String, data: JSONObject?) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(2)
            classes[0] = String::class.java
            classes[1] = JSONObject::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(eventDesc, data), classes, this, thunder, false, 9166)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(eventDesc, data), classes, this, thunder, false, 9166)
                return
            }
        }
        ThunderUtil.canTrace(9166)
        if (eventDesc == "cbg:im:newMessage") {
            // $data is inlined through JSONObject.toString, so the page receives the object as a
            // JavaScript literal; a null data produces the text null in the call.
            event.webView?.loadDataWithCallback("javascript:notifyNewMessage($data);", null)
        } else {
            event.webView?.let { webView ->
                WebLifecycleHook.dispatch(webView, eventDesc, data)
            }
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
