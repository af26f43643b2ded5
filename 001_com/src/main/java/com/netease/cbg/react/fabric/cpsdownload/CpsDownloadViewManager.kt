package com.netease.cbg.react.fabric.cpsdownload

import android.widget.FrameLayout
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

/** The frame of the game download (CPS) button in RN screens. */
class CpsDownloadViewManager : ViewGroupManager<FrameLayout>() {
    override fun getName(): String = NAME

    override fun createViewInstance(context: ThemedReactContext): FrameLayout = FrameLayout(context)

    companion object {
        const val NAME = "CpsDownloadView"
    }
}
