/*
 * Adapts a React Native Callback into a Kotlin (Boolean) -> Unit function, so code that expects a
 * boolean lambda can send its result straight back to JavaScript.
 */
package com.netease.cbg.react.xrouter

import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class DispatchResultCallback internal constructor(private val callback: Callback) :
    Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        // When the shared thunder hook is set and canDrop accepts the boxed argument with its
        // primitive boolean type, dropVoid handles the call and the wrapped callback is never
        // invoked.
        if (thunder != null) {
            var paramArrayOfObject = arrayOf<Any>(result)
            val paramArrayOfClass = arrayOf<Class<*>>(
                java.lang.Boolean.TYPE
            )
            if (ThunderUtil.canDrop(
                    paramArrayOfObject,
                    paramArrayOfClass,
                    this,
                    DispatchResultCallback.thunder,
                    false,
                    6879
                )
            ) {
                ThunderUtil.dropVoid(
                    paramArrayOfObject,
                    paramArrayOfClass,
                    this,
                    DispatchResultCallback.thunder,
                    false,
                    6879
                )
                return
            }
        }
        ThunderUtil.canTrace(6879)
        // Sends the boolean as the only callback argument.
        callback.invoke(result)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
