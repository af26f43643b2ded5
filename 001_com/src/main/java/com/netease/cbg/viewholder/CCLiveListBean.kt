package com.netease.cbg.viewholder

import com.netease.cbg.models.Equip

/**
 * A header row of the live list, carried in the list as an equip: the page its "more lives"
 * button opens.
 */
class CCLiveListBean(val moreLiveUrl: String?) : Equip()
