/*
 * Measures how long each activity takes from creation to its first resume and logs that time
 * through TidAction. Creation stores an elapsedRealtime timestamp keyed by the class name. Resume
 * reads the timestamp, removes it and reports it, so each creation yields at most one report, and
 * later resumes log nothing. Errors in either callback are reported, not thrown. Monitoring begins
 * only once register is called on the Application.
 */
package com.netease.cbg.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import app.tracking.TidAction
import com.netease.cbgbase.common.ActivityLifecycleAdapter
import dranera.MainThreadErrorCatcher

class PageLoadMonitor : ActivityLifecycleAdapter() {

    // creation time per page, consumed when the page is resumed
    private val pageStartTimes = HashMap<String, Long>()

    private fun getPageName(activity: Activity): String {
        // Classes without a canonical name, such as anonymous ones, all share the key "null".
        return activity.javaClass.canonicalName ?: "null"
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            // A second creation of the same class before it resumes overwrites the earlier
            // timestamp.
            pageStartTimes[getPageName(activity)] = SystemClock.elapsedRealtime()
        } catch (e: Throwable) {
            MainThreadErrorCatcher.report(e, tag = "PageLoadCallbackError")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            val pageName = getPageName(activity)
            val startTime = pageStartTimes[pageName]
            if (null != startTime) {
                val duration = SystemClock.elapsedRealtime() - startTime
                pageStartTimes.remove(pageName)
                TidAction.logPageEnter(pageName, duration)
            }
        } catch (e: Throwable) {
            MainThreadErrorCatcher.report(e, tag = "PageLoadCallbackError")
        }
    }

    companion object {
        fun register(app: Application) {
            app.registerActivityLifecycleCallbacks(PageLoadMonitor())
        }
    }
}
