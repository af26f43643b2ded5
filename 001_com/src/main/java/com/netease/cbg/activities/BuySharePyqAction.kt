/*
 * Deferred call that passes its captured flag to AuthorizeActivity.setAuthority under the
 * buy_share_to_game_pyq key.
 */
package com.netease.cbg.activities

import kotlin.jvm.functions.Function0

internal class BuySharePyqAction(
    private val activity: AuthorizeActivity,
    private val isChecked: Boolean,
) : Function0<Unit> {

    override fun invoke() {
        activity.setAuthority("buy_share_to_game_pyq", isChecked)
    }
}
