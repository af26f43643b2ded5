package com.netease.cbg.widget

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.setting.AppSettings

/**
 * What the product home's style asks of the home screen. The V5 style builds its home from
 * tab switch events and shows its advertising in the middle banner instead of a popup.
 */
object ProductHomeStyle {

    /** The V5 home takes no touches until the switch events have rebuilt it. */
    @JvmStatic
    fun needInterceptTouch(product: ProductFactory): Boolean {
        return product.productConfig.homeStyleV5.isEnabled()
    }

    /** The V5 home shows its advertising in the middle banner, so no popup ad. */
    @JvmStatic
    fun hidePopupAd(product: ProductFactory): Boolean {
        return product.productConfig.homeStyleV5.isEnabled()
    }

    /** The user turned home popups off in the settings. */
    @JvmStatic
    fun isPopupDisabled(): Boolean {
        return !AppSettings.getInstance().homePopupAdEnabled.isEnabled()
    }
}
