/*
 * Fills two ad banner layouts from the ad config entry found for a show position, or hides the
 * banner when no entry exists. Each bind looks up the ad, sets its html text and right-hand label
 * from the ad's extra config, and wires the right label so a tap logs a click event and then
 * launches the ad with the banner view's context.
 */
package app.cylelia

import android.view.View
import app.tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutCommonTopTipsBinding
import com.netease.cbg.databinding.LayoutIdleEquipAdBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.util.TextSpanHelper

object IdleAdBinder {
    /**
     * Always reads the fixed position my_idle_list and logs the same click event on every tap.
     */
    fun bindTopTips(binding: LayoutCommonTopTipsBinding) {
        val advertise = ProductFactory.getDefaultFactory().getConfigLoader().findByShowPosition("my_idle_list")
        if (advertise != null) {
            binding.root.visibility = View.VISIBLE
            binding.tvText.text = TextSpanHelper.htmlToText(advertise.extraConfig.getString("text"))
            binding.tvRightText.text = advertise.extraConfig.getString("right_text")
            binding.tvRightText.setOnClickListener {
                EventTracker.getInstance().track(ClickEvent.IDLE_LIST_TIPS_CLICK)
                AdLauncher.getInstance().launch(binding.root.context, advertise)
            }
        } else {
            binding.root.visibility = View.GONE
        }
    }

    /**
     * The click event depends on showPos: idle_equip_msg_detail and idle_equip_detail each log
     * their own event tagged with equip_sn, while any other position logs nothing but still
     * launches the ad.
     */
    fun bindIdleEquipAd(binding: LayoutIdleEquipAdBinding, showPos: String, equip: Equip) {
        val advertise = ProductFactory.getDefaultFactory().getConfigLoader().findByShowPosition(showPos)
        if (advertise != null) {
            binding.root.visibility = View.VISIBLE
            binding.tvText.text = TextSpanHelper.htmlToText(advertise.extraConfig.getString("text"))
            binding.tvRightText.text = advertise.extraConfig.getString("right_text")
            binding.tvRightText.setOnClickListener {
                if (showPos == "idle_equip_msg_detail") {
                    EventTracker.getInstance()
                        .track(ClickEvent.IDLE_EQUIP_MSG_DETAIL_AD_CLICK.clone().putString("equip_sn", equip.equip_sn))
                } else if (showPos == "idle_equip_detail") {
                    EventTracker.getInstance()
                        .track(ClickEvent.IDLE_EQUIP_DETAIL_AD_CLICK.clone().putString("equip_sn", equip.equip_sn))
                }
                AdLauncher.getInstance().launch(binding.root.context, advertise)
            }
        } else {
            binding.root.visibility = View.GONE
        }
    }
}
