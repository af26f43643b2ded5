/*
 * Handles a successful restore request from EquipSubscribeControlHolder.restoreNotify. It reloads
 * the equip list when the context is a SubscribeEquipListActivity, and it shows a confirmation
 * toast in any context.
 */
package com.netease.cbg.viewholder

import android.content.Context
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.SubscribeEquipListActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class RestoreShieldCallback(context: Context) : BaseHttpCallback(context, true) {
    override fun onSuccess(result: JSONObject) {
        if (mContext is SubscribeEquipListActivity) {
            (mContext as SubscribeEquipListActivity).equipListView.reload()
        }
        ToastUtils.showToastText(mContext, "恢复提醒成功")
    }
}
