/*
 * Stores a string for a web page under the key and data given in the event params. It then tells
 * the page's JavaScript callback whether the write succeeded, using the callback name from the
 * cbg_callback query parameter of the event URL.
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

class StorageSetAction : InnerAction("storage_set", 20) {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun execute(context: Context?, event: ActionEvent) {
        val thunder = StorageSetAction.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), cs, this, thunder, false, 110)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), cs, this, StorageSetAction.thunder, false, 110)
                return
            }
        }
        ThunderUtil.canTrace(110)
        val key = event.params["key"]
        val data = event.params["data"]
        val uri = Uri.parse(event.url)
        val callback = uri.getQueryParameter("cbg_callback")
        try {
            // The write runs even when no reply will be sent. The reply {"success": true or false}
            // goes out only when there is a callback handler and a non-empty callback name.
            val success = PreferenceStore.putString(null, key, data)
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
