package com.netease.cbg.module.onsale

import android.view.View
import com.netease.cbg.activities.BaseSaleActivity
import com.netease.cbgbase.adapter.AbsViewHolder
import org.json.JSONObject

/**
 * One optional block of the put-on-sale page. The page hands each block the sale config, asks it
 * for the rows of the confirm list and the request parameters, and folds it through DataMigrator
 * under its key. The hooks of one kind call each other in a chain, so a block may override any
 * of their names.
 */
open class BaseOnSaleViewHolder(view: View) : AbsViewHolder(view) {

    private var dataMigrator: DataMigrator? = null

    fun setDataMigrator(migrator: DataMigrator) {
        dataMigrator = migrator
    }

    open fun getItemKey(): String = ""

    open fun getViewKey(): String = getItemKey()

    open fun getPromotionKey(): String = getViewKey()

    /** The key that the fold config names this block by; empty: never folded. */
    fun getFoldKey(): String = getPromotionKey()

    fun isShowing(): Boolean = mView.visibility == View.VISIBLE

    /** Shows or hides the block; a block hidden by the fold stays hidden. */
    fun setItemVisibility(visibility: Int) {
        if (visibility == View.VISIBLE && dataMigrator?.isFoldItem(getFoldKey()) == true) {
            dataMigrator?.addHiddenHolder(this)
            return
        }
        mView.visibility = visibility
    }

    fun setItemVisible(visible: Boolean) = setItemVisibility(if (visible) View.VISIBLE else View.GONE)

    /** Shows the block again when the folded items are opened. */
    fun unfold() {
        mView.visibility = View.VISIBLE
    }

    open fun onParseConfig(onSaleConfig: JSONObject) {}

    /** Adds the block's rows to the confirm list. */
    open fun addItems(list: MutableList<BaseSaleActivity.SaleInfoItem>) {}

    open fun fillSaleInfoList(saleInfo: MutableList<BaseSaleActivity.SaleInfoItem>) = addItems(saleInfo)

    open fun appendExtraFees(list: MutableList<BaseSaleActivity.SaleInfoItem>) = fillSaleInfoList(list)

    /** Adds the block's parameters to the put-on-sale request. */
    open fun fillRequestParams(saleInfo: HashMap<String, String>) {}

    open fun putExtraParams(map: HashMap<String, String>) = fillRequestParams(map)

    open fun fillTrackParams(map: HashMap<String, String>) {}

    /** False stops the submit; the block shows why. */
    open fun checkInput(): Boolean = true
}
