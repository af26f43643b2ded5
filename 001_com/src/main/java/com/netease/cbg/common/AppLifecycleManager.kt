/*
 * Tracks app visibility from activity start and stop events, lets code subscribe to its changes,
 * and can close every activity. registerLifecycle installs an AppVisibilityTracker on the
 * Application. Each start or stop bumps the shared sequence counter, and when visibility differs
 * from what was last announced, a check is posted 10 ms later. That check tells every listener in
 * callbacks only if no newer start or stop has come in, so a brief flip is dropped. Each method
 * first offers its call to ThunderUtil when its thunder field is set.
 */
package com.netease.cbg.common

import android.app.Activity
import android.app.Application
import android.content.Context
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.push.AppNotificationControlCenter
import com.netease.cbg.react.helper.CbgRnValuableHelper
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import kotlin.system.exitProcess

object AppLifecycleManager {

    /**
     * When non-null, each method of this object passes its arguments and its own numeric id to
     * ThunderUtil.canDrop. If that returns true, the result of ThunderUtil.drop or dropVoid
     * replaces the method's own body.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * Listeners told about visibility changes, in the order they were added. A listener added
     * twice is notified twice, and removeLifecycleCallback removes only one occurrence.
     */
    private val callbacks: MutableList<VisibilityListener>

    /**
     * Counter shared by every tracker and raised on each activity start or stop. A posted
     * visibility change is applied only if the counter still equals the value captured when it was
     * posted.
     */
    private var sequence: Int

