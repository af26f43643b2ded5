package com.netease.cbg.helper

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.models.Kind

/**
 * Loads a product's kind tree (its kind config, read from app_kind_data2.json) for the category
 * and equip list screens.
 */
class KindLoader(private val productContext: ProductContext) {

    fun load(callback: ResultCallback<List<Kind>?>) {
        productContext.getPreferenceStore().fetchKinds(object : ResultCallback<List<Kind>?> {
            override fun onResult(isSucceeded: Boolean, data: List<Kind>?) = callback.onResult(isSucceeded, data)
        })
    }

    fun loadKindList(callback: ResultCallback<List<Kind>?>) = load(callback)

    /**
     * Answers true with the hot kinds (children whose ids the product config lists as hot, each
     * once, in tree order), or false with an empty list when there are none.
     */
    fun loadTopHotKinds(context: Context?, callback: ResultCallback<List<Kind>?>) {
        load(object : ResultCallback<List<Kind>?> {
            override fun onResult(isSucceeded: Boolean, data: List<Kind>?) {
                val hotIds = productContext.getConfig().hotKindIds
                val hot = ArrayList<Kind>()
                data?.forEach { kind ->
                    kind.childs?.forEach { child ->
                        if (hotIds.contains(child.kindid) && hot.none { it.kindid == child.kindid }) hot.add(child)
                    }
                }
                callback.onResult(hot.isNotEmpty(), hot)
            }
        })
    }
}
