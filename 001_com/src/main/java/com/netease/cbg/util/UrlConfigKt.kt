package com.netease.cbg.util

import com.netease.cbg.config.ProductConfig
import configitem.StringConfigItem
import app.darkmode.DarkModeManager

/**
 * In dark mode it reads "<name>_dark" first and falls back to the plain name when that value is
 * null or empty. For example, "help_url" becomes "help_url_dark". Null when neither is set.
 */
fun ProductConfig.resolveUrlConfig(normalUrlConfigName: String): String? {
    val configName = if (DarkModeManager.instance.isDarkMode()) {
        "${normalUrlConfigName}_dark"
    } else {
        normalUrlConfigName
    }
    val configItem = StringConfigItem(configName, this)
    val value = configItem.value()
    return if (value.isNullOrEmpty()) {
        StringConfigItem(normalUrlConfigName, this).value()
    } else {
        configItem.value()
    }
}
