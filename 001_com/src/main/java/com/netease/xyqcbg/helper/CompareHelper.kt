/*
 * Decides which equips count as overall-search items. It checks each kind id against a map of kind
 * id to label, built on first use from the product's legacy kind config. The same map also
 * supplies kind labels. filterEquips keeps equips whose status or equip_status is 2 and whose kind
 * id is in the map.
 */
package com.netease.xyqcbg.helper

import android.text.TextUtils
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.models.KindItem
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.JsonBundleUtils

object CompareHelper {
    private val overallSearchTypes = arrayListOf("overall_lingshi_search", "overall_equip_search")

    // kind id -> label, parsed once from the product config
    private val compareKind = lazy {
        val list = JsonBundleUtils.parseList(ProductFactory.getDefaultFactory().legacyConfig.kindArray.toString(),
                Array<KindItem>::class.java) as ArrayList<KindItem>
        buildKindLabelMap(list)
    }

    private fun buildKindLabelMap(list: ArrayList<KindItem>): HashMap<Int, String> {
        val out = hashMapOf<Int, String>()
        // If two config items list the same id, the later item's label wins.
        list.forEach { item ->
            item.value.forEach { id ->
                out[id] = item.label
            }
        }
        return out
    }

    private fun isOverallEquip(equip: Equip): Boolean {
        // kindid is turned into a string so it goes through the same parsing as comma lists.
        return (equip.status == 2 || equip.equip_status == 2) && hasKindId(equip.kindid.toString())
    }

    private fun kindMap(): HashMap<Int, String> {
        return compareKind.value
    }

    fun filterEquips(equips: List<Equip>): List<Equip> {
        return CollectionUtils.filter(equips) { isOverallEquip(it) }
    }

    fun getKindName(equip: Equip): String {
        // Ids absent from the config give "noKind".
        return kindMap()[equip.kindid] ?: "noKind"
    }

    fun hasKindId(kindIds: String?): Boolean {
        if (TextUtils.isEmpty(kindIds)) {
            return false
        }
        // For "12,30", either mapped id gives true. For "12,a", a mapped 12 returns true before
        // "a" is parsed; otherwise the parse error is caught and gives false. A space, as in "12,
        // 30", also fails to parse.
        return try {
            if (kindIds!!.contains(",")) {
                for (kindId in kindIds.split(",")) {
                    if (kindMap().containsKey(kindId.toInt())) {
                        return true
                    }
                }
                false
            } else {
                kindMap().containsKey(kindIds.toInt())
            }
        } catch (e: Exception) {
            false
        }
    }

    fun isOverallSearch(searchType: String?): Boolean {
        // A null search type is not in the list, so it gives false.
        return overallSearchTypes.contains(searchType)
    }
}
