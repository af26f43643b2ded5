/*
 * Fills the price from a quick-discount button: price times disCount, rounded up and formatted,
 * plus the chosen button index.
 */
package com.netease.cbg.mvi.model

import bargain.BargainState
import com.netease.cbgbase.utils.UrlUtils

internal fun BargainViewModel.quickBargainDiscountState(
    state: BargainState,
    disCount: Double?,
    disCountIndex: Int?
): BargainState {
    val canBargainPrice = Math.ceil(bargainInfo!!.price * disCount!!).toLong()
    val formatPrice = UrlUtils.formatSize(canBargainPrice)
    return state.copy(
        price = formatPrice,
        setSelectQuickBtnIndex = disCountIndex,
    )
}
