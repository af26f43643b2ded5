/*
 * Holds the switches for the new home page, read from AppSettings, grey flags and the product's
 * equip display config. A homeEquipUiStyle value of -1 means the grey key is_new_home_water_fall
 * decides; any other value is used as it is.
 */
package com.netease.cbg.viewholder.newhome

import com.netease.cbg.common.GreyManager
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.EquipShowStyleConfigGroup
import com.netease.cbg.setting.AppSettings

/**
 * <p>
 * 新版首页相关配置信息工具类
 */
object NewHomeConfig {

    /**
     * Always true, so isPopupEnabled depends only on the user's popup setting.
     */
    fun isSupported(): Boolean {
        return true
    }

    /**
     * Mutable flag that nothing in this object reads.
     */
    var newHomeWaterfall = false

    /** 新版首页是否弹出广告：跟随用户的首页弹窗开关 */
    fun isPopupEnabled(): Boolean {
        return isSupported() && AppSettings.getInstance().homePopupAdEnabled.isEnabled()
    }

    /** 是否采用瀑布流展示 */
    fun isWaterfallEnabled(): Boolean {
        // For non-Xyq products whose equip cards show basic attrs, the result is always false,
        // whatever the setting says.
        if (ProductFactory.getDefaultFactory() != null && !ProductFactory.getDefaultFactory().isXyq && EquipShowStyleConfigGroup.isEnabledFor(ProductFactory.getDefaultFactory())) {
            return false
        }
        val type = AppSettings.getInstance().homeEquipUiStyle.get()
        if (type == -1) {
            // 跟随灰度
            return GreyManager.isGreyKeyEnabled("is_new_home_water_fall", null)
        }
        // Example: style 1 gives waterfall; style 0 or any other value gives false.
        return type == 1
    }

    /** 瀑布流模式 */
    fun getWaterfallMode(): Int {
        val type = AppSettings.getInstance().homeEquipUiStyle.get()
        if (type == -1) {
            // 跟随灰度
            val isGreyEnabled: Boolean = GreyManager.isGreyKeyEnabled("is_new_home_water_fall", null)
            return if (isGreyEnabled) 1 else 0
        }
        // Unlike isWaterfallEnabled, there is no product check here, and the raw style is
        // returned; the !! throws if the setting yields null.
        return type!!
    }
}
