/*
 * Holds a seller point's name and id, plus one shared static field that starts null.
 */
package com.netease.cbg.activities

import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.json.CbgKeep

@CbgKeep
data class SellerPoint(
        val name: String,
        val id: String
) {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
