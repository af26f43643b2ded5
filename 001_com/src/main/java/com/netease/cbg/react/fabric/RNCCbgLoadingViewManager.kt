/*
 * Gives RN screens a native ProgressBar under the name RNCCbgLoadingView.
 */
package com.netease.cbg.react.fabric

import android.widget.ProgressBar
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

/** The native spinner that RN screens show while they load. */
class RNCCbgLoadingViewManager(private val reactContext: ReactApplicationContext) : SimpleViewManager<ProgressBar>() {
    /**
     * JS finds this view by this name, so it must match the name on the JS side.
     */
    override fun getName(): String = NAME

    override fun createViewInstance(context: ThemedReactContext): ProgressBar = ProgressBar(context)

    companion object {
        const val NAME = "RNCCbgLoadingView"
    }
}
