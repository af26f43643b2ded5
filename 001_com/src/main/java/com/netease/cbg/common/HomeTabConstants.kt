/*
 * Supplies the bottom tab bar's count, titles and icons from the channel configuration and the
 * default product. Titles and local icon resources are stored in two maps by initTabs when the
 * object is first used. The per-key getters then let product settings override those map values at
 * call time. A product-configured order tab takes its name and a remote image from the product's
 * tab page config, and shopping-cart support swaps in the cart title and icon.
 */
package com.netease.cbg.common

import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.viewholder.TabFragmentFactory
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.ImageLoader

object HomeTabConstants {
    /**
     * Four tabs for a normal-type channel, five otherwise; this is fixed at first use and initTabs
     * does not recompute it.
     */
    private val tabCount: Int

    init {
        tabCount = if (ChannelConfig.getInstance().isNormalType) 4 else 5
    }

    private val tabTitles = HashMap<String, String>()
    private val tabIcons = HashMap<String, Int>()

    /**
     * Must stay after the declarations of tabTitles and tabIcons, because object initialisers run
     * top to bottom and an earlier call would touch maps not yet created.
     */
    init {
        initTabs()
    }

    fun getTabCount(): Int = tabCount

    /** The home screen's callers read the flags through getInstance(). */
    fun getInstance(): HomeTabConstants = this

    /** A multi-game channel: the marketplace home (tab_home) comes before the product's home. */
    fun isComprehensiveVersion(): Boolean = ChannelConfig.getInstance().isMultiType

    /** A game's own channel: only the default product may be shown. */
    fun isSingleProductMode(): Boolean = ChannelConfig.getInstance().isGameChannel

    /** Switching games in a multi-game channel refreshes the login of the new game. */
    fun shouldRefreshLogin(): Boolean = isComprehensiveVersion()

    /** The order tab is the shopping cart ("购物车" in initTabs) for this product. */
    fun isShoppingCartMode(productFactory: ProductFactory?): Boolean =
        ChannelConfig.getInstance().isAvailableFor(productFactory)

    fun isCategoryTabEnabled(): Boolean = !ChannelConfig.getInstance().isGameChannel

    /**
     * Product rules are tried first, and the tabTitles map is the fallback. Example: a product
     * home tab outside a multi-type channel with no default product returns the map value 交易.
     */
    fun getTabTitle(tabKey: String): String? {
        val productFactory = ProductContext.getDefaultFactory()
        when (tabKey) {
            "tab_product_home" -> {
                if (ChannelConfig.getInstance().isMultiType && GameListConfig.getInstance().isValid) {
                    return "首页"
                }
                if (productFactory != null) {
                    return productFactory.gameName
                }
            }
            "tab_order" -> {
                // A product-configured order tab uses its configured name, and cart support gives
                // 购物车. Otherwise the map value initTabs stored, 订单 or 购物车, is used.
                if (TabFragmentFactory.shouldShowTab(productFactory)) {
                    return productFactory.productConfig.homeTabPageConfig.tabName
                } else if (productFactory?.productConfig?.supportShoppingCart?.isTrue == true) {
                    return "购物车"
                }
            }
            else -> {
            }
        }
        return tabTitles[tabKey]
    }

    fun initTabs() {
        // Clearing lets repeated calls rebuild the titles; tabIcons is not cleared, but every key
        // is overwritten below.
        tabTitles.clear()
        tabTitles["tab_me"] = "我"
        tabTitles["tab_video"] = "视频"
        tabTitles["tab_product_home"] = "交易"
        tabTitles["tab_category"] = "分类"
        tabTitles["tab_order"] = "订单"
        tabTitles["tab_home"] = "藏宝阁"

        if (ChannelConfig.getInstance().isAvailableFor(ProductContext.getDefaultFactory())) {
            tabTitles["tab_order"] = "购物车"
        }

        tabIcons["tab_home"] = R.drawable.icon_new_main_home_selector
        tabIcons["tab_product_home"] = R.drawable.icon_new_product_main_home_selector
        tabIcons["tab_video"] = R.drawable.icon_main_tab_video_selector
        tabIcons["tab_order"] = R.drawable.icon_new_order_selector
        tabIcons["tab_me"] = R.drawable.icon_new_me_selector
        tabIcons["tab_category"] = R.drawable.icon_search_selector

        // The channel overrides apply in order, so if both flags were true the type-three-exact
        // icons would win for the five keys they share.
        if (ChannelConfig.getInstance().isTypeFive) {
            tabIcons["tab_product_home"] = R.drawable.icon_main_home_selector
            tabIcons["tab_category"] = R.drawable.icon_search_selector
            tabIcons["tab_video"] = R.drawable.xyq_icon_main_tab_video_selector
            tabIcons["tab_order"] = R.drawable.tab_icon_cart_selector
            tabIcons["tab_me"] = R.drawable.icon_me_selector
        }

        if (ChannelConfig.getInstance().isTypeThreeExact) {
            tabIcons["tab_product_home"] = R.drawable.xy2_icon_new_product_main_home_selector
            tabIcons["tab_category"] = R.drawable.xy2_icon_search_selector
            tabIcons["tab_video"] = R.drawable.xy2_icon_main_tab_video_selector
            tabIcons["tab_order"] = R.drawable.xy2_tab_icon_cart_new_selector
            tabIcons["tab_me"] = R.drawable.xy2_icon_new_me_selector
        }
    }

    /**
     * The selected state is read from the view once per call, so a remote order icon switches
     * images only when this is called again.
     */
    fun setTabIcon(tabKey: String, tabView: ImageView) {
        val productFactory = ProductContext.getDefaultFactory()
        if (tabKey == "tab_order" && TabFragmentFactory.shouldShowTab(productFactory)) {
            setOrderTabIcon(tabView.isSelected, tabView)
        } else {
            // A key with no icon leaves the view's current image unchanged.
            getTabIconRes(tabKey)?.let {
                tabView.setImageResource(it)
            }
        }
    }

    private fun getTabIconRes(tag: String): Int? {
        // Cart support overrides any order icon initTabs stored, including the channel-specific
        // ones.
        if (tag == "tab_order") {
            val productContext = ProductContext.getDefaultFactory()
            val shoppingCartShow = productContext?.productConfig?.supportShoppingCart?.isTrue == true
            if (shoppingCartShow) {
                return R.drawable.tab_icon_cart_new_selector
            }
        }
        return tabIcons[tag]
    }

    private fun setOrderTabIcon(selected: Boolean, imageView: ImageView) {
        val productContext = ProductContext.getDefaultFactory()
        // Returns without touching the view when the check fails; the !! below assumes that a
        // passing check means a non-null factory.
        if (!TabFragmentFactory.shouldShowTab(productContext)) return

        val key = productContext!!.productConfig.homeTabPageConfig.getTabIcon(selected)
        LogHelper.h("HomeTabConstants", "icon key = $key")
        ImageLoader.getInstance().displayWebp(imageView, key)
    }
}
