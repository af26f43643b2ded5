/*
 * Reads the clipboard text and sends it to the caller as a React map: result is true and the text
 * is under word.
 */
package com.netease.cbg.react.xrouter

import com.facebook.react.bridge.Arguments
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.MediaIntentUtils

class TextCallbackHandler : RouteRequestHandler{
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 7098)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 7098)
                return
            }
        }
        ThunderUtil.canTrace(7098)
        //获取剪贴板
        val clipboardText = MediaIntentUtils.getClipboardText(dispatchInfo.context)
        val callback = dispatchInfo.callback
        callback?.invoke(Arguments.createMap().apply {
            // result is set to true on every reply, even when the clipboard holds no text.
            putBoolean("result", true)
            putString("word", clipboardText.toString())
        })
    }

}
