/*
 * Turns a (Boolean) -> Unit callback into the resumption of a suspended coroutine: invoking it
 * resumes continuation with the Boolean as a successful result. If the thunder guard takes the
 * call, this method does not resume it.
 */
package com.netease.cbg.viewholder

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import kotlinx.coroutines.CancellableContinuation

class LoadDataLambda(private val continuation: CancellableContinuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isLogin: Boolean) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf(isLogin), clazz, this, thunder,
                            false, 5086)) {
                ThunderUtil.dropVoid(arrayOf(isLogin), clazz, this, thunder,
                        false, 5086)
                return
            }
        }
        ThunderUtil.canTrace(5086)
        // Resuming the same continuation a second time throws, so each instance must be invoked
        // only once.
        continuation.resumeWith(Result.success((isLogin)))
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
