/*
 * Two home page switches, new style and recall component, both defaulting to false.
 */
package app.config

import configitem.BooleanConfigItem

class XyqHomeConfig : AdvertiseConfig() {
    val showXyqHomeNewStyle = BooleanConfigItem("is_show_xyq_home_new_style", this, false)
    val showXyqRecallComponent = BooleanConfigItem("is_show_xyq_recall_component", this, false)
}
