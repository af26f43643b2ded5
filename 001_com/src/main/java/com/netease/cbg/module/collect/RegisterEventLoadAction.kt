package com.netease.cbg.module.collect

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

internal class RegisterEventLoadAction(
    private val fragment: FavorFragmentNew,
    private val context: Context,
) {

    /**
     * result is only forwarded to canDrop and drop; the normal path ignores it, reloads the
     * favor list (refreshData) and returns Unit.
     */
    suspend fun run(result: Any?): Any? {
        val thunder = RegisterEventLoadAction.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Any::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(result), classes, this, thunder, false, 10050)) {
                // When dropped, the caller gets drop's result unchanged, which need not be Unit.
                return ThunderUtil.drop(arrayOf<Any?>(result), classes, this, thunder, false, 10050)
            }
        }
        ThunderUtil.canTrace(10050)
        fragment.refreshData()
        return Unit
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
