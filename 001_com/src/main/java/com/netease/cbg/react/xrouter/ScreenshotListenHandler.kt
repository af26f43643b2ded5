/*
 * Handles a React call that turns system screenshot detection on or off. The active
 * ScreenShotHelper is kept on the shared dispatcher, so at most one listens at a time. While
 * listening, each detected screenshot becomes a React event, except when a save to the album is
 * pending or the app is not visible. A call without a success callback changes nothing and is only
 * logged.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.graphics.Bitmap
import com.facebook.react.bridge.Callback
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.CbgApp
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.utils.ScreenShotHelper
import org.json.JSONObject

class ScreenshotListenHandler(private val dispatcher: ShareActivityRouterDispatcher) : RouterHandler() {

    private val screenShotListener = ScreenShotListener(dispatcher)

    override fun handle(
        context: Context, url: String,
        data: JSONObject, callback: Callback?, errorCallback: Callback?
    ) {
        if (callback != null) {
            val register = data.optBoolean("register")
            val unregister = data.optBoolean("unregister")
            // Register acts only when no helper exists, so repeated register calls never stack
            // listeners.
            if (register && dispatcher.screenShotHelper == null) {
                dispatcher.screenShotHelper = ScreenShotHelper(CbgApp.getContext()).apply {
                    setScreenShotCallback(screenShotListener)
                    startListening()
                }
            } else if (unregister && dispatcher.screenShotHelper != null) {
                dispatcher.screenShotHelper?.stopListening()
                dispatcher.screenShotHelper = null
            }
            // Success is reported for every call with a callback, even one that changed nothing.
            callback.invoke()
        } else {
            LogHelper.log("SYSTEM_SCREEN_SHOT", "callback is null")
        }
    }

    private class ScreenShotListener(private val dispatcher: ShareActivityRouterDispatcher) : ScreenShotHelper.ScreenShotCallback {
        override fun onScreenshotTaken() {
            if (!dispatcher.saveToAlbumPending && AppContext.getInstance().isAppVisible()) {
                // Posting to the main handler sends the event from the main thread.
                ThreadUtils.getMainHandler().post(Runnable {
                    sendScreenshotEvent()
                })
            }
        }

        override fun onFail() {
            LogHelper.log("SYSTEM_SCREEN_SHOT", "onFail")
        }

        override fun onSuccess(path: String, bitmap: Bitmap) {
            LogHelper.log("SYSTEM_SCREEN_SHOT", "onSuccess")
        }

        companion object {
            private fun sendScreenshotEvent() {
                CBGReactEventHelper.sendEvent("NativeNotiUserDidTakeScreenshot", null)
            }
        }
    }
}
