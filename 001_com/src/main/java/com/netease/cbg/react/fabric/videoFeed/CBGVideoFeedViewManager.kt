package com.netease.cbg.react.fabric.videoFeed

import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

/** The frame of one video of the RN video feed (VideoFeedManager plays the feed's videos). */
class CBGVideoFeedViewManager(private val reactContext: ReactApplicationContext) : ViewGroupManager<FrameLayout>() {
    override fun getName(): String = NAME

    override fun createViewInstance(context: ThemedReactContext): FrameLayout = FrameLayout(context)

    companion object {
        const val NAME = "CBGVideoFeedView"
    }
}
