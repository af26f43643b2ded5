/*
 * Collects the browsed equipment list, from dataCache for isXyq products and sessionStore
 * otherwise. It returns the list's eid and serverid values to the page's cbg_callback as two
 * comma-joined strings in matching order. Exceptions while building or sending the callback are
 * tracked as WEB_VIEW_JS_ERROR.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.netease.cbg.common.EventTracker
import com.netease.cbg.util.EquipUtil
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class BrowseHistoryDataAction : InnerAction("get_browse_history_data", 20) {
    override fun execute(context: Context?, event: ActionEvent) {
        val productFactory = event.productFactory
        val historyList =
            if (productFactory.isXyq) productFactory.dataCache.getAll() else productFactory.sessionStore.getEquips()
        val eidBuilder = StringBuilder()
        val serverIdBuilder = StringBuilder()
        // Example: equips (eid a, server 1) and (eid b, server 2) give "a,b," and "1,2,", trimmed
        // to "a,b" and "1,2". An empty list gives "" for both.
        for (equip in historyList) {
            serverIdBuilder.append(equip.serverid)
            eidBuilder.append(equip.eid).append(",")
            serverIdBuilder.append(",")
        }
        val eidStr = eidBuilder.toString().removeSuffix(",")
        val serverIdStr = serverIdBuilder.toString().removeSuffix(",")
        val callbackName = Uri.parse(event.url).getQueryParameter("cbg_callback")
        // Only the callback step is guarded; the history lookup above is outside this try.
        try {
            val callBack = event.callBack
            // Nothing is sent when the page gave no cbg_callback name.
            if (callBack != null && !TextUtils.isEmpty(callbackName)) {
                val result = JSONObject()
                result.put("action", action)
                result.put("callback", callbackName)
                result.put("eid", eidStr)
                result.put("serverid", serverIdStr)
                callBack.onCallback(callbackName, result);
            }
        } catch (e: Exception) {
            EventTracker.getInstance().trackException("WEB_VIEW_JS_ERROR", "" + EquipUtil.getExceptionInfo(e))
        }
    }
}
