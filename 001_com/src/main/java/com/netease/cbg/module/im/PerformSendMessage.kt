/*
 * Collects send options from the request, turns the nested extra JSON into a string map and sends
 * the message to the channel through IMSocialManager. The outcome is then reported to the action
 * as a success.
 */
package com.netease.cbg.module.im

import com.netease.cbg.module.im.IMSocialManager.IMInnerAction
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

suspend fun performSendMessage(paramJson: JSONObject, channelId: String, sendMessageJson: String, action: IMInnerAction, event: ActionEvent) {
    val messageType = paramJson.optInt("messageType")
    val pushTitle = paramJson.optString("pushTitle")
    val pushContent = paramJson.optString("pushContent")
    val pushDisable = paramJson.optBoolean("pushDisable")
    val pushExtra = paramJson.optString("pushExtra")
    val aitAids = paramJson.optJSONArray("atAids")
    // atAids stays null when the request has no atAids array; null entries are filtered out later,
    // just before sending.
    val atAids: MutableList<String?>? = if (aitAids != null) JsonBundleUtils.parseList(aitAids.toString(), Array<String>::class.java) else null
    val extra = paramJson.optString("extra")
    val atAll = paramJson.optBoolean("atAll")
    val extraMap = HashMap<String, String>()
    try {
        // When extra is absent, optString gives an empty string, JSONObject throws, and extraMap
        // stays empty.
        val extraMapJson = JSONObject(extra)
        val keys = extraMapJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Each value is flattened to text, so an extra of {"n":1} maps n to "1".
            extraMap[key] = extraMapJson.optString(key)
        }
    } catch (e: Throwable) {
        // an unparsable "extra" is ignored; the message is sent with what was read so far
    }
    val result = IMSocialManager.sendMessageJson(channelId, sendMessageJson, messageType, pushTitle, pushContent, pushDisable, pushExtra, atAids?.filterNotNull(), atAll, extraMap)
    // Success is reported as true whatever sendMessageJson returns.
    action.callBackAiAssistantResult(event, true, result)

}
