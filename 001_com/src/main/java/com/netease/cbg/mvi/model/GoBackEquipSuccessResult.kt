/*
 * Returns a copy of the state marked finished and carrying the result intent.
 */
package com.netease.cbg.mvi.model

import android.content.Intent
import bargain.BargainState

suspend fun goBackEquipSuccessResult(
    old: BargainState,
    intent: Intent
): BargainState = old.copy().also {
    it.finished = true
    it.intent = intent
}
