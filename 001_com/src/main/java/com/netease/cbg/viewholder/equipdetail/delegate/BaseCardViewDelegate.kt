/*
 * Base for equipment-detail cards that keeps the current detail and any extra data, and hands them
 * to subclasses through hooks. bindCardData stores the detail and its raw JSON first, then calls
 * bindEquipData inside runSafely, so subclasses can read mEquip and mEquipData. Failures there are
 * logged and reported, not thrown. bindData stores the map, then calls onBindExtraData without
 * that guard. Null arguments are ignored, so these fields stay unset until a non-null value is
 * bound.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.view.View
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.EquipDetail
import com.netease.cbgbase.adapter.AbsViewHolder
import dranera.MainThreadErrorCatcher
import logging.CbgLog
import org.json.JSONObject

open class BaseCardViewDelegate(view: View, @JvmField protected var productFactory: ProductContext) :
    AbsViewHolder(view) {

    /**
     * These lateinit fields are assigned only in the bind methods, and reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mEquipData: JSONObject
    lateinit var mEquip: EquipDetail
    lateinit var extraData: Map<String, Any>

    /** The same detail under the names the cards read it by. */
    val equipData: JSONObject
        get() = mEquipData
    val equip: EquipDetail
        get() = mEquip

    /**
     * Only Exception is caught, so Errors still propagate to the caller.
     */
    private fun runSafely(f: () -> Unit) {
        try {
            f()
        } catch (e: Exception) {
            CbgLog.log("详情更新view失败")
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * 绑定详情依赖的数据到卡片中
     */
    open fun bindCardData(detail: EquipDetail?) {
        if (detail != null) {
            this.mEquipData = detail.rawJson
            this.mEquip = detail
            runSafely {
                bindEquipData(detail.rawJson)
            }
        }
    }

    /**
     * 绑定其他非详情依赖的数据
     */
    open fun bindData(map: Map<String, Any>?) {
        if (map != null) {
            this.extraData = map
            onBindExtraData(map)
        }
    }

    open fun bindEquipData(equipData: JSONObject) {

    }

    open fun getView2(): View = mView

    /**
     * GONE also removes the card from the layout space.
     */
    open fun hide() {
        mView.visibility = View.GONE
    }

    /**
     * 绑定额外数据
     */
    open fun onBindExtraData(extraData: Map<String, Any>) {

    }

    fun getProductFactory(): ProductContext {
        return productFactory
    }
}
