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
     * Holds the id of the latest schedule() call; a fired callback runs only if its id still
     * matches.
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
        // Example: with a delay of 500, schedule at 0 (seq 1) and again at 100 (seq 2). At 500,
        // seq 1 is stale and is only logged; at 600 the runnable runs. A schedule() after a run
        // starts a new cycle, so the runnable can run many times.
        val targetSequence = sequence.incrementAndGet()
        TaskExecutor.postDelayed(Runnable {
            postRun(
                this@DelayedTask,
                targetSequence
            )
        }, delayTime)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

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
    }
}
