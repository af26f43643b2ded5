/*
 * Handles the server reply to a seller-description report by showing a success toast; only the
 * success case is overridden.
 */
package com.netease.cbg.helper

import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class ReportCallback internal constructor(activity: CbgBaseActivity) : BaseHttpCallback(activity) {
    override fun onSuccess(result: JSONObject) {
        ToastUtils.showToastText(mContext, "举报成功")
    }
}
