/*
 * Holds an enable flag and two lists of proxy regex strings, persistence and normal, from the
 * h5_resource_proxy_config group. Each list is cached in a private field. The getters fill the
 * cache when it is null or empty, and onConfigChanged overwrites both caches from their items
 * after the base handling. Reads therefore return the cached list until a change callback replaces
 * it or it is found empty.
 */
package app.config2

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class H5ResourceProxyConfig : ConfigGroup {
    /**
     * Cache for persistenceProxyRegexes; it stays null until the first read or config change.
     */
    private var persistenceProxyRegexList: List<String>? = null
    private var normalProxyRegexList: List<String>? = null
    val enabled: BooleanConfigItem
    private val persistenceProxyRegexItem: ListConfigItem<String> // 持久层的正则
    private val normalProxyRegexItem: ListConfigItem<String> // 正常层的正则
    val persistenceProxyRegexes: List<String>
        get() {
            if (_klcThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?,
                    this, _klcThunder, false, 300
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?,
                    this, _klcThunder, false, 300
                ) as List<String>
            }
            ThunderUtil.canTrace(300)
            // An empty cache is treated like a missing one, so an empty list from config is
            // fetched again from the item on every read.
            if (persistenceProxyRegexList.isNullOrEmpty()) {
                persistenceProxyRegexList = persistenceProxyRegexItem.getDatas()
            }
            // Falls back to an empty list if the item gave null.
            return persistenceProxyRegexList ?: emptyList()
        }
    val normalProxyRegexes: List<String>
        get() {
            if (_klcThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?,
                    this, _klcThunder, false, 301
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?,
                    this, _klcThunder, false, 301
                ) as List<String>
            }
            ThunderUtil.canTrace(301)
            // Same lazy rule as the persistence list, with call id 301.
            if (normalProxyRegexList.isNullOrEmpty()) {
                normalProxyRegexList = normalProxyRegexItem.getDatas()
            }
            return normalProxyRegexList ?: emptyList()
        }

    constructor(configSource: ConfigSource) : super(
        "h5_resource_proxy_config",
        configSource,
        false
    ) {
        enabled = BooleanConfigItem("is_enable", this)
        persistenceProxyRegexItem = ListConfigItem(
            "persistence_proxy_regex",
            this,
            ListConfigItem.STRING_PARSER
        )
        normalProxyRegexItem =
            ListConfigItem("normal_proxy_regex", this, ListConfigItem.STRING_PARSER)
    }

    override fun onConfigChanged() {
        // If call 302 is taken, neither cache is refreshed and the old lists stay in place.
        if (_klcThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(), null as Array<Class<*>?>?,
                this, _klcThunder, false, 302
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(), null as Array<Class<*>?>?,
                this, _klcThunder, false, 302
            )
            return
        }
        ThunderUtil.canTrace(302)
        super.onConfigChanged()
        // Both caches are replaced unconditionally, so the next read sees the new lists even if
        // the old ones were non-empty.
        persistenceProxyRegexList = persistenceProxyRegexItem.getDatas()
        normalProxyRegexList = normalProxyRegexItem.getDatas()
    }

    companion object {
        @JvmField
        var _klcThunder: Thunder? = null
    }
}
