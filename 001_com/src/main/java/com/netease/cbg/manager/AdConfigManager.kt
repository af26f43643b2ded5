/*
 * Supplies home advertising configuration loaders. One shared loader for the no-product case is
 * built lazily on first access, and per-product loaders come from ProductFactory.configLoader.
 * refreshAdConfig keeps an ExpiringValue per product key and calls checkUpdate on the requested
 * loader in three cases: the shared or product config is invalid, a refresh is forced, or that
 * key's timer has expired.
 */
package com.netease.cbg.manager

import app.thunder.ThunderInitializer
import com.netease.cbg.common.AdHelper
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.HomeAdvertiseLoader
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbgbase.common.ExpiringValue
import com.netease.cbgbase.utils.LazyValue
import java.util.concurrent.CopyOnWriteArrayList

object AdConfigManager {

    /**
     * Keyed by productKey; the null key holds the timer for the no-product config.
     */
    private val intervalAdConfigs: MutableMap<String?, ExpiringValue> =
        HashMap()

    private val productIdsWithAd = CopyOnWriteArrayList<String>()

    /**
     * 未指定商品时使用的广告配置，首次获取时创建并加载
     */
    private val noProductConfigHolder: LazyValue<HomeAdvertiseLoader> = object : LazyValue<HomeAdvertiseLoader>() {
        // Game channels read a different app name. In full React Native mode a fixed json name is
        // passed instead of appName + "_no_product"; both branches use the same no_product URL.
        override fun init(): HomeAdvertiseLoader {
            var appName = GlobalManualCenterConfig.getInstance().adProductsAppName.value
            if (ChannelConfig.getInstance().isGameChannel()) {
                appName = GlobalManualCenterConfig.getInstance().adProductsAppNameChannels.value
            }
            val config: HomeAdvertiseLoader = if (CbgReactStateHelper.refreshUseFullRN()) {
                HomeAdvertiseLoader(
                    ThunderInitializer.getAppContext(),
                    "no_product_common_ad_android_net.json",
                    AdHelper.buildAdConfigUrl(appName, "no_product"),
                )
            } else {
                HomeAdvertiseLoader(
                    ThunderInitializer.getAppContext(),
                    appName + "_no_product",
                    AdHelper.buildAdConfigUrl(appName, "no_product"),
                )
            }
            // Loading starts here, so the first get() on the holder also triggers the initial
            // config load.
            config.checkAndLoadConfig()
            return config
        }
    }

    fun refreshAdConfig(productFactory: ProductFactory?, forceRefresh: Boolean) {
        val key = if (productFactory == null) null else productFactory.productKey
        // A missing entry gets a new timer with duration 5.0f * 60f = 300 in ExpiringValue's unit,
        // named for example product_interval_ad_config_null when there is no product.
        val expiringValue = intervalAdConfigs[key] ?: ExpiringValue("product_interval_ad_config_$key", 5.0f * 60f)
        intervalAdConfigs[key] = expiringValue
        // The product config is checked only if the shared one is valid. For example, if
        // productFactory is X and the shared config is invalid, only X's loader is updated, not
        // the shared one.
        var adValid = getAdConfig(null).isAdValid()
        if (productFactory != null && adValid) {
            adValid = getAdConfig(productFactory).isAdValid()
        }
        if (!adValid || forceRefresh || expiringValue.isExpired()) {
            // The timer is reset before checkUpdate, so the next unforced refresh waits a full
            // interval unless a config is reported invalid.
            expiringValue.refresh()
            if (productFactory != null) {
                getAdConfig(productFactory).checkUpdate()
            } else {
                getAdConfig(null).checkUpdate()
            }
        }
    }

    /**
     * 获取首页配置
     */
    fun getAdConfig(productFactory: ProductFactory? = null): HomeAdvertiseLoader {
        if (productFactory == null) {
            // Accessing the holder creates and starts loading the shared loader on first use.
            return noProductConfigHolder.get()!!
        }
        if (!productIdsWithAd.contains(productFactory.productKey)) {
            productIdsWithAd.add(productFactory.productKey)
        }
        // Throws NullPointerException when the product has no configLoader.
        return productFactory.configLoader!!
    }
}
