/*
 * Decides whether a game identifier is usable, running a ResourceInitTask for it and answering
 * through an optional callback. checkGameAvailable reads the enabled state once. It then either
 * answers true at once or waits for the task's result, which notifyResult turns into the final
 * answer.
 */
package com.netease.cbg.react.helper

import android.content.Context
import com.netease.cbg.common.ResourceInitTask
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipUtil

object RnGameCheckHelper {

    /**
     * 非空时可由其接管方法调用
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * 检查游戏是否可用，必要时下载资源
     */
    fun checkGameAvailable(context: Context, gameIdentifier: String, noCheckEnable: Boolean, noShowDialog: Boolean, callback: ResultCallback2<Boolean>?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, gameIdentifier, noCheckEnable, noShowDialog, callback), arrayOf<Class<*>>(Context::class.java, String::class.java, Boolean::class.java, Boolean::class.java, ResultCallback2::class.java), this, thunder, false, 7220)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context, gameIdentifier, noCheckEnable, noShowDialog, callback), arrayOf<Class<*>>(Context::class.java, String::class.java, Boolean::class.java, Boolean::class.java, ResultCallback2::class.java), this, thunder, false, 7220)
        } else {
            ThunderUtil.canTrace(7220)
            val enabled = EquipUtil.isProductEnabled(gameIdentifier)
            val task = ResourceInitTask(context, gameIdentifier)
            // Inverts noShowDialog, so the task shows its dialog unless the caller suppresses it.
            task.showDialog = !noShowDialog

            // An enabled game with checking allowed still starts the task, but no listener is set
            // and the callback gets true at once without waiting.
            if (enabled && !noCheckEnable) {
                task.execute()
                callback?.onResult(true)
            } else {
                // The listener is set before execute so the task result reaches notifyResult. This
                // path covers disabled games and any call with noCheckEnable.
                task.setListener { aBoolean -> notifyResult(gameIdentifier, callback, aBoolean) }
                task.execute()
            }
        }
    }

    private fun notifyResult(gameIdentifier: String, callback: ResultCallback2<Boolean>?, success: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(gameIdentifier, callback, success), arrayOf<Class<*>>(String::class.java, ResultCallback2::class.java, Boolean::class.java), null, thunder, true, 7221)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(gameIdentifier, callback, success), arrayOf<Class<*>>(String::class.java, ResultCallback2::class.java, Boolean::class.java), null, thunder, true, 7221)
        } else {
            ThunderUtil.canTrace(7221)
            // The enabled state is read again after the task, so a failed task still answers true
            // when the game is now enabled. A null callback receives nothing.
            if (success || EquipUtil.isProductEnabled(gameIdentifier)) {
                callback?.onResult(true)
            } else {
                callback?.onResult(false)
            }
        }
    }
}
