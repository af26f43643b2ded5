/*
 * Decides whether a grey-release feature is switched on for this device. findGreyFunc picks the
 * GreyFunc for a key from the product's config, or from GlobalManualCenterConfig when no product
 * is given. isInGreyList turns that GreyFunc into a yes or no using a device whitelist and then
 * FuncRateController's rate check. FuncRateController is first initialised with the legacy device
 * id if needed. refreshNetwork only turns on WebP acceptance in ImageLoader.
 */
package com.netease.cbg.common

import com.netease.cbg.CbgApp
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.GreyFunc
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.common.FuncRateController
import com.netease.cbgbase.net.ImageLoader

object GreyManager {

    @JvmField
    var thunder: Thunder? = null

    @JvmStatic
    fun isInGreyList(greyFunc: GreyFunc?): Boolean {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(greyFunc)
            val paramTypes = arrayOf<Class<*>>(
                GreyFunc::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, null, thunder, true, 5492)) {
                return (ThunderUtil.drop(params, paramTypes, null, thunder, true, 5492) as Boolean)
            }
        }

        ThunderUtil.canTrace(5492)
        // FuncRateController is initialised lazily with the legacy device id on the first check,
        // before matchesRateRange can be reached.
        if (!FuncRateController.getInstance().isInitialized) {
            FuncRateController.init2(EquipUtil.getDeviceIdLegacy(CbgApp.getContext()))
        }
        // The order matters. A null GreyFunc, such as a key findGreyFunc did not find, is off. A
        // device whose id is in fingerPrintWhiteList is on whatever the rate. Only other devices
        // fall through to the rate check with the key, rate and hash flag.
        return if (greyFunc == null) {
            false
        } else if (greyFunc.fingerPrintWhiteList.contains(
                EquipUtil.getDeviceIdLegacy(
                    CbgApp.getContext()
                )
            )
        ) {
            true
        } else {
            FuncRateController.getInstance().matchesRateRange(
                greyFunc.greyKey, greyFunc.greyRate, greyFunc.useGrayKeyHash
            )
        }
    }

    @JvmStatic
    fun isGreyKeyEnabled(greyKey: String, productContext: ProductContext?): Boolean {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(greyKey, productContext)
            val paramTypes = arrayOf<Class<*>>(
                String::class.java,
                ProductContext::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, null, thunder, true, 5491)) {
                return (ThunderUtil.drop(params, paramTypes, null, thunder, true, 5491) as Boolean)
            }
        }

        ThunderUtil.canTrace(5491)
        if (!FuncRateController.getInstance().isInitialized) {
            FuncRateController.init2(EquipUtil.getDeviceIdLegacy(CbgApp.getContext()))
        }
        // The result equals isInGreyList applied to the looked-up GreyFunc, so an unknown key
        // yields false.
        return isInGreyList(findGreyFunc(greyKey, productContext))
    }

    fun findGreyFunc(greyKey: String, productContext: ProductContext?): GreyFunc? {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(greyKey, productContext)
            val paramTypes = arrayOf<Class<*>>(
                String::class.java,
                ProductContext::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5493)) {
                return ThunderUtil.drop(params, paramTypes, this, thunder, false, 5493) as GreyFunc?
            }
        }

        ThunderUtil.canTrace(5493)
        // A null productContext selects the global config. Otherwise only the product's own config
        // is searched, with no fallback to the global one when the key is missing there.
        return if (productContext == null) {
            GlobalManualCenterConfig.getInstance().getGreyFunc(greyKey)
        } else {
            productContext.productConfig.getGreyFunc(greyKey)
        }
    }

    fun refreshNetwork() {
        val thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>()
            val paramTypes = null
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5490)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5490)
                return
            }
        }

        ThunderUtil.canTrace(5490)
        // Sets WebP acceptance to true unconditionally; nothing is read or checked first.
        ImageLoader.getInstance().setAcceptWebp(true)
    }
}
