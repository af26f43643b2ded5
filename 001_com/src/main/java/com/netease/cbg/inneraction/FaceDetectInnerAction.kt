/*
 * Starts face recognition for a web page and later reports the boolean outcome through
 * sendCallback, using the event it received. The entry point and the result lambda are each
 * guarded by their own Thunder hook.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.FaceRecognitionUtil
import com.netease.xyqcbg.model.ActionEvent

object FaceDetectInnerAction : InnerAction("facial_recognition", 20) {
    override fun execute(context: Context?, event: ActionEvent?) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), types, this, thunder2, false, 82)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), types, this, thunder, false, 82)
                return
            }
        }
        ThunderUtil.canTrace(82)
        // A null context ends the action, and the page gets no callback.
        context ?: return
        FaceRecognitionUtil.startInputPageForH5(context) { isSuccess ->
            val lambdaThunder = callbackThunder
            // The lambda checks callbackThunder rather than thunder, so the two hooks can be set
            // independently.
            if (lambdaThunder != null) {
                val types = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
                if (ThunderUtil.canDrop(arrayOf<Any?>(isSuccess), types, this, lambdaThunder, false, 103)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(isSuccess), types, this, callbackThunder, false, 103)
                    return@startInputPageForH5
                }
            }
            ThunderUtil.canTrace(103)
            // The event is passed as it was received, even if it was null.
            sendCallback(event, isSuccess)
        }
    }

    @JvmField
    var thunder: Thunder? = null

    // Hook for the result callback passed to the face recognition page
    @JvmField
    var callbackThunder: Thunder? = null
}
