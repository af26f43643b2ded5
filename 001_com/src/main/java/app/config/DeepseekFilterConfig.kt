/*
 * Holds button and tab texts for the deepseek filter and equip list pages, plus the search types
 * that support it. Each item is bound by key to this advertise config.
 */
package app.config

import configitem.ListConfigItem
import configitem.StringConfigItem

class DeepseekFilterConfig : AdvertiseConfig() {
    private val supportDeepseekFilterSearchTypes =
        ListConfigItem<String>("support_deepseek_filter_search_types", this, ListConfigItem.STRING_PARSER)
    val filterDeepseekConfirmButtonText = StringConfigItem("filter_page_deepseek_confirm_button_text", this)
    val filterDeepseekConfirmButtonLabelText = StringConfigItem("filter_page_deepseek_confirm_button_label_text", this)
    val filterNormalConfirmButtonText = StringConfigItem("filter_page_normal_confirm_button_text", this)
    val equipListDeepseekTabText = StringConfigItem("equip_list_page_deepseek_tab_text", this)
    val equipListNormalTabText = StringConfigItem("equip_list_page_normal_tab_text", this)

    fun isSupportedFilterSearchType(searchType: String?): Boolean {
        // A null searchType is passed to contains unchanged, so it matches only if the list itself
        // holds a null.
        return supportDeepseekFilterSearchTypes.value().contains(searchType)
    }
}
