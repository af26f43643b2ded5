/*
 * Decides whether an equipment listing shows a sell-while-play icon, and binds that icon to a
 * view. The icon is shown when the equip is flagged for playing and selling at the same time. It
 * is also shown when the equip is flagged for agent role keep-online and its product's config
 * turns on the with-report switch. Only that second case attaches a click that opens a centered
 * text tip.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import android.view.View

import com.netease.cbg.common.ProductContext
import com.netease.cbg.dialog.TipPopupHelper as PopoverHelper
import com.netease.cbg.models.Equip

class AgentRoleKeepOnlineConfigGroup(configSource: ConfigSource) :
    ConfigGroup("agent_role_keep_online", configSource) {
    val canAgentRoleKeepOnlineConfig = BooleanConfigItem("can_agent_role_keep_online", this)
    val canAgentRoleKeepOnlineWithReportConfig =
        BooleanConfigItem("can_agent_role_keep_online_with_report", this)

    companion object {
        fun canAgentRoleKeepOnline(equip: Equip): Boolean {
            // When no factory can be got for the equip's product, this returns false and the
            // config switch is never read.
            val factory = ProductContext.getOrCreateFactory(equip.product) ?: return false
            return equip.is_agent_role_keep_online
                    && factory.productConfig.getAgentRoleKeepOnlineConfigGroup().canAgentRoleKeepOnlineWithReportConfig.value()
        }

        // Matches the two visible branches of bindSellWhilePlayIcon, so callers can check
        // visibility without a view.
        fun isSellWhilePlayVisible(equip: Equip): Boolean {
            return equip.is_play_sell_same_time || canAgentRoleKeepOnline(equip)
        }


        fun bindSellWhilePlayIcon(
            equip: Equip,
            sellWhilePlayIconView: View
        ) {
            if (equip.is_play_sell_same_time) {
                sellWhilePlayIconView.visibility = View.VISIBLE
                // Clears a popover listener left by an earlier bind of this view in the
                // keep-online branch.
                sellWhilePlayIconView.setOnClickListener(null)
            } else if (canAgentRoleKeepOnline(equip)) {
                sellWhilePlayIconView.visibility = View.VISIBLE
                sellWhilePlayIconView.setOnClickListener {
                    showSellWhilePlayPopover(sellWhilePlayIconView)
                }
            } else {
                sellWhilePlayIconView.visibility = View.GONE
            }
        }

        private fun showSellWhilePlayPopover(anchorView: View) {
            val options = PopoverHelper.TipOptions.fromView(anchorView)
            options.alignCenter = true
            PopoverHelper.buildTextTipWindow(anchorView, "边卖边玩角色", options)
        }
    }
}
