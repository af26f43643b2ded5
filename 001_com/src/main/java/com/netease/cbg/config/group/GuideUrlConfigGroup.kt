/*
 * Builds the help center and instalment guide links from the product config. Each getter passes
 * its own key and fallback path to getUrlOrDefault. That method takes the configured link when it
 * is set, and otherwise joins the product's cgi url with the fixed path.
 */
package com.netease.cbg.config.group

import com.netease.cbg.config.ProductConfig
import com.netease.cbg.util.UrlUtils
import configitem.StringConfigItem

/**
 * 帮助中心&分期攻略跳转的链接配置
 */
class GuideUrlConfigGroup(private val productConfig: ProductConfig) :
    ConfigGroup("guide_url_config", productConfig) {

    /**
     * Reads the key straight from productConfig through a new item. An empty value falls back: for
     * example, an empty help_center_url gives cgiUrl joined with "/cgi/mweb/help".
     */
    private fun getUrlOrDefault(configKey: String, defaultPath: String): String {
        val url = StringConfigItem(configKey, productConfig).value
        if (url.isEmpty()) {
            return UrlUtils.joinUrl(productConfig.cgiUrl, defaultPath)
        }
        return url
    }

    fun getHelpCenterUrl(): String {
        return getUrlOrDefault("help_center_url", "/cgi/mweb/help")
    }

    fun getInstalmentHelpUrl(): String {
        return getUrlOrDefault(
            "instalment_help_url",
            "/cgi/mweb/instalment/h/list"
        )
    }


    fun getInstalmentNewUserUrl(): String {
        return getUrlOrDefault(
            "instalment_new_user_url",
            "/cgi/mweb/instalment/h/new"
        )
    }

    fun getLargeAmountsInstalmentHelpUrl(): String {
        return getUrlOrDefault(
            "large_amounts_instalment_help_url",
            "cgi/mweb/instalment/transfer-pay-confirm"
        )
    }

}
