/*
 * Unregisters an IM callback from IMSocialManager once the view carrying this listener leaves the
 * window, so the callback's lifetime follows the view. Attaching does nothing beyond the thunder
 * check and the trace call.
 */
package com.netease.cbg.module.im

import android.view.View
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

class DetachListener(private val callback: (code: String, data: JSONObject?) -> Unit) :
    View.OnAttachStateChangeListener {

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun onViewDetachedFromWindow(v: View) {
        // If canDrop accepts the call under id 9181, dropVoid handles it and the removal is
        // skipped.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(v), arrayOf<Class<*>>(View::class.java), this, thunder, false, 9181)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(v), arrayOf<Class<*>>(View::class.java), this, thunder, false, 9181)
            return
        }
        ThunderUtil.canTrace(9181)
        // Removal happens on every detach, and attach registers nothing, so a view that is
        // detached and then reattached does not get the callback back.
        IMSocialManager.removeRNListener(callback)
    }

    override fun onViewAttachedToWindow(v: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(v), arrayOf<Class<*>>(View::class.java), this, thunder, false, 9180)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(v), arrayOf<Class<*>>(View::class.java), this, thunder, false, 9180)
            return
        }
        ThunderUtil.canTrace(9180)
    }
}
