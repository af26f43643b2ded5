package com.netease.cbg.react.xrouter

import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import java.io.File

object FileSavedNotifier {

    @JvmField
    var thunder: Thunder? = null

    suspend fun notifyFileSaved(sSDKFeature: Any?, callback: Callback, file: File) {
        val thunder = thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(Any::class.java)
            // When thunder is set and ThunderUtil.canDrop accepts the argument, ThunderUtil.drop
            // handles the call and the callback is not invoked here.
            if (ThunderUtil.canDrop(arrayOf<Any?>(sSDKFeature), types, this, thunder, false, 6864)) {
                ThunderUtil.drop(arrayOf<Any?>(sSDKFeature), types, this, FileSavedNotifier.thunder, false, 6864)
                return
            }
        }
        ThunderUtil.canTrace(6864)
        val scheme = "file://${file.absolutePath}"
        callback.invoke(scheme)
    }
}
