/*
 * Parses the JSON in the params query parameter into a BaseLogEvent named by its "log" field. It
 * adds EventTracker's common string params and copies each other key as a string before
 * dispatching. Missing params, malformed JSON or a missing log key are caught and printed, and
 * nothing is dispatched.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.event.BaseLogEvent
import com.netease.cbg.common.EventTracker
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class WebLogAction : InnerAction("web_log", 20) {
    override fun execute(context: Context?, event: ActionEvent?) {
        try {
            val params = Uri.parse(event?.url).getQueryParameter("params")
            val jsonLog = JSONObject(params)
            val keys = jsonLog.keys()
            val logEvent = BaseLogEvent(jsonLog.getString("log"), "web_log",true)

            // 添加公共标签
            logEvent.addStringParams(EventTracker.getInstance().stringParams)

            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonLog.get(key)
                // The "log" key is skipped because it names the event. Example:
                // {"log":"click","pos":3} gives event "click" with pos "3".
                if (!TextUtils.equals("log", key)) {
                    logEvent.putString(key, value.toString())
                }
            }
            EventTracker.getInstance().dispatchLog(logEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
