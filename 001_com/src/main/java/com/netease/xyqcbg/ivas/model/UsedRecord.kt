/*
 * Equip subclass whose records add a consume_time string.
 */
package com.netease.xyqcbg.ivas.model

import com.netease.cbg.models.Equip

data class UsedRecord(
        val consume_time: String
) : Equip()
