package com.netease.cbg.module.equiplist

/** One pet build (配置) filter of the list: its label, the value sent with the filter, its icon, and whether it is chosen. */
class XyqPeiziModel {
    var peiziName: String? = null
    var peiziValue: String? = null
    var peiziIcon: String? = null
    var isSelected = false
}
