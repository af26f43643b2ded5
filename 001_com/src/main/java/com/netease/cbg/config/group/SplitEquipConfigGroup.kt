package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.ListConfigItem
import org.json.JSONArray

class SplitEquipConfigGroup(configSource: ConfigSource) :
    ConfigGroup("split_equip_config", configSource) {

    /**
     * Each element of support_search_types is read as a string.
     */
    val supportSearchTypes = ListConfigItem("support_search_types", this) { array, index ->
        parseSearchType(array, index)
    }

    val notSplitCardEntranceIndex = IntConfigItem(
        "not_split_card_entrace_index", this, 5
    )/*搜索引导条"非分号卡"标签位于快捷筛选列表的索引（从0开始），默认为5*/

    val onsaleInquiry = BooleanConfigItem("onsale_inquiry", this)/*是否可以咨询*/

    /** The me page's inquiry entrances read this group as config: hidden where no inquiry is offered. */
    val config get() = this
    val isHidden get() = !onsaleInquiry.isTrue()

    /** My sale list offers the split-sell button on storage type 4 equips. */
    val sellButtonEnabled = BooleanConfigItem("sell_button_enabled", this)

    val pendingSplitSaleSwitch =
        BooleanConfigItem("pedding_split_sale_switch", this)/*待更新完整分号服*/

    companion object {
        // optString turns non-string elements into text and gives an empty string for an absent
        // index.
        private fun parseSearchType(array: JSONArray, index: Int): String? {
            return array.optString(index)
        }
    }
}
