/*
 * Exposes the raw JSON array of group "trace_priority_config" through the tracePriority property.
 * The property reads groupArray afresh on every access, so nothing is cached here, and the
 * ThunderUtil hook can replace the returned value.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

import org.json.JSONArray

class TracePriorityConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "trace_priority_config",
    configSource,
    matchAll = true
) {

    val tracePriority: JSONArray?
        get() {
            val thunder = thunderCache
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 309)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunderCache, false, 309) as JSONArray?
            }
            ThunderUtil.canTrace(309)
            // Returns the array itself, so a caller that changes it changes whatever groupArray
            // holds. The result is null when groupArray is null.
            return groupArray
        }

    companion object {
        // Patch hook checked through ThunderUtil before each guarded method
        @JvmField
        var thunderCache: Thunder? = null
    }
}
