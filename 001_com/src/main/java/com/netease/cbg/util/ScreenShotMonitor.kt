package com.netease.cbg.util

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbgbase.common.AppContext
import com.netease.xyqcbg.utils.ScreenShotHelper

/**
 * Watches for screenshots the user takes while this activity lives (until its ON_DESTROY) and
 * tells the React pages, with the same event the React screenshot route sends.
 */
fun Activity.initScreenShotMonitor() {
    val helper = ScreenShotHelper(this)
    helper.setScreenShotCallback(object : ScreenShotHelper.ScreenShotCallback {
        override fun onScreenshotTaken() {
            if (AppContext.getInstance().isAppVisible()) {
                CBGReactEventHelper.sendEvent("NativeNotiUserDidTakeScreenshot", null)
            }
        }

        override fun onSuccess(path: String, bitmap: Bitmap) {}

        override fun onFail() {}
    })
    helper.startListening()
    (this as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            helper.stopListening()
        }
    })
}
