/*
 * Decides whether long-picture sharing applies to a search type. Both a web-support switch and a
 * list of supported search-type strings must allow it.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.ListConfigItem

class LongPictureShareConfigGroup(configSource: ConfigSource) :
    ConfigGroup("long_picture_share_config", configSource) {

    private val isSupportLongPictureWeb = BooleanConfigItem("is_support_long_picture_web", this)

    private val supportSearchTypes = ListConfigItem<String>("support_search_types", this) { array, index ->
        array.optString(index)
    }

    /**
     * This check short-circuits: when the switch is off, the list is never consulted.
     */
    fun isLongPictureSupportedFor(searchType: String?): Boolean {
        return isSupportLongPictureWeb.value() && supportSearchTypes.contains(searchType)
    }
}
