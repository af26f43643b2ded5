/*
 * Exposes the SPA pre-render switch and its base path, with off and a fixed path as fallbacks.
 * Each getter builds a new config item on every read instead of holding one as a field.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class H5AppPreRenderConfigGroup(configSource: ConfigSource) :
    ConfigGroup("config_h5app_pre_render", configSource, false) {

    val isSpaPreRenderEnabled: Boolean
        get() {
            return BooleanConfigItem("is_enable_spa_pre_render", this, false).isTrue()
        }

    val spaPreRenderBaseUrl: String
        get() {
            return StringConfigItem("spa_pre_render_base_url", this, "/cgi/mweb/h5app/base").value()
        }
}
