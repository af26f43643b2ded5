/*
 * A LinkMovementMethod subclass carrying one process-wide on/off flag. The flag lives in the
 * companion object and starts false. It is read through helper.isEnabled and written through
 * helper.setEnabled, so every instance and caller sees the same value.
 */
package com.netease.cbg.helper

import android.text.method.LinkMovementMethod
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class SwitchableLinkMovementMethod : LinkMovementMethod() {
    class LinkHelper {

        /**
         * Returns the shared flag unless the thunder hook takes over the call. The canTrace result
         * is not used.
         */
        val isEnabled: Boolean
            get() = if (thunder != null && ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null as Array<Class<*>?>?,
                    this,
                    thunder,
                    false,
                    4180
                )
            ) ThunderUtil.drop(
                arrayOfNulls<Any>(0),
                null as Array<Class<*>?>?,
                this,
                thunder,
                false,
                4180
            ) as Boolean else {
                ThunderUtil.canTrace(4180)
                enabled
            }

        fun setEnabled(enabled: Boolean) {
            // When the thunder hook is set and ThunderUtil.canDrop accepts the call,
            // ThunderUtil.dropVoid runs instead and the flag is left unchanged.
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(enabled),
                    arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                    this,
                    thunder,
                    false,
                    4181
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(enabled),
                    arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                    this,
                    thunder,
                    false,
                    4181
                )
                return
            }
            if (ThunderUtil.canTrace(4181)) {
            }
            // Writes the companion's static field rather than a per-instance value, so the change
            // applies to all instances at once.
            SwitchableLinkMovementMethod.enabled = enabled
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        /**
         * Private, so LinkHelper is the only way to read or write it.
         */
        private var enabled = false
        @JvmField
        val helper = LinkHelper()
    }
}
