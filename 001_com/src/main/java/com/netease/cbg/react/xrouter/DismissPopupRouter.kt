/*
 * Removes a mounted native view: the rootTag from the request is used as a view id in the current
 * activity, and the removal is posted to the main thread.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.view.View
import com.facebook.react.bridge.Callback
import com.netease.cbg.react.detachNativeView
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONObject

class DismissPopupRouter : RouterHandler() {

    companion object {
        /**
         * Returns quietly when there is no current activity or no view has that id.
         */
        private fun dismissViewById(id: Int) {
            val activity = AppContext.getInstance().getCurrentActivity()
            val fromView = activity?.findViewById<View>(id) ?: return
            detachNativeView(fromView)
        }
    }

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        successCallback: Callback?,
        errorCallback: Callback?
    ) {
        // optInt falls back to 0 when rootTag is missing or not numeric.
        val rootTag = passObj.optInt("rootTag")
        ThreadUtils.getMainHandler().post { dismissViewById(rootTag) }
    }
}
