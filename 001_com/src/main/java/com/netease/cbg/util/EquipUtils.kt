/*
 * Classifies Equip records using the per-product configuration and grey switches reached through
 * ProductFactory. It trims duplicate or excess entries when lists of equips are merged or
 * serialised for requests, and binds the split-sale icon. It also sends an equip to the right
 * detail screen, choosing by product and by whether an eid is present. Most checks combine
 * storage_type or kindid with values from productConfig.
 */
package com.netease.cbg.util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.common.GreyManager
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.statis.action.ScanAction
import account.login.EquipHelper
import org.json.JSONObject

object EquipUtils {
    /**
     * Cap on how many game_ordersn values joinRecentGameOrderSns keeps.
     */
    private const val MAX_COUNT_150: Int = 150

    /**
     * Cap on how many trailing items of the existing list removeDuplicateEquips compares against.
     */
    private const val MAX_COUNT_30: Int = 30

    /**
     * For an xyq product, storage_type 3 is special without consulting config. Otherwise the
     * switch must be enabled and kindid must appear in specialKindIds. A null factory always gives
     * false.
     */
    @JvmStatic
    fun isSpecialEquip(equip: Equip, productFactory: ProductFactory?): Boolean {
        if (productFactory != null && productFactory.isXyq) {
            if (equip.storage_type == 3) {
                return true
            }
        }
        if (productFactory == null) {
            return false
        }
        val config = productFactory.productConfig
        return config.specialKindSwitch.isEnabled() && config.specialKindIds.contains(equip.kindid)
    }

    /**
     * Returns true when storage_type appears in either the allowed list or the extra allowed list;
     * membership in one list is enough.
     */
    @JvmStatic
    fun isStorageAllowed(equip: Equip, productFactory: ProductFactory): Boolean {
        val config = productFactory.productConfig
        return config.allowedStorageTypes.contains(equip.storage_type) ||
                config.extraAllowedStorageTypes.contains(equip.storage_type)
    }

    /**
     * The conditions short-circuit in order, so the grey key lookup only runs with a non-null
     * factory. The equip must be selling, have no appointed role id, and be outside both the
     * on-sale protection period and the random draw period.
     */
    @JvmStatic
    fun isPresentable(equip: Equip, productFactory: ProductFactory?): Boolean {
        return productFactory != null &&
                GreyManager.isGreyKeyEnabled("support_present_order", productFactory) &&
                equip.isSellingStatus &&
                TextUtils.isEmpty(equip.appointed_roleid) &&
                !equip.is_onsale_protection_period &&
                !equip.is_random_draw_period
    }

    /**
     * Mutates newAddList in place and returns nothing. Duplicates inside newAddList itself are not
     * compared with each other. Example: with 45 existing items, startIndex is 15, so indices 44
     * down to 15 are checked.
     */
    @JvmStatic
    fun removeDuplicateEquips(list: List<Equip>?, newAddList: MutableList<Equip>) {
        if (list.isNullOrEmpty()) return
        // Only the last 30 items of the existing list are compared
        val startIndex = if (list.size >= MAX_COUNT_30) list.size - MAX_COUNT_30 else 0
        val willRemoveEquips = mutableListOf<Equip>()

        for (index in list.size - 1 downTo startIndex) {
            for (equip in newAddList) {
                if (Equip.isEquipEqual(equip, list[index])) {
                    willRemoveEquips.add(equip)
                }
            }
        }

        // Matches are gathered first and removed afterwards because removing from newAddList while
        // iterating it in the inner loop would throw a ConcurrentModificationException.
        if (!willRemoveEquips.isNullOrEmpty()) {
            newAddList.removeAll(willRemoveEquips)
        }
    }

    /**
     * Returns the same addList instance it was given, filtered in place. Elements of list that are
     * not Equip are ignored when checking for duplicates.
     */
    @JvmStatic
    fun filterNewAddList(list: List<*>?, addList: MutableList<Equip>): List<*> {
        if (list.isNullOrEmpty()) return addList
        removeDuplicateEquips(list.filterIsInstance<Equip>(), addList)
        return addList
    }

