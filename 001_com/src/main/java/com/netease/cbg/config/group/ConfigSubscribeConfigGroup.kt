/*
 * Holds the subscription settings under "config_subscribe" and decides whether subscriptions are
 * offered. isSubscribeAvailable is the single decision point. isHidden is its negation, recomputed
 * on each read. config returns the group itself for callers that read it under that name.
 */
package com.netease.cbg.config.group

import com.netease.cbg.common.ProductContext
import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.StringConfigItem

class ConfigSubscribeConfigGroup(configSource: ConfigSource) :
    ConfigGroup("config_subscribe", configSource) {
    val isSubscribeSupport = BooleanConfigItem("is_subscribe_support", this, false)
    val isSupportUrsGrey = BooleanConfigItem("is_support_urs_grey", this, false)

    val isSimpleDefaultName = BooleanConfigItem(
        "is_simple_default_name",
        this,
        false
    ) //默认配置名称 简化样式

    val numShowSubscribeEntrance = IntConfigItem(
        "num_show_subscribe_entrance", this, 5
    ) //搜索引导条“配货单”标签位于快捷筛选列表的索引（从0开始），默认为5

    val subscribeNameEditHint =
        StringConfigItem("subscribe_name_edit_hint", this) //配置名称编辑提示

    val subscribeHelpUrl = StringConfigItem("subscribe_help_url", this) //使用帮助链接



    /** The me page's exchange entrance reads this group as config: hidden where subscriptions are not offered. */
    val config get() = this
    val isHidden get() = !isSubscribeAvailable()

    /**
     * When grey mode is on, only the cached user's gray flag counts and isSubscribeSupport is
     * ignored. A missing factory, cache source or user data gives false. Example: grey on, support
     * on and user not gray gives false.
     */
    fun isSubscribeAvailable(): Boolean {
        if (isSupportUrsGrey.isTrue()) {
            val walletInfo = ProductContext.getDefaultFactory()?.cacheSource?.userData
            return walletInfo?.isSubscribeGrayUser == true
        }
        return isSubscribeSupport.isTrue()
    }
}
