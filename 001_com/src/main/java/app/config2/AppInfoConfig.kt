package app.config2

import android.net.Uri
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

import configitem.ListConfigItem
import configitem.StringConfigItem

class AppInfoConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "app_info_config",
    configSource
) {

    private var mainDomainCache: List<String>? = null
    private val mainDomain = ListConfigItem<String>("cbg_main_domain", this, ListConfigItem.STRING_PARSER)

    val copyright = StringConfigItem("copyright", this)

    fun isMainDomainUrl(url: String): Boolean {
        val thunder = thunderCache
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(url), types, this, thunder, false, 326)) {
                return ThunderUtil.drop(arrayOf<Any?>(url), types, this, thunderCache, false, 326) as Boolean
            }
        }
        ThunderUtil.canTrace(326)

        // If value() returns null the cache stays null, the check ends in false, and the next call
        // tries to read the list again.
        if (mainDomainCache == null) mainDomainCache = mainDomain.value()
        val host = hostOf(url) ?: return false
        return mainDomainCache?.any { entry ->
            val domain = hostOf(entry.trim().trimStart('.'))
            domain != null && (host == domain || host.endsWith(".$domain"))
        } ?: false
    }

    private fun hostOf(value: String): String? {
        // Adding "//" makes Uri parse a bare domain such as example.com as an authority, so it has
        // a host. The host is then lowercased and any trailing dot is removed before comparing.
        val text = if (value.contains("://")) value else "//$value"
        val host = Uri.parse(text).host ?: return null
        return host.trimEnd('.').lowercase().takeIf { it.isNotEmpty() }
    }

    override fun onConfigChanged() {
        mainDomainCache = null
    }

    companion object {
        // Patch hook checked through ThunderUtil before each guarded method
        @JvmField
        var thunderCache: Thunder? = null
    }
}