    fun putDisplayConf(equipJSON: JSONObject, productFactory: ProductFactory) {
        try {
            // The stored value is parsed as a JSON object. Malformed JSON throws inside the try,
            // is reported, and leaves equipJSON without the key.
            val json = productFactory.serverInfoStore.equipDisplayConfig.value
            if (!TextUtils.isEmpty(json))
                equipJSON.put("equip_display_conf", JSONObject(json))
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
        }
    }

    fun isSplitSale(equip: Equip): Boolean {
        return equip.is_split_sale && equip.storage_type == 4
    }

    /**
     * 获取列表中最后 150 个 Equip 的 game_ordersn，以逗号拼接
     */
    fun joinRecentGameOrderSns(list: List<*>?): String {
        // A null list gives an empty string. Elements that are not Equip are skipped before the
        // cap is applied.
        if (list == null) return ""
        val gameOrderSns = list.filterIsInstance<Equip>()
            .map { i ->
                i.game_ordersn
            }
        // Example: 200 equips give subList(50, 200), which keeps the last 150 in their original
        // order.
        return if (gameOrderSns.size > MAX_COUNT_150)
            UrlUtils.joinNonEmpty(
                gameOrderSns.subList(gameOrderSns.size - MAX_COUNT_150, gameOrderSns.size), ","
            )
        else UrlUtils.joinNonEmpty(gameOrderSns, ",")
    }

    /**
     * The first format argument is the first literal when storage_type is 4 and the second
     * otherwise. The lock days are passed as text.
     */
    fun getTimeLockAddOrderTip(context: Context, equip: Equip): String {
        return context.getString(
            R.string.tip_time_lock_add_order,
            if (equip.storage_type == 4) "角色" else "物品",
            equip.time_lock_days.toString()
        )
    }

    fun bindSplitIcon(view: ImageView, equip: Equip) {
        // The icon is shown only for a split sale as defined by isSplitSale. The main role gets
        // the whole icon and other parts get the split icon.
        if (isSplitSale(equip)) {
            view.visibility = View.VISIBLE
            if (equip.is_split_main_role) {
                view.setImageResource(R.drawable.ic_equip_whole)
            } else {
                view.setImageResource(R.drawable.ic_equip_split)
            }
        } else {
            view.visibility = View.GONE
        }
    }

    fun openEquipDetail(
        context: Context,
        equip: Equip,
        action: ScanAction? = null,
        bundle: Bundle? = null
    ) {
        // Only xyq equips go through EquipHelper, with tag and storage type preset. The caller's
        // bundle is merged afterwards, so its keys override those two. Other products pass the
        // caller's bundle through unchanged.
        if (equip.product == "xyq") {
            val data = Bundle().apply {
                putString(
                    "key_tag",
                    equip.tag
                )
                putInt(
                    "key_storage_type",
                    equip.storage_type
                )
            }
            if (bundle != null) {
                data.putAll(bundle)
            }
            // An empty eid falls back to opening by game_ordersn. Otherwise the eid is used.
            if (TextUtils.isEmpty(equip.eid)) {
                EquipHelper.openEquipDetailByOrderSn(
                    context,
                    equip.serverid,
                    equip.game_ordersn,
                    action,
                    data
                )
            } else {
                EquipHelper.openEquipDetailByEid(
                    context,
                    equip.serverid,
                    equip.eid,
                    action,
                    data
                )
            }
        } else {
            EquipInfoActivity.showEquip(context, equip, action, bundle)
        }
    }

    object EvaluateContentChecker {
        @JvmStatic
        fun hasEvaluateContent(equip: Equip?): Boolean {
            equip ?: return false
            return !(equip.evaluate_desc == null && equip.kol_evaluate_order_id.isNullOrEmpty())
        }
    }
}
