/*
 * Handles a chosen video autoplay option: it stores the index in AppSettings, shows the label in
 * tvVideoAutoPlay, and tracks a click event for that index.
 */
package com.netease.cbg.activities

import tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.setting.AppSettings
import kotlin.jvm.functions.Function2

internal class InitEventsAction(
    private val activity: AuthorizeActivity,
) : Function2<Int, String, Unit> {

    override fun invoke(index: Int, label: String) {
        AppSettings.getInstance().videoAutoPlaySelectIndex.setValue(index)
        activity.binding.tvVideoAutoPlay.text = label
        // 埋点
        when (index) {
            // Only indexes 0, 1 and 2 send an event; any other index is still stored and shown.
            0 -> {
                EventTracker.getInstance().track(ClickEvent.VIDEO_AUTO_PLAY_FIRST_OPTION)
            }

            1 -> {
                EventTracker.getInstance().track(ClickEvent.VIDEO_AUTO_PLAY_SECOND_OPTION)

            }

            2 -> {
                EventTracker.getInstance().track(ClickEvent.VIDEO_AUTO_PLAY_THIRD_OPTION)
            }
        }
    }
}
