/*
 * Builds the Xyq home page's new-style sections from the per-product config returned by
 * AdConfigManager.getAdConfig. That config supplies the personalized and recall switches, the top
 * background advertise and the recall banner list. loadMiddleRecommendBusiness hides the middle
 * container for users without a logged-in role, for fake roles, and when the personalized setting
 * is off. Otherwise it shows, in order of preference, the recall module, the personalized module,
 * or an inflated market topic layout. bindTopBanner falls back to a local drawable when no top
 * background advertise exists.
 */
package com.netease.cbg.manager

import android.view.View
import android.widget.FrameLayout
import com.netease.cbg.R
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.viewholder.PersonalizedViewHolder
import com.netease.cbg.viewholder.XyqHomeUserRecallViewHolder
import com.netease.cbg.viewholder.common.ScrollHomeEntranceViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbg.databinding.FragmentMainHomeRoleUniqueConfigBinding
import com.netease.xyqcbg.widget.AdvertiseBanner
import account.login.MarketTopicHelper
import app.darkmode.DarkModeManager
import app.ext.getLayoutInflater

object XyqHomeNewStyleManager {
    /**
     * 是否展示个性化推荐模块
     */
    fun isPersonalizedModuleShown(productFactory: ProductFactory): Boolean {
        // A missing new-style config yields false rather than an error.
        val config = AdConfigManager.getAdConfig(productFactory).xyqHomeNewStyle.config ?: return false
        return config.showXyqHomeNewStyle.value
    }

    /**
     * 是否展示流失唤回模块
     */
    private fun isRecallModuleShown(productFactory: ProductFactory): Boolean {
        val config = AdConfigManager.getAdConfig(productFactory).xyqHomeNewStyle.config ?: return false
        return config.showXyqRecallComponent.value
    }

    fun loadMiddleRecommendBusiness(productFactory: ProductFactory, middleRecommendViewContainer: FrameLayout) {
        // Cleared first so repeated calls do not stack old views, even on the hidden paths.
        middleRecommendViewContainer.removeAllViews()
        if (!LoginInformation.getInstance().hasLoggedInRole() || LoginInformation.getInstance().isFakeRole()) {
            middleRecommendViewContainer.visibility = View.GONE
            return
        }
        //个性化推荐开关
        val personalizedSwitch = AppSettings.getInstance().getPersonalizedRecommendSwitch().get()
        if (!personalizedSwitch) {
            middleRecommendViewContainer.visibility = View.GONE
            return
        }
        // The recall switch is read before the coroutine starts, so the branch is fixed for this
        // load.
        val showRecallModule = isRecallModuleShown(productFactory)
        middleRecommendViewContainer.visibility = View.VISIBLE
        lifeCycleScope(middleRecommendViewContainer.context) {
            if (showRecallModule) {
                XyqHomeUserRecallViewHolder.loadData(productFactory, middleRecommendViewContainer)
            } else if (!PersonalizedViewHolder.loadData(middleRecommendViewContainer, productFactory)) {
                // Reached when PersonalizedViewHolder.loadData returns false. If the context gives
                // no inflater, the container stays visible but empty.
                val layoutInflater = middleRecommendViewContainer.context.getLayoutInflater() ?: return@lifeCycleScope
                // Inflated with attachToRoot true, so the root is already inside the container
                // when the topic is loaded into it.
                val topicRoot = FragmentMainHomeRoleUniqueConfigBinding.inflate(layoutInflater, middleRecommendViewContainer, true).root
                middleRecommendViewContainer.visibility = View.VISIBLE
                MarketTopicHelper.getInstance().loadMarketTopic(productFactory, middleRecommendViewContainer.context, topicRoot)
            }
        }
    }

    fun bindScrollHomeEntrance(productFactory: ProductFactory, scrollHomeEntranceViewHolder: ScrollHomeEntranceViewHolder) {
        // With no top background advertise, the view holder is left unbound.
        val advertise = AdConfigManager.getAdConfig(productFactory).xyqHomeTopBackground.firstAdvertise ?: return
        scrollHomeEntranceViewHolder.bind(advertise)
    }

    fun getAdvertises(productFactory: ProductFactory): List<Advertise?> {
        return AdConfigManager.getAdConfig(productFactory).xyqRecallBanner.matchedAdvertises
    }

    fun bindTopBanner(targetView: AdvertiseBanner, productFactory: ProductFactory) {
        val topBackground = AdConfigManager.getAdConfig(productFactory).xyqHomeTopBackground.firstAdvertise
        if (topBackground == null) {
            targetView.setBackground(R.drawable.xyq_home_new_style_bg)
            return
        }
        // The single background advertise is shown at index 0 with exposure tracking and looping
        // off.
        targetView.setSupportExposure(false)
        targetView.supportLoop(false)
        targetView.setDarkMode(DarkModeManager.isDarkMode())
        targetView.setBanners(listOf(topBackground), 0)
    }
}
