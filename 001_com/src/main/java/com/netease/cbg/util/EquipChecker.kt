package com.netease.cbg.util

import com.netease.cbg.models.Equip

/** Checks on an equip's data that decide which blocks its detail page shows. */
object EquipChecker {

    /** True when the equip carries a KOL/AI evaluation of a supported type (KolReviewViewHolder shows it). */
    @JvmStatic
    fun hasEvaluateContent(equip: Equip?): Boolean {
        val desc = equip?.evaluate_desc ?: return false
        return desc.evaluate_info != null && desc.isSupport
    }
}
