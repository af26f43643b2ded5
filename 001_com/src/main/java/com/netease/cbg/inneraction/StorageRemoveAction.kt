/*
 * Removes a stored string for a web page and tells the page's JavaScript callback the outcome. The
 * key comes from the event params, and the callback name comes from the cbg_callback query
 * parameter of the event URL.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.storage.PreferenceStore
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipUtil
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class StorageRemoveAction : InnerAction("storage_remove", 20) {

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun execute(context: Context?, event: ActionEvent) {
        val thunder = StorageRemoveAction.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), cs, this, thunder, false, 25)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), cs, this, StorageRemoveAction.thunder, false, 25)
                return
            }
        }
        ThunderUtil.canTrace(25)
        val uri = Uri.parse(event.url)
        val callback = uri.getQueryParameter("cbg_callback")
        // The removal runs before the callback check, so the key is removed even when the page
        // gave no callback. The reply has the form {"success": true or false}.
        val success = PreferenceStore.removeString(null, event.params["key"])
        try {
            if (event.callBack != null && !TextUtils.isEmpty(callback)) {
                val result = JSONObject()
                result.put("success", success)
                event.callBack.onCallback(callback, result)
            }
        } catch (e: Exception) {
            EventTracker.getInstance().trackException(
                "WEB_VIEW_JS_ERROR",
                "" + EquipUtil.getExceptionInfo(e)
            )
        }
    }
}
