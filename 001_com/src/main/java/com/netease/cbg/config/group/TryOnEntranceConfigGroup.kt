/*
 * Holds the image URL and the target URL for the try-on entrance on the collect page.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class TryOnEntranceConfigGroup(configSource: ConfigSource) :
    ConfigGroup("collect_page_tryon_entrance_config", configSource) {

    val tryOnEntranceImageUrlConfig = StringConfigItem("try_on_entrance_image_url", this)
    val tryOnEntranceUrlConfig = StringConfigItem("try_on_entrance_url", this)

}
