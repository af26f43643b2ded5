/*
 * Turns the configured e-pay help path into a URL. An absolute http or https value is returned
 * unchanged, and a non-empty relative path is resolved through the default factory's network
 * client. An empty or missing path gives "".
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem
import com.netease.cbg.common.ProductContext

class EpayHelpConfig(configSource: ConfigSource) :
    ConfigGroup("epay_help_config", configSource) {
    private val epayHelpPath = StringConfigItem("epay_help_path", this)


    val helpUrl: String
        get() {
            return if (epayHelpPath.value().startsWith("http://") ||
                epayHelpPath.value().startsWith("https://")
            ) {
                epayHelpPath.value()!!
            } else {
                if (!epayHelpPath.value().isNullOrEmpty()) {
                    ProductContext.getDefaultFactory().networkClient.resolveApiUrl(epayHelpPath.value())!!
                } else ""
            }
        }
}
