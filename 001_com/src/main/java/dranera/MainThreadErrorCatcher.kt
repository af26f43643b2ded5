/*
 * Keeps the app running after uncaught main-thread exceptions by re-entering the main Looper
 * inside a posted message and catching whatever escapes it. It also reports errors to event
 * tracking and crash reporting. A config observer, registered on first use, starts or stops the
 * catcher. Each caught exception goes to handleCaughtError, which checks it against the CatchRule
 * list from config, then reports it and gives feedback for the first match or rethrows it.
 * running, stopRequested and the per-thread depth are shared by these methods.
 */
package dranera

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Observer
import com.netease.cbg.CbgApp
import com.netease.cbg.base.SafePageActivity
import com.netease.cbg.base.SafePageFragment
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.helper.CbgRnValuableHelper
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import app.event.AppErrorEvent

@Suppress("TooGenericExceptionCaught")
object MainThreadErrorCatcher {

    /**
     * Per-thread reentrancy marker for reportToServer: it is 1 while a report is being sent on
     * this thread, so a report raised during that send is dropped.
     */
    private val throwDepth = ThreadLocal<Int>()

    /**
     * True while runLooper is inside its loop; onConfigChanged compares it with the config switch,
     * and runLooper refuses to start a second loop while it is set.
     */
    private var running = false
    /**
     * Checked only when Looper.loop returns or throws in runLooper; setting it does not stop a
     * loop that is still serving messages.
     */
    private var stopRequested = false

    /**
     * Runs on the object's first access, so the observer is registered only after some member of
     * MainThreadErrorCatcher has been used.
     */
    init {
        BikeHelper.observeForever(
            "KEY_STATIC_AND_BACKSTAGE_CONFIG_UPDATE",
            Observer<Boolean?> {
                onConfigChanged(it)
            }
        )
    }

