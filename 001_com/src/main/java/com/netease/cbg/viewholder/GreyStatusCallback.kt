/*
 * Handles the reply to a grey-status request for one PersonalizedViewHolder. An "OK" reply passes
 * its is_grey flag (false when absent) to callback, and a true flag also binds the whole reply
 * into holder. Any other reply passes false. onError never calls callback, so whoever waits on it
 * gets no answer when the request fails.
 */
package com.netease.cbg.viewholder

import android.content.Context
import android.view.View
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

class GreyStatusCallback(private val callback: (Boolean) -> Unit, private val holder: PersonalizedViewHolder, context: Context) : BaseHttpCallback(context,false) {

    override fun onSuccess(result: JSONObject) {
        val thunder = thunder
        // When the shared thunder is set and ThunderUtil.canDrop accepts this call, dropVoid takes
        // it over and nothing below runs, callback included.
        if (thunder != null) {
            val clazz = arrayOf(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(result), clazz, this, thunder,
                            false, 4473)) {
                ThunderUtil.dropVoid(arrayOf(result), clazz, this, thunder,
                        false, 4473)
                return
            }
        }
        ThunderUtil.canTrace(4473)
        // A missing status_code falls to the empty default and so takes the false branch.
        if (result.optString("status_code", "") == "OK") {
            val isGrey = result.optBoolean("is_grey", false)
            // callback runs before binding, so it has already received true if the bind then
            // throws.
            callback(isGrey)
            if (isGrey) {
                try {
                    PersonalizedViewHolder.bindDataOf(holder,result)
                } catch (e: Exception) {
                    // A failed bind hides the row and reports the exception instead of throwing
                    // out of the HTTP callback.
                    holder.mView.visibility = View.GONE
                    MainThreadErrorCatcher.reportException(e)
                }
            }

        } else {
            callback(false)
        }
    }

    override fun onError(errorInfo: ApiResponse) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(ApiResponse::class.java)
            if (ThunderUtil.canDrop(arrayOf(errorInfo), clazz, this, thunder,
                            false, 4474)) {
                ThunderUtil.dropVoid(arrayOf(errorInfo), clazz, this, thunder,
                        false, 4474)
                return
            }
        }
        ThunderUtil.canTrace(4474)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
