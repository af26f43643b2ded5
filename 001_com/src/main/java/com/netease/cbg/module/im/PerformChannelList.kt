/*
 * Reads paging parameters from the request and reports one page of the channel list to the action
 * as a success.
 */
package com.netease.cbg.module.im

import com.netease.cbg.module.im.IMSocialManager.IMInnerAction
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

suspend fun performChannelList(paramJson: JSONObject, action: IMInnerAction, event: ActionEvent) {
    // A missing cursor defaults to 0 and a missing limit to 20, so an empty paramJson asks for the
    // first 20 channels.
    val cursor = paramJson.optInt("cursor", 0)
    val limit = paramJson.optInt("limit", 20)
    val json =
        IMSocialManager.getChannelListJson(cursor, limit)
    action.callBackAiAssistantResult(event, true, json)
}
