/*
 * Reports the result of an equip share request to ShareManager for the owning provider, with a
 * progress message shown while the request runs.
 */
package com.netease.cbg.unishare

import android.content.Context
import com.netease.cbgbase.utils.ToastUtils
import com.netease.ps.unisharer.ShareManager
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class ShareCallback(
    private val provider: EquipShareProvider,
    context: Context,
) : BaseHttpCallback(context, "分享中...") {

    override fun onSuccess(result: JSONObject) {
        ShareManager.getInstance().notifyResult(provider, 0)
    }

    override fun onError(errorInfo: ApiResponse) {
        ShareManager.getInstance().notifyResult(provider, 2)

        // optString falls back to an empty string, so this return happens only when the response
        // has no JSON; a message containing the shown phrase is toasted as it is, and any other
        // message gets the default error handling.
        val msg = errorInfo.json?.optString("msg", "") ?: return
        if (msg.contains("已存在相关信息", false)) {
            ToastUtils.showToastText(mContext, msg)
        } else {
            super.onError(errorInfo)
        }
    }

}
