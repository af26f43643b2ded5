package com.netease.cbg.helper

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.netease.cbg.R
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.TextSpanHelper

/**
 * The common tip bar at the top of the my-collect page: the product's my_collect_top_tip_advertise
 * ad (text, action text), opened on a tap on the action; hidden when there is none or once closed.
 */
object TopTipsHelper {

    @JvmStatic
    fun showTips(tipView: View, fragment: Fragment) {
        val advertise = ProductFactory.getDefaultFactory()?.getConfigLoader()?.myCollectTopTip?.getFirstAdvertise()
        if (advertise == null) {
            tipView.visibility = View.GONE
            return
        }
        tipView.findViewById<TextView>(R.id.tv_content)?.text =
            TextSpanHelper.htmlToText(advertise.extraConfig.getString("text"))
        tipView.findViewById<TextView>(R.id.tv_action)?.let { action ->
            action.text = advertise.extraConfig.getString("right_text")
            action.setOnClickListener { AdLauncher.getInstance().launch(fragment.requireContext(), advertise) }
        }
        tipView.findViewById<View>(R.id.iv_close)?.setOnClickListener { tipView.visibility = View.GONE }
        tipView.visibility = View.VISIBLE
    }
}
