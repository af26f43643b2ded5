/*
 * Checks the userIds list in the request, then either reports failure or creates a channel and
 * reports its JSON as a success.
 */
package com.netease.cbg.module.im

import com.netease.cbg.module.im.IMSocialManager.IMInnerAction
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

suspend fun performCreateChannel(paramJson: JSONObject, action: IMInnerAction, event: ActionEvent) {
    val userIds = paramJson.optJSONArray("userIds")
    // A missing or empty userIds array fails at once and sends no data.
    if (userIds == null || userIds.length() == 0) {
        action.callBackAiAssistantResult(event, false)
    } else {
        val userIdList = JsonBundleUtils.parseList(userIds.toString(), Array<String>::class.java)
        // Emptiness is checked again after parsing, so a parsed list with no entries also fails.
        if (userIdList.isEmpty()) {
            action.callBackAiAssistantResult(event, false)
        } else {
            // p2p defaults to true when absent, and a missing channelName becomes an empty string
            // through optString.
            val p2p: Boolean = paramJson.optBoolean("p2p", true)
            val channelName = paramJson.optString("channelName")
            val createChannelJson =
                IMSocialManager.createChannelJson(userIdList, channelName, p2p)
            action.callBackAiAssistantResult(event, true, createChannelJson)

        }
    }
}
