/*
 * Opens the similar-items screen, but only for Xyq products; other products, or a null context or
 * params, do nothing. A non-empty view_loc becomes a cloned ScanAction tagged with the event's
 * tag_key and is passed on. A non-empty equip_sn selects the idle variant; otherwise the normal
 * variant gets serverid, eid and game_ordersn.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.text.TextUtils
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.statis.action.ScanAction

object GotoSimilarEquipsAction : InnerAction("goto_similar_equips", 20) {
    override fun execute(context: Context?, actionEvent: ActionEvent?) {
//= has_thunder

        if (actionEvent?.params != null && context != null) {
            val scanAction = actionEvent.params["view_loc"]
                .takeIf { !TextUtils.isEmpty(it) }
                ?.let { ScanAction(it).clone().appendTagPayload(actionEvent.tag_key) }
            if (actionEvent.productFactory.isXyq) {
                // An absent or empty serverid gives -1, while a non-numeric one makes toInt throw.
                val serverId = actionEvent.params["serverid"]?.takeIf { it.isNotEmpty() }?.toInt() ?: -1
                val position = actionEvent.params["equip_sn"] // 闲置商品类型标识
                if (!position.isNullOrEmpty()) {
                    FindSimilarActivity.startIdle(
                        context, null, position, scanAction
                    )
                } else {
                    FindSimilarActivity.startNormal(
                        context, null, serverId,
                        actionEvent.params["eid"],
                        actionEvent.params["game_ordersn"], scanAction
                    )
                }
            }
        }
    }
}
