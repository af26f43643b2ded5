/*
 * Opens the product's H5 web pages. Each method takes a path entry from the product config's
 * h5AppPathConfigGroup, adds path and query parameters through its builder, and opens the result
 * in the given context. Methods that are given a ProductFactory use it directly. The others look
 * up the default factory and a feature switch first, and return whether a page was opened, so
 * callers can fall back when false. openFromAppHome builds the URL and passes it to
 * WebNavigator.openUrl instead of calling open on the builder.
 */
package com.netease.cbg.helper

import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.util.WebNavigator
import org.json.JSONObject
import params.paramMap

object CbgH5AppHelper {
    /**
     * Returns false when no default factory exists, so callers need no null check of their own.
     */
    fun isBizEnabled(bizName: String): Boolean {
        val factory = ProductFactory.getDefaultFactory()
        return factory != null && factory.productConfig.featureSwitches.isEnabled(bizName)
    }

    fun openH5Page(context: Context, productFactory: ProductFactory) {
        productFactory.productConfig.h5AppPathConfigGroup.historyQuery.builder().addQueryParam("from_app", "1").open(context)
    }

    fun openKolEvaluate(context: Context, productFactory: ProductFactory, kolEvaluateOrderId: String) {
        productFactory.productConfig.h5AppPathConfigGroup.kolDetail.builder().addQueryParam("is_from_detail", "1").setPathParams(kolEvaluateOrderId).open(context)
    }

    /**
     * @return true when the H5 register list was opened.
     */
    fun openRegister(context: Context, status: Int): Boolean {
        val factory = ProductFactory.getDefaultFactory()
        if (factory != null && factory.productConfig.featureSwitches.isEnabled("my_register")) {
            val params = HashMap<String, String>()
            // A status of zero or below sends no status query; for example, status 2 adds status=2
            // and status 0 adds nothing.
            if (status > 0) {
                params["status"] = status.toString()
            }
            factory.productConfig.h5AppPathConfigGroup.registerList.builder().setQueryParams(params).open(context)
            return true
        }
        return false
    }

    fun openMySell(context: Context, status: Int, isRegistering: Boolean): Boolean {
        val factory = ProductFactory.getDefaultFactory()
        if (factory != null && factory.productConfig.featureSwitches.isEnabled("my_sell")) {
            // When isRegistering is true, the status argument is ignored, and the page gets the
            // "registering" path segment plus ignoreAutoSwitch=1.
            if (!isRegistering) {
                val params = HashMap<String, String>()
                if (status > 0) {
                    params["status"] = status.toString()
                }
                factory.productConfig.h5AppPathConfigGroup.sellerList.builder().setQueryParams(params).open(context)
            } else {
                factory.productConfig.h5AppPathConfigGroup.sellerList.builder().setAppendPath("registering").setQueryParams(paramMap {
                    addParam("ignoreAutoSwitch", "1")
                }).open(context)
            }
            return true
        }
        return false
    }

    fun openSellEquip(context: Context, equipJson: JSONObject, fromAppDetail: Boolean, changePrice: Boolean, openFlags: Int): Boolean {
        val factory = ProductFactory.getDefaultFactory() ?: return false
        // The role-appointed account mode is checked before the "onsale" switch and wins when both
        // are on. False is returned only when neither applies or there is no default factory.
        return if (factory.productConfig.roleAppointedTypeAccount.isEnabled) {
            val params = HashMap<String, String>()
            params["server_name"] = equipJson.optString("server_name")
            params["nickname"] = equipJson.optString("nickname")
            factory.productConfig.h5AppPathConfigGroup.appointedPage.builder().setQueryParams(params).open(context, openFlags)
            true
        } else if (factory.productConfig.featureSwitches.isEnabled("onsale")) {
            val params = HashMap<String, String>()
            params["serverid"] = equipJson.optString("serverid")
            // The ordersn query value comes from the JSON key game_ordersn, not from a key named
            // ordersn.
            params["ordersn"] = equipJson.optString("game_ordersn")
            params["eid"] = equipJson.optString("eid")
            // change_price and from_app_detail are sent only when set; when false, the key is left
            // out rather than sent as 0.
            if (changePrice) {
                params["change_price"] = "1"
            }
            if (fromAppDetail) {
                params["from_app_detail"] = "1"
            }
            factory.productConfig.h5AppPathConfigGroup.onSale.builder().setQueryParams(params).open(context, openFlags)
            true
        } else {
            false
        }
    }

    fun openFromAppHome(context: Context, productFactory: ProductFactory) {
        WebNavigator.openUrl(context, productFactory.productConfig.h5AppPathConfigGroup.embryoHelperList.builder().addQueryParam("from_app", "1").build())
    }

    fun openRegisterSell(context: Context, type: String?, isFlashSale: Boolean): Boolean {
        val productFactory = ProductFactory.getDefaultFactory()
        if (productFactory != null && productFactory.productConfig.featureSwitches.isEnabled("register_sell")) {
            val params = HashMap<String, String>()
            // For "equip", the type is equip with category normal_equip, except for product key
            // "qwq", which gets pet/hero. "money" gives equip/money. Any other value, null
            // included, gives role/role.
            if (type == "equip") {
                if ("qwq" == productFactory.productKey) {
                    params["type"] = "pet"
                    params["category"] = "hero"
                } else {
                    params["type"] = "equip"
                    params["category"] = "normal_equip"
                }
            } else if (type == "money") {
                params["type"] = "equip"
                params["category"] = "money"
            } else {
                params["type"] = "role"
                params["category"] = "role"
            }
            if (isFlashSale) {
                params["isFlashSale"] = "1"
            }
            // This flag is read from the default factory's serverInfoStore, fetched again here.
            if (ProductFactory.getDefaultFactory().serverInfoStore.registerWithOnsaleFlag.isTrue()) {
                params["register_with_onsale"] = "1"
            }
            productFactory.productConfig.h5AppPathConfigGroup.registerIntro.builder().setQueryParams(params).open(context)
            return true
        }
        return false
    }

    fun openEquipDetail(context: Context, productFactory: ProductFactory, equip: Equip) {
        // The path parameters go in the order server id, then eid.
        productFactory.productConfig.h5AppPathConfigGroup.sellerProducts.builder().setPathParams(equip.serverid.toString(), equip.eid).open(context)
    }

    fun openBargainPage(context: Context, productFactory: ProductFactory, params: HashMap<String, String>) {
        // Three path parameters are taken from the map in the order serverid, equipid,
        // game_ordersn, and the query always has type=0.
        productFactory.productConfig.h5AppPathConfigGroup.bargainPage.builder()
                .setPathParams(
                        params["serverid"].toString(),
                        params["equipid"].toString(),
                        params["game_ordersn"].toString()
                )
                .addQueryParam("type", "0").open(context)
    }
}
