/*
 * Trims the entered price text and hands it to callToBargain.
 */
package com.netease.cbg.mvi.model

import android.text.Editable

internal suspend fun BargainViewModel.sureBargainState(price: Editable?) {
    val price = price.toString().trim()
    callToBargain(price)
}
