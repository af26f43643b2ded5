/*
 * Decides whether a video feed fragment should count as visible, and tells a listener only when
 * that answer changes. start2 seeds a list with the fragment's own activity and registers app-wide
 * activity lifecycle callbacks. The listener class then adds newly created activities and drops
 * destroyed or finishing ones, and most events rerun updateVisibility. updateVisibility combines
 * the fragment's own visibility, the tracked activity stack, app foreground state, the current
 * home tab and any half-screen SwipeBackActivity on top. stop unregisters the callbacks, and
 * start2 must run again to resume tracking.
 */
package com.netease.cbg.module.video.feed

import android.app.Activity
import android.os.Bundle
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.ResultCallback2
import com.netease.cbgbase.common.ActivityLifecycleAdapter
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.swipe.DialogActivityLayout
import com.netease.cbgbase.swipe.SwipeBackActivity
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.cbg.BaseApp

class DispatchInfo(private var videoFeedFragment : VideoFeedFragment,
                          private var onVisibleChangeListener : ResultCallback2<Boolean>
): DialogActivityLayout.DialogCallback {
    /**
     * Last value sent to the listener, so that repeated identical results are swallowed; start2
     * resets it to false, so an initial hidden state produces no callback.
     */
    private var notifiedVisible = false
    private val tag = "VideoFeedFragmentLifeFix"
    /**
     * Index 0 is the fragment's activity added by start2, and later entries follow creation order;
     * onActivityCreated stops adding at five entries.
     */
    private val activities = arrayListOf<Activity>()
    private var lifecycleCallbacks = ActivityLifecycleListener(this)

    /**
     * True only when the fragment's activity is the sole tracked one and the app is in the
     * foreground, or when a half-screen page sits directly on top of it.
     */
    private fun isActivityVisible(): Boolean {
        videoFeedFragment.cbgActivity?.let {
            LogHelper.h(tag, "checkActivityVisible:${activities.size}")
            if (activities.contains(it)) {
                if (activities.size == 1 && it == activities[0]) {
                    return AppContext.getInstance().isAppVisible()
                }
            }
            if (isHalfScreenShowing()) return true
        }
        return false
    }

    private fun notifyVisibleChange(visible: Boolean) {
        if (visible != notifiedVisible) {
            notifiedVisible = visible
            onVisibleChangeListener.onResult(visible)
            LogHelper.h(tag, "notifyFragmentVisibleChange:$visible")
        }
    }

    override fun onDismiss() {

    }

    /**
     * Registered from onActivityResumed, so expanding or collapsing a dialog-mode page rechecks
     * visibility without any lifecycle event.
     */
    override fun onHalfScreenChanged(halfscreenshow: Boolean) {
        updateVisibility()
    }

    fun updateVisibility() {
        // Five tracked activities means the stack is deep enough that the feed is treated as
        // hidden.
        if (activities.size >= 5) {
            notifyVisibleChange(false)
            return
        }
        // 是否在前台
        val originVisible = videoFeedFragment.isFragmentVisible
        // activity是否在前台
        val activityVisible = isActivityVisible()
        val fragmentActivity = videoFeedFragment.cbgActivity

        LogHelper.h(tag, "isFragmentOriginVisible:$originVisible")
        LogHelper.h(tag, "isActivityVisible:$activityVisible")
        // Example: the fragment reports visible and the list is [its activity], so the result is
        // true without consulting the activity type.
        if (originVisible && activities.size == 1
            && fragmentActivity == activities[0]) {
            notifyVisibleChange(true)
        } else if (activityVisible) {
            val activity = videoFeedFragment.cbgActivity
            if (activity is HomeActivity
                && activity.getCurrentTabKey() == "tab_video") {
                notifyVisibleChange(true)
            } else if (activity is ContainerActivity) {
                notifyVisibleChange(true)
            } else {
                notifyVisibleChange(false)
            }
        } else {
            notifyVisibleChange(false)
        }
    }

    /**
     * Requires exactly two tracked activities, the fragment's first, the app in the foreground and
     * a SwipeBackActivity second, and then returns that page's isInHalfScreen flag; any other
     * stack gives false.
     */
    fun isHalfScreenShowing() : Boolean {
        var result = false
        videoFeedFragment.cbgActivity?.let {
            if (activities.contains(it)
                && activities.size == 2
                && it == activities[0]
                && AppContext.getInstance().isAppVisible()
                && activities[1] is SwipeBackActivity) {
                result = (activities[1] as SwipeBackActivity).isInHalfScreen
            }
        }
        return result
    }

    /**
     * Clearing first discards activities from an earlier run, so index 0 is again the fragment's
     * activity; if that activity is null, the list starts empty.
     */
    fun start2() {
        activities.clear()
        notifiedVisible = false
        videoFeedFragment.cbgActivity?.let {
            activities.add(it)
        }
        BaseApp.sApp.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        updateVisibility()
    }

    fun stop() {
        BaseApp.sApp.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    companion object


    /**
     * Shares the owner's list and tag directly and feeds each change back through
     * updateVisibility.
     */
    private class ActivityLifecycleListener(private val dispatchInfo : DispatchInfo) : ActivityLifecycleAdapter(){
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
            // The cap keeps the list at five entries at most, matching the limit checked in
            // updateVisibility.
            if (dispatchInfo.activities.size >= 5) return
            if (!dispatchInfo.activities.contains(activity)) {
                dispatchInfo.activities.add(activity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            LogHelper.h(dispatchInfo.tag, "onActivityDestroyed:$activity")
            super.onActivityDestroyed(activity)
            if (dispatchInfo.activities.contains(activity)) {
                dispatchInfo.activities.remove(activity)
            }
            dispatchInfo.updateVisibility()
        }

        override fun onActivityPaused(activity: Activity) {
            LogHelper.h(dispatchInfo.tag, "onActivityPaused:$activity")
            LogHelper.h(dispatchInfo.tag, "onActivityPaused:${activity.isFinishing}")
            // A finishing activity is dropped before its destroy callback arrives, so the
            // visibility check that follows already ignores it.
            if (activity.isFinishing) {
                if (dispatchInfo.activities.contains(activity)) {
                    dispatchInfo.activities.remove(activity)
                }
            }
            super.onActivityPaused(activity)
            dispatchInfo.updateVisibility()

        }

        override fun onActivityResumed(activity: Activity) {
            LogHelper.h(dispatchInfo.tag, "onActivityResumed:$activity")
            super.onActivityResumed(activity)
            dispatchInfo.updateVisibility()
            // Pages opened in dialog mode report half-screen changes through this object.
            if (activity.intent.getBooleanExtra("KEY_DIALOG_MODE", false)) {
                activity.findViewById<DialogActivityLayout>(R.id.container_dialog_activity)?.setDialogActivityLayoutCallBack(dispatchInfo)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            LogHelper.h(dispatchInfo.tag, "onActivityStarted:$activity")
            super.onActivityStarted(activity)
            dispatchInfo.updateVisibility()
        }

        override fun onActivityStopped(activity: Activity) {
            LogHelper.h(dispatchInfo.tag, "onActivityStopped:$activity")
            if (activity.isFinishing) {
                if (dispatchInfo.activities.contains(activity)) {
                    dispatchInfo.activities.remove(activity)
                }
            }
            super.onActivityStopped(activity)
            dispatchInfo.updateVisibility()
            LogHelper.h(dispatchInfo.tag, "onActivityStopped:${activity.isFinishing}")

        }
    }
}
