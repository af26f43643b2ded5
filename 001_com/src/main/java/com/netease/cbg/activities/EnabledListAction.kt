/*
 * Deferred call that appends one fixed item to the given list; each call adds it again.
 */
package com.netease.cbg.activities

import kotlin.jvm.functions.Function0

internal class EnabledListAction(
    private val list: ArrayList<String>,
    private val item: String,
) : Function0<Unit> {

    override fun invoke() {
        list.add(item)
    }
}
