package com.netease.cbg.viewholder.common

import android.view.ViewGroup
import app.ext.intDpToPx
import com.netease.cbgbase.utils.ViewUtils

/**
 * The loading / failed / empty footer under a game's home list, in the home style's insets: the
 * data loading row of DataLoadingViewHolder, flush in V2, inset on a card background from V3 on.
 */
object GameEquipListBottomViewHolder {
    @JvmStatic
    fun createV2(parent: ViewGroup): DataLoadingViewHolder = DataLoadingViewHolder.create(parent)

    @JvmStatic
    fun createV3(parent: ViewGroup): DataLoadingViewHolder = createInset(parent, 12)

    @JvmStatic
    fun createV5(parent: ViewGroup): DataLoadingViewHolder = createInset(parent, 16)

    private fun createInset(parent: ViewGroup, insetDp: Int): DataLoadingViewHolder {
        val row = DataLoadingViewHolder.create(parent).mView
        val inset = insetDp.intDpToPx()
        return DataLoadingViewHolder.bindViewHolder(
            ViewUtils.wrapWithPadding(row, ViewUtils.ViewPadding(inset, inset, 0, 12.intDpToPx()))
        )
    }
}
