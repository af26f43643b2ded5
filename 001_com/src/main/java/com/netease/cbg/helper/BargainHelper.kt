/*
 * Opens a bargain screen for an equip after fetching its latest data. startBargain stops equips in
 * their sale protection period, then queries equip info for Xyq products or equip detail for
 * others, and hands the reply to BargainRequestCallback. That callback parses the returned equip
 * and picks BargainActivityV2 or BargainActivity from the product config. canBargain is a separate
 * check that does not send a request.
 */
package com.netease.cbg.helper

import android.content.Intent
import android.os.Parcelable
import com.netease.cbg.activities.BargainActivity
import com.netease.cbg.activities.BargainActivityV2
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.DialogHelper
import com.netease.xyqcbg.net.EntityResponseHandler
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONObject

object BargainHelper {
    class BargainRequestCallback(
        private val activity: CbgBaseActivity,
        private val equip: Equip,
        private val productContext: ProductContext,
        private val scanAction: ScanAction?,

    ) : EntityResponseHandler<Equip>(activity, true) {
        /**
         * Reads the "equip" object from the reply; if parsing throws, the equip passed to the
         * constructor is used instead, so the screen still opens with the data the caller already
         * had.
         */
        override fun parseEntity(result: JSONObject): Equip {
            var resultEquip: Equip?
            resultEquip = try {
                val equipJsonObject = result.optJSONObject("equip")
                Equip.parse(equipJsonObject)
            } catch (e: Exception) {
                equip
            }
            return resultEquip!!
        }

        override fun onEntityParsed(result: Equip, jsonResult: JSONObject) {
            // Either flag selects the V2 screen, which also gets the scan action and is started
            // for a result under request code 23; the other screen gets only the equip and is
            // started without a result.
            if (productContext.productConfig.isLegacyBargain || productContext.productConfig.bargainSwitch.isEnabled) {
                // 老砍价样式或开关开启时使用2.0砍价框
                val intent = Intent(activity, BargainActivityV2::class.java)
                intent.putExtra("key_equip", result as Parcelable)
                intent.putExtra("key_scan_action", scanAction)
                activity.startActivityForResult(intent, 23)
            } else {
                val intent = Intent(activity, BargainActivity::class.java)
                intent.putExtra("key_equip", result as Parcelable)
                activity.startActivity(intent)
            }
        }

        companion object {
            @JvmStatic
            var thunder: Thunder?=null
        }
    }

    fun startBargain(
        activity: CbgBaseActivity,
        productFactory: ProductContext,
        equip: Equip,
        scanAction: ScanAction?,
    ) {
        // Equips in their protection period get a message, and no request is sent.
        if (equip.is_onsale_protection_period) {
            DialogHelper.showMessage(activity, "该物品处于保护期，暂无法还价")
            return
        }
        val resultListener = BargainRequestCallback(activity, equip, productFactory, scanAction)
        if (productFactory.isXyq) {
            EquipApi.queryEquipInfo(
                productFactory,
                equip.serverid,
                equip.eid, equip.game_ordersn,
                resultListener
            )
        } else {
            EquipApi.queryEquipDetail(
                productFactory, equip.serverid,
                equip.eid, equip.game_ordersn, handler = resultListener
            )
        }
    }

    /**
     * True only when all three hold: the equip is selling, it is bargainable and matches the
     * product's equip filter, and the list accepts bargains; for example, a selling equip that
     * fails the filter gives false.
     */
    fun canBargain(productFactory: ProductContext, equip: Equip): Boolean {
        val isSellingStatus = equip.isSellingStatus
        val isBargainable = (productFactory.productConfig.isBargainable(equip)
                && productFactory.productConfig.equipFilter.matches(equip))
        return isSellingStatus && isBargainable && equip.isEquipListAcceptBargain
    }
    @JvmStatic
    var thunder: Thunder?=null
}
