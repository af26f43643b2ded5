/*
 * Runs a Runnable later through TaskExecutor in two independent ways. schedule posts a run after
 * delayTime and tags it with a number from sequence; when it fires, runIfCurrent runs the Runnable
 * only if no later schedule has raised the number since. postDelayed instead posts a call to
 * runOnce, which runs the Runnable at most once per instance, tracked by posted. Runs started by
 * schedule do not set posted, and each entry point first offers the call to ThunderUtil when
 * thunder is set.
 */
package com.netease.cbg.common

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import executor.TaskExecutor
import java.util.concurrent.atomic.AtomicLong

/**
 * 延迟运行任务，无法主动取消，但每次调用 [schedule] 后，之前已安排的延时任务到期时都不会再执行
 */
class DelayedTask(private var delayTime: Long, private var runnable: Runnable) {

    /**
     * DelayedTask is for delayed execution tasks.
     * It guarantees that task is only executed once,
     *
     */
    constructor(runnable: Runnable) : this(0L, runnable)

    /**
     * Set by runOnce the first time it runs the Runnable; left false when a call passes
     * needPassCheck as false.
     */
    private var posted: Boolean = false
    /**
     * Raised by each schedule; only a pending run whose number still equals it is allowed to run.
     */
    private val sequence = AtomicLong(0)

    private fun runIfCurrent(targetSequence: Long) {
        if (thunder != null) {
            val types = arrayOf<Class<*>?>(Long::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(targetSequence), types, this, thunder, false, 5360)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(targetSequence), types, this, thunder, false, 5360)
                return
            }
        }
        ThunderUtil.canTrace(5360)
        // Example with delayTime 500: schedule at 0 ms takes number 1, schedule at 100 ms takes 2;
        // at 500 ms 1 != 2 so it is only logged, and at 600 ms 2 matches and runs.
        if (targetSequence != sequence.get()) {
            LogHelper.log("delayExecute:$targetSequence")
            return
        } else {
            runnable.run()
            return
        }
    }

    fun schedule() {
        val localThunder = thunder
        if (localThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, localThunder, false, 5359)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 5359)
            return
        }
        ThunderUtil.canTrace(5359)
        // The number is taken before posting, so the posted closure keeps the value that was
        // current at this call.
        val targetSequence = sequence.incrementAndGet()
        TaskExecutor.postDelayed(Runnable {
            postRun(
                this@DelayedTask,
                targetSequence
            )
        }, delayTime)
    }

    fun postDelayed(delayMs: Long, needDelay: Boolean) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any>(delayMs, needDelay)
            val paramTypes = arrayOf<Class<*>>(
                java.lang.Long.TYPE, java.lang.Boolean.TYPE
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5458)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5458)
                return
            }
        }

        ThunderUtil.canTrace(5458)
        // needDelay is passed on as runOnce's needPassCheck, so a false value makes the delayed
        // call do nothing.
        TaskExecutor.postDelayed({ invokeDelayed(this, needDelay) }, delayMs)
    }

    fun runOnce(needPassCheck: Boolean = true) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any>(needPassCheck)
            val paramTypes = arrayOf<Class<*>>(
                java.lang.Boolean.TYPE,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5457)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5457)
                return
            }
        }

        ThunderUtil.canTrace(5457)
        // A false needPassCheck skips the run without setting posted, so a later call with true
        // can still run the Runnable.
        if (!posted && needPassCheck) {
            posted = true
            runnable.run()
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Static bridge used by the closure that schedule posts; it hands the captured number to
         * the task's runIfCurrent.
         */
        private fun postRun(task: DelayedTask, targetSequence: Long) {
            if (thunder != null) {
                val types = arrayOf<Class<*>?>(DelayedTask::class.java, Long::class.javaPrimitiveType)
                if (ThunderUtil.canDrop(arrayOf<Any?>(task, targetSequence), types, null, thunder, true, 5361)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(task, targetSequence), types, null, thunder, true, 5361)
                    return
                }
            }
            ThunderUtil.canTrace(5361)
            task.runIfCurrent(targetSequence)
        }

        @JvmStatic
        private fun invokeDelayed(task: DelayedTask, needInvoke: Boolean) {
            val thunder = DelayedTask.thunder
            if (thunder != null) {
                val params = arrayOf<Any>(task, needInvoke)
                val paramTypes = arrayOf<Class<*>>(
                    DelayedTask::class.java, java.lang.Boolean.TYPE
                )
                if (ThunderUtil.canDrop(params, paramTypes, null, thunder, true, 5459)) {
                    ThunderUtil.dropVoid(params, paramTypes, null, thunder, true, 5459)
                    return
                }
            }

            ThunderUtil.canTrace(5459)
            task.runOnce(needInvoke)
        }
    }
}
