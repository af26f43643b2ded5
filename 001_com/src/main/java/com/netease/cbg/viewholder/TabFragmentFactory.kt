/*
 * Decides whether the home page shows its configurable tab and builds the fragment for it.
 * shouldShowTab needs a product context, then either dynamic third-tab support or the grey switch,
 * then a non-empty tab name. createTabFragment runs the same check and then picks a fragment by
 * the configured router page. An unknown page gives null.
 */
package com.netease.cbg.viewholder

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.netease.cbg.common.GreyManager
import com.netease.cbg.common.ProductContext
import com.netease.cbg.fragments.FavorContainerXyqFragment
import com.netease.cbg.fragments.FavorFragment
import com.netease.cbg.module.collect.CollectVersionHelper
import com.netease.cbg.module.collect.FavorFragmentNew
import com.netease.cbg.module.video.feed.VideoFeedFragment
import com.netease.xyqcbg.statis.action.ScanAction

/**
 * 首页 Tab 页签的 Fragment 工厂单例。
 * 根据产品配置负责决定是否对特定 Tab 展示以及使用哪个 Fragment，
 * 以及对 tab 的显示进行埋点。
 */
object TabFragmentFactory {

    fun shouldShowTab(productContext: ProductContext?): Boolean {
        if (productContext == null) return false
        if (!isMyCollectTabEnabled(productContext)) return false

        // A null or empty tab name hides the tab even when the feature itself is enabled.
        val tabName = productContext.productConfig.homeTabPageConfig.tabName
        return !tabName.isNullOrEmpty()
    }

    fun createTabFragment(productFactory: ProductContext): Fragment? {
        if (!shouldShowTab(productFactory)) return null

        // Only the two router values below produce a fragment. Any other value, including null,
        // returns null, so callers must allow for no tab.
        return when (productFactory.productConfig.homeTabPageConfig.tabRouterPage) {
            "my_collect" -> createMyCollectFragment()
            "video_list" -> VideoFeedFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("KEY_IS_IN_HOME_TAB", true)
                arguments = bundle
            }
            else -> null
        }
    }

    /**
     * Either source is enough. Because of the short-circuit, the grey key is checked only when the
     * config loader reports no dynamic third-tab support.
     */
    private fun isMyCollectTabEnabled(productContext: ProductContext): Boolean {
        return productContext.configLoader.supportsDynamicThirdTab() ||
            GreyManager.isGreyKeyEnabled("home_tab_support_config", productContext)
    }

    private fun createMyCollectFragment(): Fragment {
        // This uses the default product context, not the one passed to createTabFragment, so the
        // fragment type follows the default product.
        val productContext = ProductContext.getDefaultFactory()
        val bundle = Bundle()
        bundle.putBoolean("in_tab_page", true)
        // Tab 曝光埋点
        bundle.putParcelable("scan_action", ScanAction.myCollectHometab)

        val fragment: Fragment
        // Xyq products get the container fragment with tab index 1 and the collect-data-load flag
        // set. The single-page flag follows the feature config.
        if (productContext.isXyq) {
            bundle.putInt("tab_index_select", 1)
            bundle.putBoolean("key_is_collect_data_load", true)
            bundle.putBoolean("is_single_page", productContext.getFeatureConfig().singlePageConfig.isEnabled())

            // The tab name is set only when the cache reports a price-drop item. Otherwise the key
            // is left out of the bundle.
            if (productContext.cacheSource.hasCollectPriceDownEquip()) {
                bundle.putString("tab_name", "price_down")
            }
            fragment = FavorContainerXyqFragment.newInstance()
        } else if (CollectVersionHelper.isNewCollectV2(productContext)) {
            fragment = FavorFragmentNew()
        } else {
            fragment = FavorFragment.newInstance()
        }

        // The same bundle is attached whichever fragment was chosen. For non-Xyq fragments it
        // carries only the in-tab flag and the scan action.
        fragment.arguments = bundle
        return fragment
    }
}