    /**
     * Returns whatever AppContext reports as the current activity. Callers must allow for null, as
     * finishAllActivities does.
     */
    val currentActivity: Activity?
        get() {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any?>()
                val paramTypes = null
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5414)) {
                    return ThunderUtil.drop(params, paramTypes, this, thunder, false, 5414) as Activity?
                }
            }

            ThunderUtil.canTrace(5414)
            return AppContext.getInstance().getCurrentActivity()
        }

    /**
     * 注册生命周期监听
     *
     * @param context
     */
    fun registerLifecycle(context: Context) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(context)
            val paramTypes = arrayOf<Class<*>>(
                Context::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5411)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5411)
                return
            }
        }

        // The application context is cast to Application, so a context whose applicationContext is
        // not an Application throws here. Each call registers one more tracker, and every
        // registered tracker announces each change to all listeners.
        ThunderUtil.canTrace(5411)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            AppVisibilityTracker()
        )
    }

    fun addLifecycleCallback(activityLifecycleCallbacks: VisibilityListener) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(activityLifecycleCallbacks)
            val paramTypes = arrayOf<Class<*>>(
                VisibilityListener::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5412)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5412)
                return
            }
        }

        ThunderUtil.canTrace(5412)
        // Nothing is replayed on add, so a listener added while the app is already visible hears
        // nothing until visibility flips again.
        callbacks.add(activityLifecycleCallbacks)
    }

    fun removeLifecycleCallback(activityLifecycleCallbacks: VisibilityListener) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(activityLifecycleCallbacks)
            val paramTypes = arrayOf<Class<*>>(
                VisibilityListener::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5413)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5413)
                return
            }
        }

        ThunderUtil.canTrace(5413)
        // Removes the first equal entry; a listener that was never added is ignored.
        callbacks.remove(activityLifecycleCallbacks)
    }

    /**
     * 跟踪App可见性变化并通知监听者
     */
    class AppVisibilityTracker : AppContext() {
        /**
         * Visibility last announced to listeners by this tracker. It starts false, so the first
         * check that finds isAppVisible true counts as a change.
         */
        private var applicationVisible: Boolean = false

        /**
         * 判断应用可见性是否发生变化
         *
         * @param activity
         */
        private fun dispatchVisibilityCheck(activity: Activity) {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any?>(activity)
                val paramTypes = arrayOf<Class<*>>(
                    Activity::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5364)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5364)
                    return
                }
            }

            ThunderUtil.canTrace(5364)
            // Every start or stop bumps the counter, even when no change is posted. This is what
            // cancels a change still waiting out its 10 ms delay.
            sequence++
            val expectedSeq = sequence
            val newApplicationVisible = isAppVisible
            // Example: a stop finds the app hidden, the counter becomes 7 and a hide is posted. A
            // start 3 ms later makes it 8, finds the app visible, which equals applicationVisible
            // (still true), and posts nothing. When the 10 ms post runs, 7 != 8, so listeners
            // never hear the brief hide.
            if (newApplicationVisible != applicationVisible) {
                LogHelper.h(
                    "CbgLifeCycle",
                    "checkApplicationVisibilityChanged????: $newApplicationVisible"
                )
                ThreadUtils.getMainHandler().postDelayed({
                    postVisibilityChange(
                        expectedSeq,
                        this,
                        activity,
                        newApplicationVisible
                    )
                }, 10)
            }
        }

        /**
         * 进行可见性变化的广播
         *
         * @param visible 应用是否可见
         */
        private fun dispatchVisibilityChange(activity: Activity, visible: Boolean) {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any?>(activity, visible)
                val paramTypes = arrayOf<Class<*>>(
                    Activity::class.java, java.lang.Boolean.TYPE
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5365)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5365)
                    return
                }
            }

            ThunderUtil.canTrace(5365)
            LogHelper.h("CbgLifeCycle", "dispatchApplicationVisibilityChange: $visible")
            // Recorded before the loop, so any check started from inside a listener compares
            // against the value being announced.
            applicationVisible = visible
            // Each listener gets the activity whose start or stop triggered the check, in
            // registration order.
            for (cb in callbacks) {
                if (visible) {
                    cb.onAppVisible(activity)
                } else {
                    cb.onAppHidden(activity)
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any?>(activity)
                val paramTypes = arrayOf<Class<*>>(
                    Activity::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5368)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5368)
                    return
                }
            }

            ThunderUtil.canTrace(5368)
            super.onActivityResumed(activity)
            // Only CbgBaseActivity subclasses trigger
            // AppNotificationControlCenter.scheduleCoolDown; other activities resume without it.
            if (activity is CbgBaseActivity) {
                AppNotificationControlCenter.scheduleCoolDown()
            }
        }

        override fun onActivityStarted(activity: Activity) {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any?>(activity)
                val paramTypes = arrayOf<Class<*>>(
                    Activity::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5366)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5366)
                    return
                }
            }

            ThunderUtil.canTrace(5366)
            super.onActivityStarted(activity)
            dispatchVisibilityCheck(activity)
            // The page id is the activity's fully qualified class name, so a class Foo in package
            // a.b gives a.b.Foo.
            CbgRnValuableHelper.setPageId(activity.javaClass.name)
        }

        override fun onActivityStopped(activity: Activity) {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any?>(activity)
                val paramTypes = arrayOf<Class<*>>(
                    Activity::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5367)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5367)
                    return
                }
            }

            ThunderUtil.canTrace(5367)
            super.onActivityStopped(activity)
            // Stops run the same check as starts, so a stop that leaves the app hidden is
            // announced once no start or stop follows within 10 ms.
            dispatchVisibilityCheck(activity)
        }

        /**
         * Separate thunder field for the tracker's methods. Inside the tracker it shadows
         * AppLifecycleManager.thunder.
         */
        companion object {

            @JvmField
            var thunder: Thunder? = null

            /**
             * Runs 10 ms after dispatchVisibilityCheck on the handler from
             * ThreadUtils.getMainHandler. It is static and receives the tracker as an argument, so
             * its ThunderUtil calls pass null instead of this.
             */
            @JvmStatic
            private fun postVisibilityChange(expectedSeq: Int, tracker: AppVisibilityTracker, activity: Activity, newApplicationVisible: Boolean) {
                var thunder = thunder
                if (thunder != null) {
                    val params = arrayOf<Any?>(
                        expectedSeq,
                        tracker,
                        activity,
                        newApplicationVisible,
                    )
                    val paramTypes = arrayOf<Class<*>>(
                        java.lang.Integer.TYPE,
                        AppVisibilityTracker::class.java,
                        Activity::class.java,
                        java.lang.Boolean.TYPE,
                    )
                    if (ThunderUtil.canDrop(params, paramTypes, null, thunder, true, 5369)) {
                        ThunderUtil.dropVoid(params, paramTypes, null, thunder, true, 5369)
                        return
                    }
                }

                ThunderUtil.canTrace(5369)
                // A newer start or stop has happened since this change was posted, so its reading
                // of visibility is stale and the change is dropped.
                if (expectedSeq != sequence) {
                    return
                }
                tracker.dispatchVisibilityChange(activity, newApplicationVisible)
            }
        }
    }

    /**
     * Receives app-level visibility changes. Both methods are called from the tracker's check
     * posted on the handler from ThreadUtils.getMainHandler.
     */
    interface VisibilityListener {
        /**
         * 应用可见性回调，可见
         */
        fun onAppVisible(activity: Activity)

        /**
         * 应用可见性回调，不可见
         */
        fun onAppHidden(activity: Activity)
    }

    /**
     * Gives empty bodies for both callbacks so a subclass overrides only the one it needs. Apart
     * from the thunder check, the bodies do nothing.
     */
    abstract class SimpleVisibilityListener : VisibilityListener {
        override fun onAppVisible(topActivity: Activity) {
            val thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any>(topActivity)
                val paramTypes = arrayOf<Class<*>>(
                    Activity::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5509)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5509)
                    return
                }
            }

            ThunderUtil.canTrace(5509)
        }

        override fun onAppHidden(lastActivity: Activity) {
            val thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any>(lastActivity)
                val paramTypes = arrayOf<Class<*>>(
                    Activity::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5510)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5510)
                    return
                }
            }

            ThunderUtil.canTrace(5510)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * 逐个结束当前Activity，全部结束后按需退出进程
     */
    fun finishAllActivities(killProcess: Boolean) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(killProcess)
            val paramTypes = arrayOf<Class<*>>(
                java.lang.Boolean.TYPE,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5415)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5415)
                return
            }
        }

        ThunderUtil.canTrace(5415)
        val activity = AppContext.getInstance().getCurrentActivity()
        // Ends one activity per pass: it finishes the current activity, then repeats 100 ms later
        // until AppContext reports no current activity or one that is already finishing.
        if (activity != null && !activity.isFinishing) {
            activity.finish()
            // finishAffinity also finishes the activities below this one in the same task that
            // share its affinity.
            activity.finishAffinity()
            // The delay gives the finish time to take effect, so the next pass sees whichever
            // activity AppContext then reports as current.
            ThreadUtils.getMainHandler().postDelayed({ finishAllActivitiesDelayed(killProcess) }, 100)
        } else if (killProcess) {
            // Reached only after a pass finds nothing left to finish. With killProcess false, the
            // repetition simply ends at that pass.
            exitProcess(0)
        }
    }

    /**
     * Target of the posted retry; it re-enters finishAllActivities with the same flag.
     */
    @JvmStatic
    private fun finishAllActivitiesDelayed(killProcess: Boolean) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(killProcess)
            val paramTypes = arrayOf<Class<*>>(
                java.lang.Boolean.TYPE,
            )
            if (ThunderUtil.canDrop(params, paramTypes, null, thunder, true, 5416)) {
                ThunderUtil.dropVoid(params, paramTypes, null, thunder, true, 5416)
                return
            }
        }

        ThunderUtil.canTrace(5416)
        finishAllActivities(killProcess)
    }

    /**
     * Runs on the first access to the object, so callbacks and sequence are set before any method
     * body reads them.
     */
    init {
        callbacks = ArrayList()
        sequence = 0
    }
}
