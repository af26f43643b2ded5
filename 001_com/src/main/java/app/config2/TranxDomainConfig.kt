/*
 * Looks up a domain string in group "tranx_domain_config" under a key built from the current
 * channel. getOrCreateDomain builds the key, then creates at most one StringConfigItem per key and
 * keeps it in domainCache. tranxDomain returns that item's value on every read. Both are guarded
 * by the ThunderUtil hook.
 */
package app.config2

import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

import configitem.StringConfigItem

import java.util.HashMap

class TranxDomainConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "tranx_domain_config",
    configSource
) {

    private val domainCache = HashMap<String, StringConfigItem>()

    private fun getOrCreateDomain(): StringConfigItem {
        val thunder = thunderCache
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 346)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunderCache, false, 346) as StringConfigItem
        }
        ThunderUtil.canTrace(346)

        // Example: the channel "abc" gives the key "abc_tranx_domain". If the channel changes
        // later, a new key and a new item are created, and the old item stays in the cache.
        val channel = ChannelConfig.getInstance().channel + "_tranx_domain"
        return if (domainCache.containsKey(channel)) {
            domainCache[channel]!!
        } else {
            val domain = StringConfigItem(channel, this)
            domainCache[channel] = domain
            domain
        }
    }


    val tranxDomain: String?
        get() {
            val thunder = thunderCache
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 347)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunderCache, false, 347) as String?
            }
            ThunderUtil.canTrace(347)
            // Reads the value on each access, so the result follows whatever the config source
            // currently holds for the key.
            return getOrCreateDomain().value()
        }

    companion object {
        // Patch hook checked through ThunderUtil before each guarded method
        @JvmField
        var thunderCache: Thunder? = null
    }
}
