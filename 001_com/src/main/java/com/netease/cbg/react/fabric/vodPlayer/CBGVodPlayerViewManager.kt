/*
 * Gives RN screens an empty FrameLayout under the name CBGVodPlayerView to hold a video player.
 */
package com.netease.cbg.react.fabric.vodPlayer

import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

/** The frame that hosts a video player inside an RN screen. */
class CBGVodPlayerViewManager(private val reactContext: ReactApplicationContext) : ViewGroupManager<FrameLayout>() {
    /**
     * JS finds this view by this name, so it must match the name on the JS side.
     */
    override fun getName(): String = NAME

    override fun createViewInstance(context: ThemedReactContext): FrameLayout = FrameLayout(context)

    companion object {
        const val NAME = "CBGVodPlayerView"
    }
}
