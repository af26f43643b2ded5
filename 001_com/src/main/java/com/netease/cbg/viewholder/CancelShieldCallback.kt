/*
 * Handles a successful response to the shield request that EquipSubscribeControlHolder sends from
 * disableNotify. When the context is a SubscribeEquipListActivity, it reloads the list, marks the
 * swipe-hide tip as shown and refreshes the tip's visibility. It then shows a toast in any
 * context.
 */
package com.netease.cbg.viewholder

import android.content.Context
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.SubscribeEquipListActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class CancelShieldCallback(context: Context) : BaseHttpCallback(context, true) {
    override fun onSuccess(result: JSONObject) {
        if (mContext is SubscribeEquipListActivity) {
            val activity = mContext as SubscribeEquipListActivity
            activity.equipListView.reload()
            // The setting is marked before updateHideTipVisibility runs, so the activity
            // re-evaluates the tip after the change.
            AppSettings.getInstance().showSwipeHideTip.markShown()
            activity.updateHideTipVisibility()
        }
        ToastUtils.showToastText(mContext, "不再提醒成功")
    }
}
