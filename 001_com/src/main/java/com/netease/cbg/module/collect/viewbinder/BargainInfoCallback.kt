package com.netease.cbg.module.collect.viewbinder

import android.content.Context
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.BargainActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * Answer of the equip detail asked for before a bargain from the collect list: the bargain dialog
 * opens when the equip takes bargains; otherwise the reason is shown.
 */
class BargainInfoCallback(context: Context) : BaseHttpCallback(context) {
    override fun onSuccess(result: JSONObject) {
        val equipJson = result.optJSONObject("equip") ?: return
        val equip = Equip.parse(equipJson)
        if (equip.bargain_info == null) {
            ToastUtils.showToastText(mContext, "该物品暂不支持还价")
            return
        }
        if (equip.bargain_info.error.isNullOrEmpty()) {
            BargainActivity.reBargain(
                mContext as CbgBaseActivity, equipJson.optJSONObject("bargain_info"), equip, null, "", 5
            )
            return
        }
        DialogHelper.showMessageWithTitle(mContext, equip.bargain_info.error, "")
    }
}
