package com.netease.cbg.mvi.model

import bargain.BargainState

// 8 is View.GONE
internal fun inputPrice2State(state: BargainState): BargainState =
    state.copy(bargainPriceTips = "", ivClearVisibility = 8)
