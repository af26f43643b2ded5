/*
 * Holds a notice type plus an Info block of counts, a price-tip flag and an optional page URL.
 */
package com.netease.xyqcbg.model

class UserNoticeInfo {
    val type: String = ""
    var info: Info = Info()

    class Info {
        var has_change_price_tips: Boolean = false
        var pending_agent_equip_num: Int = 0
        var exposure_amount: Int = 0
        var unsalable_equip_wait_optimize_count: Int = 0
        var unsalable_equip_optimize_page_url: String? = null
    }
}
