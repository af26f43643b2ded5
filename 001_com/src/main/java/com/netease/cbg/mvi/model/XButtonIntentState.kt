/*
 * Clears the entered price and leaves the rest of the state unchanged.
 */
package com.netease.cbg.mvi.model

import bargain.BargainState

internal fun xButtonIntentState(state: BargainState): BargainState = state.copy(
    price = ""
)
