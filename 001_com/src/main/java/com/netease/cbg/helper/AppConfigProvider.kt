/*
 * Reads app strings from the default product's config and falls back to the global manual-center
 * config. The fallback is used when the product value is null or empty, which includes the case
 * where there is no default factory or config. Each getter repeats this two-step lookup, and
 * instance exposes the object to Java callers.
 */
package com.netease.cbg.helper

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig

/**
 * AppConfig常量提供者
 *
 */
object AppConfigProvider {
    @JvmField val instance = this

    /**
     * 默认兜底CONFIG
     */
    fun getServerName(): String? {
        val copyRight =
            ProductFactory.getDefaultFactory()?.productConfig?.appInfoConfig?.copyright?.value()
        if (copyRight.isNullOrEmpty()) {
            return GlobalManualCenterConfig.getInstance().copyrightConfig.copyright.value()
        }
        return copyRight
    }

    fun getChannelName(): String? {
        val channelName = ProductFactory.getDefaultFactory()?.productConfig?.channelName?.value()
        if (channelName.isNullOrEmpty()) {
            // The fallback here is the global home page URL.
            return GlobalManualCenterConfig.getInstance().getHomePageUrl()
        }
        return channelName
    }

    fun getPlatformName(): String? {
        val beianInfo = ProductFactory.getDefaultFactory()?.productConfig?.appBeianConfig?.beianInfo?.value()
        if (beianInfo.isNullOrEmpty()) {
            return GlobalManualCenterConfig.getInstance().beianConfig.beianInfo.value()
        }
        return beianInfo
    }

    /**
     * @param key 配置名称
     * @return 配置值
     */
    fun getConfigValue(key: String): String? {
        // An empty product string counts as absent, the same as null, so the global app string for
        // the same key is returned, and that may itself be null.
        val value = ProductFactory.getDefaultFactory()?.productConfig?.appStringsConfig?.getAppString(key)
        if (value.isNullOrEmpty()) {
            return GlobalManualCenterConfig.getInstance().appStringConfig.getAppString(key)
        }
        return value
    }
}
