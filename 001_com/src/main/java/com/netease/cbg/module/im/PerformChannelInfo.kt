/*
 * Fetches info for one channel up to beforeTime and always reports it to the action as a success,
 * whatever the JSON holds.
 */
package com.netease.cbg.module.im

import com.netease.cbg.module.im.IMSocialManager.IMInnerAction
import com.netease.xyqcbg.model.ActionEvent

suspend fun performChannelInfo(channelId: String, beforeTime: Long, action: IMInnerAction, event: ActionEvent) {
    val channelInfoJson = IMSocialManager.getChannelInfoJson(channelId, beforeTime)
    action.callBackAiAssistantResult(event, true, channelInfoJson)
}
