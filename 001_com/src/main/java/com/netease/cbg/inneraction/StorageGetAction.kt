/*
 * Reads a stored string for a web page and sends it back through the page's JavaScript callback.
 * The key comes from the event params and the callback name from the cbg_callback query parameter
 * of the event URL. Nothing is read or sent unless the event has a callback handler and the
 * callback name is non-empty. PreferenceStore is checked first, with KeyValueStore as the
 * fallback.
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
import com.netease.cbg.util.KeyValueStore
import org.json.JSONObject

class StorageGetAction : InnerAction("storage_get", 20) {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun execute(context: Context?, event: ActionEvent) {
        val thunder = StorageGetAction.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), cs, this, thunder, false, 96)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), cs, this, StorageGetAction.thunder, false, 96)
                return
            }
        }
        ThunderUtil.canTrace(96)
        val uri = Uri.parse(event.url)
        val callback = uri.getQueryParameter("cbg_callback")
        try {
            if (event.callBack != null && !TextUtils.isEmpty(callback)) {
                val result = JSONObject()
                val data = PreferenceStore.getString(null, event.params["key"])
                result.put(
                    "data", when {
                        data.isNullOrEmpty() -> KeyValueStore.getValue(event.params["key"].orEmpty())
                        else -> data
                    }
                )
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
