/*
 * Keeps a process-wide list of weak references to created activities, so it can count how many
 * live instances of the same page exist without keeping destroyed ones in memory. After
 * registerCallbacks, the listener appends an entry on each onActivityCreated and prunes cleared
 * entries on each onActivityDestroyed. countSameActivities walks that list and matches entries by
 * runtime class, and also by page key for ContainerActivity. Calling registerCallbacks twice adds
 * a second listener, so each activity would be recorded twice.
 */
package com.netease.cbg.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.netease.cbg.CbgApp
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbgbase.common.ActivityLifecycleAdapter
import com.netease.cbgbase.utils.CollectionUtils
import java.lang.ref.WeakReference
import java.util.ArrayList

object ActivityTracker {
    /**
     * Weak references keep the list from holding an activity alive; cleared entries stay until
     * removeClearedRefs runs.
     */
    private val activityRefs = ArrayList<WeakReference<Activity>>()

    fun registerCallbacks() {
        (CbgApp.getContext() as Application).registerActivityLifecycleCallbacks(ActivityLifecycleListener())
    }

    /**
     * Returns the live list itself, so changes made by callers affect later counts.
     */
    fun getActivityRefs(): ArrayList<WeakReference<Activity>> {
        return activityRefs
    }

    /**
     * 移除已回收的弱引用
     */
    fun removeClearedRefs() {
        CollectionUtils.removeIf(activityRefs) { isCleared(it) }
    }

    private fun isCleared(it: WeakReference<*>): Boolean {
        val activity = it.get()
        return activity == null
    }

    /**
     * 计算同样的页面出现的次数
     */
    fun countSameActivities(other: Activity): Int {
        var count = 0
        for (ref in activityRefs) {
            val activity = ref.get()
            // A cleared reference gives null, whose class never equals other's class, so it is
            // skipped; the passed activity counts itself if it was recorded, so two live instances
            // of one plain activity give 2.
            if (activity?.javaClass != other.javaClass) {
                continue
            }
            // For ContainerActivity the same class is not enough: only entries with an equal page
            // key are counted.
            if (activity is ContainerActivity) {
                if (other is ContainerActivity) {
                    if (activity.getPageKey() == other.getPageKey()) {
                        count++
                    }
                }
            } else {
                count++
            }
        }
        return count
    }

    class ActivityLifecycleListener : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
            getActivityRefs().add(WeakReference(activity))
        }

        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            // The activity being destroyed is still strongly held here, so its own entry survives
            // this pruning and is removed by a later call after it is collected.
            removeClearedRefs()
        }
    }
}
