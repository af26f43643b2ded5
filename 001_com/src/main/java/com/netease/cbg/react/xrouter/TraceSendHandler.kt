/*
 * Turns a tracking request from React Native into a BaseLogEvent. The event name comes from
 * "name", and every key of the "content" object is copied as a parameter alongside from_rn = "1".
 * EventTracker's base info is added before the event is dispatched.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.EventTracker
import com.netease.cbgbase.common.LogHelper
import app.event.BaseLogEvent
import org.json.JSONObject
import java.util.HashMap

class TraceSendHandler : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        openIntentCallback: Callback?
    ) {
        LogHelper.info("TraceSendHandler", passObj.toString())
        val name = passObj.optString("name")
        val content = passObj.optJSONObject("content")
        val map: MutableMap<String, Any?> = HashMap()
        // This is set before content is copied, so a "from_rn" key inside content overwrites it.
        // For example, content {"page":"home"} yields {from_rn:"1", page:"home"}.
        map["from_rn"] = "1"
        if (content != null) {
            val iterator = content.keys()
            if (iterator != null) {
                while (iterator.hasNext()) {
                    val key = iterator.next() as String
                    val value = content.opt(key)
                    map[key] = value
                }
            }
        }
        val log = BaseLogEvent(name, "", true)
        log.addObjectParams(map)
        log.addObjectParams(EventTracker.getInstance().getBaseInfo())
        EventTracker.getInstance().dispatchLog(log)
    }
}