    // Starts or stops the catcher when the backstage config switch changes
    private fun onConfigChanged(updated: Boolean?) {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(Boolean::class.javaObjectType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(updated), types, null, hotfix, true, 10)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(updated), types, null, hotfix, true, 10)
                return
            }
        }
        ThunderUtil.canTrace(10)
        // Only a true update is acted on; false or null leaves the state as it is.
        if (updated == true) {
            val newState = GlobalManualCenterConfig.getInstance().isCatchMainThreadErrorEnabled
            LogHelper.h("ExceptionManager", "old running state: $running, new running state: $newState")
            // xor is true only when config and running disagree. Running true with config false
            // requests a stop, running false with config true clears the flag and starts the
            // catcher, and matching values change nothing.
            if (newState xor running) {
                if (running) {
                    stopRequested = true
                    LogHelper.h(
                        "ExceptionManager",
                        "MainThreadDraneRa 后台配置关闭该功能，置关闭flag为true，下次handler消息跳出代理，降级到系统自身实现"
                    )
                } else {
                    stopRequested = false
                    LogHelper.h(
                        "ExceptionManager",
                        "MainThreadDraneRa 后台配置开启该功能，置关闭flag为false，初始化catcher"
                    )
                    startCatcher()
                }
            } else {
                LogHelper.h("ExceptionManager", "MainThreadDraneRa 配置无变化，skip")
            }
        }
    }

    private fun loadRules(): List<CatchRule>? {
        val hotfix = thunder
        if (hotfix != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, hotfix, false, 6)) {
            @Suppress("UNCHECKED_CAST")
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, hotfix, false, 6) as List<CatchRule>?
        }
        ThunderUtil.canTrace(6)
        // A config read that throws is tracked and also requests a stop, and the empty list
        // returned makes handleCaughtError rethrow the current exception.
        return try {
            GlobalManualCenterConfig.getInstance().androidCatchMainThreadErrorAction.getList()
        } catch (e: Exception) {
            EventTracker.getInstance().trackStaticFileError(
                "MainThreadDraneRa config error: ${EquipUtil.getExceptionInfo(e)}"
            )
            stopRequested = true
            ArrayList()
        }
    }

    private fun handleCaughtError(activity: Activity?, e: Throwable) {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(Activity::class.java, Throwable::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, e), types, this, hotfix, false, 8)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, e), types, this, hotfix, false, 8)
                return
            }
        }
        ThunderUtil.canTrace(8)
        val exceptionInfo = EquipUtil.getExceptionInfo(e)
        val className = activity?.javaClass?.name.orEmpty()
        // Takes the text before the first dot: com.example.MainActivity gives com, a name with no
        // dot gives an empty string, and a null activity gives empty strings for both.
        val packageName = className.indexOf('.').takeIf { it != -1 }
            ?.let { className.substring(0, it) }.orEmpty()
        LogHelper.h("ExceptionManager", "MainThreadDraneRa current page = $className, package = $packageName")

        // firstNotNullOfOrNull stops at the first rule that matches, so earlier rules in the
        // config win. The also block handles that rule. A null result, from a null list, an empty
        // list or no match, falls through to the rethrow.
        if (loadRules()?.firstNotNullOfOrNull { rule ->
                if (rule.matches(packageName, className, exceptionInfo)) rule else null
            }?.also { rule ->
                LogHelper.h("ExceptionManager", "命中异常，开始处理")
                reportWithType(e, errorType = rule.errorType)

                if (rule.extraInfo.isNotEmpty()) {
                    when (rule.action) {
                        "toast" -> ToastUtils.showToastText(CbgApp.getContext(), rule.extraInfo)
                        "dialog" -> DialogHelper.showMessage(activity, rule.extraInfo)
                    }
                }
            } == null) {
            // The exception leaves this method unhandled and propagates to whichever caller passed
            // it in.
            throw e
        }
    }

    @JvmStatic
    fun startCatcher() {
        val hotfix = thunder
        if (hotfix != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, null, hotfix, true, 7)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, null, hotfix, true, 7)
            return
        }
        ThunderUtil.canTrace(7)
        // The switch is checked here too, so a direct call does nothing while config has the
        // catcher off.
        if (!GlobalManualCenterConfig.getInstance().isCatchMainThreadErrorEnabled) {
            LogHelper.h("ExceptionManager", "isCatchMainThreadErrorSamplingHit didn't hit, return")
            return
        }
        LogHelper.h("ExceptionManager", "isCatchMainThreadErrorSamplingHit hit, proxy system loop")
        // Posting makes runLooper start from inside a main-thread message, so the nested
        // Looper.loop call keeps serving the main queue.
        ThreadUtils.getMainHandler().post { runLooper() }
    }

    // Re-enters the main looper after every uncaught exception until a stop is requested
    private fun runLooper() {
        val hotfix = thunder
        if (hotfix != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, null, hotfix, true, 11)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, null, hotfix, true, 11)
            return
        }
        ThunderUtil.canTrace(11)
        // A second start while a loop is active sets stopRequested and reports the condition
        // instead of nesting another loop.
        if (running) {
            stopRequested = true
            return reportException(
                Throwable("can not init MainThreadDraneRa twice, error condition, stop catcher in the next handler message")
            )
        }
        while (!stopRequested) {
            running = true
            // On the main thread, Looper.loop leaves only by throwing; the exception is handled
            // and the loop re-entered unless a stop has been requested.
            try {
                Looper.loop()
            } catch (e: Throwable) {
                // The activity currently in front is used both for rule matching and as the host
                // of any dialog.
                handleCaughtError(AppContext.getInstance().getCurrentActivity(), e)
            }
        }
        running = false
        LogHelper.h("ExceptionManager", "MainThreadDraneRa 功能关闭，跳出循环代理")
    }

    @JvmStatic
    fun reportFilterError(throwable: Throwable) {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(Throwable::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(throwable), types, null, hotfix, true, 2)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(throwable), types, null, hotfix, true, 2)
                return
            }
        }
        ThunderUtil.canTrace(2)
        reportWithType(throwable, errorType = "filter_config_error")
    }

    @JvmStatic
    fun reportException(throwable: Throwable) {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(Throwable::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(throwable), types, null, hotfix, true, 1)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(throwable), types, null, hotfix, true, 1)
                return
            }
        }
        ThunderUtil.canTrace(1)
        reportWithType(throwable, true)
    }

    /** Reports under tag as the error type (the default one without it); forceReport sends the trace too. */
    @JvmStatic
    @JvmOverloads
    fun report(e: Throwable, forceReport: Boolean = true, tag: String? = null) {
        reportWithType(e, forceReport, tag ?: "app_exception")
    }

    @JvmStatic
    fun isRunning() = running

    @JvmStatic
    fun reportWithType(
        throwable: Throwable, sendTrace: Boolean = true,
        errorType: String = "app_exception", extraInfo: String? = ""
    ) {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(Throwable::class.java, Boolean::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(throwable, sendTrace, errorType, extraInfo), types, null, hotfix, true, 4)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(throwable, sendTrace, errorType, extraInfo), types, null, hotfix, true, 4)
                return
            }
        }
        ThunderUtil.canTrace(4)
        // An empty or null extraInfo sends no extra map; otherwise the text travels under the
        // extra_info key, and reportToServer merges it into the message.
        reportToServer(throwable,
            sendTrace = sendTrace,
            errorType = errorType,
            extra = if (extraInfo.isNullOrEmpty()) null else hashMapOf("extra_info" to extraInfo))
    }

    @JvmStatic
    fun reportToServer(
        e: Throwable?,
        reportCrash: Boolean = true,
        sendTrace: Boolean = true,
        errorType: String = "app_exception",
        extra: HashMap<String, String>? = null
    ) {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(
                Throwable::class.java, Boolean::class.java, Boolean::class.java,
                String::class.java, HashMap::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(e, reportCrash, sendTrace, errorType, extra), types, null, hotfix, true, 5)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(e, reportCrash, sendTrace, errorType, extra), types, null, hotfix, true, 5)
                return
            }
        }
        ThunderUtil.canTrace(5)
        // A null throwable reports nothing.
        if (e == null) {
            return
        }
        // Internal builds show the stack trace in a dialog on the current activity and skip
        // tracking; with no current activity, the exception is thrown back to the caller.
        if (BuildType.isInternal()) {
            DialogHelper.showMessage(AppContext.getInstance().getCurrentActivity() ?: throw e, e.stackTraceToString())
            e.printStackTrace()
            return
        }

        // If tracking or crash reporting below triggers another report on this thread, that nested
        // call returns here rather than recursing.
        if ((throwDepth.get() ?: 0) > 0) {
            LogHelper.h("ExceptionManager", "检测到循环throwException")
            return
        }
        throwDepth.set(1)
        if (sendTrace) {
            val log = AppErrorEvent(errorType, "").clone()
            // With extra_info present, the message carries both, as extra info = x, stack info =
            // the trace. The key is then removed from extra so it is not added again as its own
            // param.
            val message = if (extra?.containsKey("extra_info") == true) {
                val extraInfo = extra["extra_info"]
                val stack = EquipUtil.getExceptionInfo(e)
                "extra info = $extraInfo, stack info = $stack"
            } else {
                "stack info = ${EquipUtil.getExceptionInfo(e)}"
            }
            extra?.remove("extra_info")
            log.putString("info", message)
            extra?.let { log.addStringParams(it) }
            val traceAction = CbgRnValuableHelper.traceAction
            // A trace_action already supplied by the extra map is kept; the helper's value fills
            // it only when absent and non-empty.
            if (!traceAction.isNullOrEmpty() && !log.params.containsKey("trace_action")) {
                log.putString("trace_action", traceAction)
            }
            EventTracker.getInstance().track(log)
        }
        // Crash reporting does not depend on sendTrace, so a call can do either, both or neither.
        if (reportCrash) {
            CrashReportManager.reportException(e)
        }
        throwDepth.set(0)
    }

    @JvmStatic
    fun reportClickTraceError(throwable: Throwable) {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(Throwable::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(throwable), types, null, hotfix, true, 3)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(throwable), types, null, hotfix, true, 3)
                return
            }
        }
        ThunderUtil.canTrace(3)
        reportWithType(throwable, errorType = "click_trace_error")
    }

    fun reportPageError(
        safePageActivity: SafePageActivity? = null,
        safePageFragment: SafePageFragment? = null, e: Exception
    ) {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(SafePageActivity::class.java, SafePageFragment::class.java, Exception::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(safePageActivity, safePageFragment, e), types, this, hotfix, false, 9)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(safePageActivity, safePageFragment, e), types, this, hotfix, false, 9)
                return
            }
        }
        ThunderUtil.canTrace(9)
        // At least one page is required. The activity wins when both are given; otherwise the
        // fragment's cbgActivity is used for matching. An unmatched exception is rethrown to the
        // caller.
        if (safePageActivity == null && safePageFragment == null) {
            return reportException(
                Throwable("safePageActivity or safePageFragment can not be null for both")
            )
        }
        handleCaughtError(safePageActivity ?: safePageFragment?.cbgActivity, e)
    }

    // Hotfix hook: when set, calls may be redirected to a patch
    @JvmField
    var thunder: Thunder? = null

}
