/*
 * Detects a stalled main thread while the app is in the foreground, and times single tasks run on
 * it. Once foreground changes are hooked (internal builds only), each round posts a counter
 * increment to the main looper. A background thread then sleeps 1.5 s and checks whether the
 * increment ran; if it did not, the main thread's stack is logged and may be shown in a dialog,
 * and the next round starts. Separately, runMonitored and timedRunnable time a runnable, and
 * reportSlowFunction logs, tracks and warns when a main-thread call runs past its budget. The
 * dialogShown flag is shared by both paths.
 */
package com.netease.cbg.monitor

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.netease.cbg.CbgApp
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.common.BuildType
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import dranera.MainThreadErrorCatcher
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object AnrMonitor {
    private const val tag = "ANRMonitor"
    /**
     * A single thread, so queued check rounds run one after another.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var lastCheckTime: Long = 0
    /**
     * Incremented only on the main thread but read from the executor thread, hence atomic.
     */
    private val loopCounter = AtomicInteger()
    /**
     * Once true, neither the stall dialog nor the slow-method toast is shown again by this object.
     */
    private var dialogShown = false
    /**
     * Written by AppForegroundListener and read on the executor thread to end the loop when the
     * app is hidden.
     */
    private val foregroundFlag = AtomicBoolean()

    fun registerLifecycle() {
        if (!BuildType.isInternal()) {
            return
        }
        CbgApp.registerApplicationLifecycleCallbacks(AppForegroundListener())
    }

    fun startLoopCheck() {
        lastCheckTime = SystemClock.elapsedRealtime()
        // Read before posting: a counter of 4 gives 5, and the check passes if the main thread has
        // run this increment (or more) by the time it looks.
        val expectedCounter = loopCounter.get() + 1
        mainHandler.post {
            loopCounter.incrementAndGet()
        }
        executor.execute {
            checkAfterDelay(expectedCounter)
        }
    }

    private fun checkAfterDelay(expectedCounter: Int) {
        // Checked only before the sleep, so a round already sleeping when the app is hidden still
        // checks and schedules one more round, which then stops here.
        if (!foregroundFlag.get()) {
            return
        }
        try {
            Thread.sleep(1500)
        } catch (e: Error) {
            LogHelper.z(e)
        }
        checkMainThreadAnr(expectedCounter)
        // Started from the executor thread after the check, so rounds are spaced by the 1.5 s
        // sleep plus check time.
        startLoopCheck()
    }

    private fun checkMainThreadAnr(expectedCounter: Int) {
        // The main thread has not yet run the increment posted before the delay
        if (loopCounter.get() >= expectedCounter || loopCounter.get() >= expectedCounter) {
            return
        }
        LogHelper.k(tag, "loopCheckANR.execute.anr matched")
        // Read from the executor thread while the main thread is stuck, so it shows where that
        // thread is blocked at this moment.
        val stack = getMainThreadStack()
        if (!stack.contains("") && !stack.contains("")) {
            return
        }
        LogHelper.h(tag, stack)
        // The flag is set before posting, so a second stall found before the dialog appears does
        // not queue another one.
        if (BuildType.isInternal() && !dialogShown) {
            val activity = AppContext.getInstance().getTopActivity()
            if (activity != null) {
                dialogShown = true
                ThreadUtils.getMainHandler().post { showMainThreadStack(activity, stack) }
            }
        }
    }

    private fun getMainThreadStack(): String {
        return formatStackTrace(Looper.getMainLooper().thread.stackTrace)
    }

    private fun formatStackTrace(elements: Array<StackTraceElement>): String {
        val builder = StringBuilder()
        // Frames of the error catcher itself are left out
        val monitorClassName = MainThreadErrorCatcher::class.java.name
        for (element in elements) {
            val line = element.toString()
            // A substring match, so frames of nested classes whose names start with the catcher's
            // name are dropped too.
            if (line.contains(monitorClassName)) continue
            builder.append(line).append('\n')
        }
        return builder.toString()
    }

    private fun showMainThreadStack(activity: Activity, stack: String) {
        DialogHelper.showMessage(activity, "" + stack)
    }

    /**
     * Runs on the caller's thread, and an exception from the runnable skips the report. A null or
     * blank name falls back to the runnable's class name.
     */
    fun runMonitored(runnable: Runnable, timeoutMs: Long, name: String?) {
        val startAt = SystemClock.elapsedRealtime()
        val taskName = name?.takeIf { it.isNotBlank() } ?: runnable.javaClass.name
        runnable.run()
        reportSlowFunction(startAt, timeoutMs, taskName)
    }

    private fun runTimed(runnable: Runnable, timeoutMs: Long, name: String?) {
        runMonitored(runnable, timeoutMs, name)
    }

    /**
     * Timing happens each time the returned Runnable runs, not when it is created.
     */
    fun timedRunnable(r: Runnable, timeoutMs: Long, name: String?): Runnable {
        return Runnable { runTimed(r, timeoutMs, name) }
    }

    /**
     * Only main-thread calls are judged; on other threads nothing is logged.
     */
    fun reportSlowFunction(startAt: Long, timeoutMs: Long, functionName: String) {
        if (!ThreadUtils.isMainThread()) {
            return
        }
        // With timeoutMs 200, 250 ms elapsed is reported, 150 ms only logs a warning (over 100),
        // and 80 ms does nothing. The stack is taken after the runnable returned, so it shows the
        // caller, not where the time went.
        if (timeoutMs < SystemClock.elapsedRealtime() - startAt) {
            val stack = "$functionName:\n${getMainThreadStack()}"
            LogHelper.T(tag, "FUNCTION_COST_TOO_LONG:" + (SystemClock.elapsedRealtime() - startAt) + ":\n" + stack)
            val map = HashMap<String, String>()
            map["function_time_cost"] = (SystemClock.elapsedRealtime() - startAt).toString()
            map["function_name"] = functionName
            EventTracker.getInstance().trackExceptionWithParams("FUNCTION_COST_TOO_LONG", stack, map)
            if (BuildType.isInternal() && !dialogShown) {
                val activity = AppContext.getInstance().getTopActivity()
                if (activity != null) {
                    dialogShown = true
                    ThreadUtils.getMainHandler().post {
                        showSlowMethodToast(activity)
                    }
                }
            }
        } else if (timeoutMs / 2 < SystemClock.elapsedRealtime() - startAt) {
            val stack = "$functionName:\n${getMainThreadStack()}"
            LogHelper.T(tag, "FUNCTION_COST_TOO_LONG_W:" + (SystemClock.elapsedRealtime() - startAt) + ":\n" + stack)
        }
    }

    private fun showSlowMethodToast(activity: Activity) {
        ToastUtils.showToastText(activity, "方法耗时太久，请检查ANR风险")
    }

    class AppForegroundListener : AppLifecycleManager.VisibilityListener {
        override fun onAppVisible(activity: Activity) {
            foregroundFlag.set(true)
            // Each time the app becomes visible, a new round starts.
            startLoopCheck()
        }

        override fun onAppHidden(activity: Activity) {
            foregroundFlag.set(false)
        }
    }
}
