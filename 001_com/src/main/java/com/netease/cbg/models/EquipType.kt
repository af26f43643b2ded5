package com.netease.cbg.models

/** One equipment category of a game page's equip_type_list: its card and its search. */
class EquipType {
    var equip_type: String? = null
    var search_type: String? = null
    var equip_type_name: String? = null
    var equip_type_desc: String? = null
    var equip_type_list_img_url: String? = null
    /** Lowest price on sale, in fen; null when nothing is on sale. */
    var min_price: Long? = null
    var selling_count: String? = null
}
