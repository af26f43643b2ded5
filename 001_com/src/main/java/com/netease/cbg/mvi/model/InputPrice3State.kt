package com.netease.cbg.mvi.model

import bargain.BargainState

// 0 is View.VISIBLE
internal fun inputPrice3State(state: BargainState): BargainState = state.copy(ivClearVisibility = 0)
