package com.netease.cbg.module.wechat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.net.ImageLoader
import org.json.JSONObject

/**
 * The "follow our WeChat account" bar at the top of a page. The product config
 * wechat_page_follow_tips holds one entry per page key (title, sub_title, btn_text, icon, url);
 * a page without an entry, or whose bar was closed, shows nothing.
 */
class WeChatPageFollowTipsViewHolder(
    private val pageKey: String,
    product: ProductContext?,
    private val tipView: View
) {
    private val config: JSONObject? = product?.productConfig?.wechatPageFollowTips?.optJSONObject(pageKey)

    fun isWeChatTipAvailable(): Boolean =
        config != null && config.optString("title").isNotEmpty() && !closedPages.contains(pageKey)

    fun canShow() = isWeChatTipAvailable()

    fun isFollowTipsEnabled() = isWeChatTipAvailable()

    /** The bar goes before the page's other top tips. */
    fun isShowFirst() = isWeChatTipAvailable()

    fun shouldShowFirst() = isShowFirst()

    /** The bar only fills in when the other top tips show nothing. */
    fun isShowLast() = false

    /** Binds and shows the bar; false when the page has none to show. */
    fun tryShow(): Boolean {
        val config = config
        if (config == null || !isWeChatTipAvailable()) {
            return false
        }
        tipView.findViewById<TextView>(R.id.tv_top_tip_title)?.text = config.optString("title")
        tipView.findViewById<TextView>(R.id.tv_top_tip_subtitle)?.text = config.optString("sub_title")
        val action = tipView.findViewById<TextView>(R.id.tv_top_tip_action)
        action?.text = config.optString("btn_text")
        action?.setOnClickListener { WebNavigator.openUrl(it.context, config.optString("url")) }
        val icon = config.optString("icon")
        if (icon.isNotEmpty()) {
            tipView.findViewById<ImageView>(R.id.iv_tip_icon)?.let { ImageLoader.getInstance().displayWebp(it, icon) }
        }
        tipView.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            closedPages.add(pageKey)
            tipView.visibility = View.GONE
        }
        tipView.visibility = View.VISIBLE
        return true
    }

    fun show() = tryShow()

    fun tryShowTips() = tryShow()

    fun tryShowFollowTips() = tryShow()

    fun showFollowTips() = tryShow()

    fun updateTips() {
        if (!tryShow()) {
            tipView.visibility = View.GONE
        }
    }

    companion object {
        /** Pages whose bar the user closed in this run. */
        private val closedPages = HashSet<String>()
    }
}
