/*
 * Runs the upgrade check only when the context is an Activity; any other context just shows a
 * toast asking the user to upgrade.
 */
package com.netease.cbg.inneraction

import android.app.Activity
import android.content.Context
import com.netease.cbg.helper.UpgradeHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.ActionEvent

class UpgradeAppAction : InnerAction("upgrade_app", 20) {

    override fun execute(context: Context, event: ActionEvent) {
        if (context is Activity) {
            UpgradeHelper.checkAndUpgrade(context, true)
        } else {
            ToastUtils.showToastText(context, "请升级APP")
        }
    }
}
