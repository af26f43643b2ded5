/*
 * A suspend lambda object that, when run in a coroutine, builds the mark-as-read parameters for
 * one channel and message timestamp through IMSocialManager.markMessageReadJson. It then hands
 * them to the stored IMInnerAction as the result for the stored event, with the flag true.
 */
package com.netease.cbg.module.im

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.im.IMSocialManager.IMInnerAction
import com.netease.xyqcbg.model.ActionEvent
import kotlinx.coroutines.CoroutineScope

class IMInnerActionMarkMessageRead internal constructor(
    private val channelId: String,
    private val msgTs: Long,
    private val action: IMInnerAction,
    private val event: ActionEvent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(1)
            classes[0] = Any::class.java
            // The hook check passes Unit as its only argument, and a drop returns before any
            // result is reported to the action.
            if (ThunderUtil.canDrop(arrayOf<Any?>(Unit), classes, this, thunder, false, 9153)) {
                ThunderUtil.drop(arrayOf<Any?>(Unit), classes, this, thunder, false, 9153)
                return
            }
        }
        ThunderUtil.canTrace(9153)
        val params = IMSocialManager.markMessageReadJson(channelId, msgTs)
        action.callBackAiAssistantResult(event, true, params)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
