package com.netease.cbg.common

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import task.TaskExecutor

/**
 * DelayedTask is for delayed execution tasks.
 * It guarantees that task is only executed once,
 *
 */
class DelayedTask(private val runnable: Runnable) {

    private var posted: Boolean = false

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
        // When the delay ends, runOnce(needDelay) is called. With needDelay false the delayed call
        // does nothing, and the task waits for an explicit runOnce.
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
        // With needPassCheck false, posted stays unchanged, so a later call can still run the
        // task.
        if (!posted && needPassCheck) {
            // posted is set before run. A runOnce made from inside the runnable does nothing, and
            // a runnable that throws is never retried.
            posted = true
            runnable.run()
        }
    }

    companion object {

        @JvmField
        var thunder: Thunder? = null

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
