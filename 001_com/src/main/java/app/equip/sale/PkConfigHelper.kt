/*
 * Decides whether the item detail page shows a PK comparison entry, and wires that entry up.
 * bindPkView checks isPkAvailable, then looks up the per-storage-type entry in the product's
 * equipPkConfig JSON to label the view and attach a click listener. openPkDetail opens either a
 * remote URL with item parameters appended or a local URL, and records the click. Each method
 * first checks the shared thunder field and, when ThunderUtil.canDrop accepts the call, hands it
 * to ThunderUtil and skips the body; isPkAvailable returns whatever ThunderUtil.drop produces.
 */
package app.equip.sale

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.util.applyPressAlpha
import com.netease.cbgbase.utils.UrlUtils
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

/**
 * 详情页pk配置工具类
 */
object PkConfigHelper {
    @JvmField
    var thunder: Thunder? = null

    /**
     * 是否展示商品的pk入口
     */
    fun isPkAvailable(productFactory: ProductContext, equip: Equip, equipDetailJson: JSONObject): Boolean {
        val currentThunder = thunder
        if (currentThunder != null) {
            val paramTypes = arrayOf<Class<*>?>(ProductContext::class.java, Equip::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(productFactory, equip, equipDetailJson), paramTypes, this, currentThunder, false, 3318)) {
                return ThunderUtil.drop(arrayOf<Any?>(productFactory, equip, equipDetailJson), paramTypes, this, thunder, false, 3318) as Boolean
            }
        }
        ThunderUtil.canTrace(3318)
        // All five conditions must hold and are checked left to right, so the has lookup runs only
        // once pkConfig is known to be non-null. The key is storage_type as text, so a
        // storage_type of 3 looks up key "3".
        val pkConfig = productFactory.productConfig.equipPkConfig.jsonObject
        return productFactory.isXyq
            && LoginInformation.getInstance().hasLoggedInRole()
            && equipDetailJson.optBoolean("is_permit_pk", false)
            && pkConfig != null
            && pkConfig.has("${equip.storage_type}")
    }

    fun bindPkView(
        productFactory: ProductContext,
        mEquip: Equip,
        mEquipData: JSONObject,
        pkContainer: View,
        pkTips: TextView,
    ) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val paramTypes = arrayOf<Class<*>?>(
                ProductContext::class.java, Equip::class.java, JSONObject::class.java, View::class.java, TextView::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(productFactory, mEquip, mEquipData, pkContainer, pkTips), paramTypes, this, currentThunder, false, 3317)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, mEquip, mEquipData, pkContainer, pkTips), paramTypes, this, thunder, false, 3317)
                return
            }
        }
        ThunderUtil.canTrace(3317)
        if (!isPkAvailable(productFactory, mEquip, mEquipData)) {
            pkContainer.visibility = View.GONE
            return
        }
        // The config is read again here; the visible state set next is undone inside the try
        // whenever the entry turns out to be unusable.
        val pkConfig = productFactory.productConfig.equipPkConfig.jsonObject
        pkContainer.visibility = View.VISIBLE
        try {
            // has() in isPkAvailable only proves the key exists; optJSONObject returns null when
            // its value is not a JSON object, and that hides the entry.
            val pkDetail = pkConfig.optJSONObject("${mEquip.storage_type}")
            if (pkDetail == null) {
                pkContainer.visibility = View.GONE
                return
            }

            pkTips.text = pkDetail.optString("label", "对比")
            pkContainer.applyPressAlpha()
            // The listener captures this pkDetail and item, so later config changes take effect
            // only when bindPkView runs again.
            pkContainer.setOnClickListener {
                openPkDetail(mEquipData, pkDetail, mEquip, pkContainer, it)
            }
        } catch (e: Exception) {
            // Any exception while reading the entry hides the view and is tracked with its details
            // instead of propagating to the caller.
            pkContainer.visibility = View.GONE
            EventTracker.getInstance().trackDefaultException("商详页pk配置异常：" + EquipUtil.getExceptionInfo(e))
        }
    }

    @JvmStatic
    private fun openPkDetail(
        mEquipData: JSONObject,
        pkDetail: JSONObject,
        mEquip: Equip,
        pkContainer: View,
        view: View
    ) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val paramTypes = arrayOf<Class<*>?>(
                JSONObject::class.java, JSONObject::class.java, Equip::class.java, View::class.java, View::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(mEquipData, pkDetail, mEquip, pkContainer, view), paramTypes, null, currentThunder, true, 3319)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(mEquipData, pkDetail, mEquip, pkContainer, view), paramTypes, null, thunder, true, 3319)
                return
            }
        }
        ThunderUtil.canTrace(3319)
        try {
            Equip.parse(mEquipData)
            val url = pkDetail.optString("url")
            val localUrl = pkDetail.optString("local_url")

            // A non-empty url takes precedence and gets ten item parameters appended; local_url is
            // opened as is only when url is empty. When both are empty nothing opens, yet the
            // click below is still tracked.
            if (!TextUtils.isEmpty(url)) {
                val params = hashMapOf<String, String>()
                // game_ordersn and equip_level come from the JSON, and the other eight values come
                // from the Equip fields.
                params["kindid"] = mEquip.kindid.toString()
                params["eid"] = mEquip.eid
                params["serverid"] = mEquip.serverid.toString()
                params["equip_name"] = mEquip.equip_name
                params["game_ordersn"] = mEquipData.optString("game_ordersn")
                params["equip_level"] = mEquipData.optString("equip_level")
                params["server_name"] = mEquip.server_name
                params["area_name"] = mEquip.area_name
                params["price_desc"] = mEquip.price_desc
                params["icon"] = mEquip.icon
                val urlWithParams = UrlUtils.appendParams(url, params)
                WebNavigator.openUrl(pkContainer.context, urlWithParams)

            } else if (!TextUtils.isEmpty(localUrl)) {
                WebNavigator.openUrl(pkContainer.context, localUrl)
            }

            EventTracker.getInstance().trackClick(view, ClickEvent.EQUIP_PK)
        } catch (e: Exception) {
            // Failures while building or opening the URL go to MainThreadErrorCatcher rather than
            // being thrown out of the click listener.
            MainThreadErrorCatcher.reportException(e)
        }
    }
}
