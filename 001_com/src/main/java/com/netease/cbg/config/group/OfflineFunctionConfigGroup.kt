/*
 * Answers whether a named function is offline by looking in groupArray for an entry whose
 * offline_function_key equals the name. Both positive and negative answers are stored per name in
 * functionSwitchCache, and onConfigChanged clears that cache so the next query scans the new data.
 * The companion's isFunctionOffline uses the global group from GlobalManualCenterConfig when no
 * ProductContext is given, and the product's own group otherwise.
 */
package com.netease.cbg.config.group

import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class OfflineFunctionConfigGroup(configSource: ConfigSource) :
    ConfigGroup("offline_function_config_group", configSource, false, true) {

    // 功能名 -> 是否下线 的查询缓存，配置变化时清空
    private val functionSwitchCache = HashMap<String, Boolean>()

    override fun onConfigChanged() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 255)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 255)
            return
        } else {
            ThunderUtil.canTrace(255)
            super.onConfigChanged()
            // Clearing after the update stops old answers from outliving new config; without it, a
            // name cached as false would stay online after being listed.
            functionSwitchCache.clear()
        }
    }

    fun isFunctionOffline(functionName: String): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(functionName), arrayOf(String::class.java), this, thunder, false, 254)) {
            return ThunderUtil.drop(arrayOf(functionName), arrayOf(String::class.java), this, thunder, false, 254) as Boolean
        } else {
            ThunderUtil.canTrace(254)
            if (functionSwitchCache.containsKey(functionName)) {
                // The key is present, and only true or false are ever stored, so the fallback is
                // not reached for cached names.
                return functionSwitchCache[functionName] ?: false
            } else {
                // A null groupArray returns false without caching, so later calls scan again.
                val array = groupArray ?: return false
                for (i in 0 until array.length()){
                    val jItem = array.optJSONObject(i)
                    val mOfflineFunctionSwitch = jItem.optString("offline_function_key")
                    if (mOfflineFunctionSwitch == functionName) {
                        functionSwitchCache[functionName] = true
                        return true
                    }
                }
                // Negative answers are cached too, so repeated queries for unlisted names skip the
                // scan until the config changes.
                functionSwitchCache[functionName] = false
                return false
            }
        }
    }

    companion object{

        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var companionThunder: Thunder? = null

        fun isFunctionOffline(productFactory: ProductContext?, functionName: String): Boolean{

            if (companionThunder != null && ThunderUtil.canDrop(arrayOf(productFactory, functionName), arrayOf(ProductContext::class.java, String::class.java), this, companionThunder, false, 360)) {
                return ThunderUtil.drop(arrayOf(productFactory, functionName), arrayOf(ProductContext::class.java, String::class.java), this, companionThunder, false, 360) as Boolean
            } else {
                ThunderUtil.canTrace(360)

                return if(productFactory == null){
                    GlobalManualCenterConfig.getInstance().offlineFunctionConfigGroup.isFunctionOffline(functionName)
                }else{
                    productFactory.productConfig.getFunctionOfflineConfigGroup()
                        .isFunctionOffline(functionName)
                }
            }
        }
    }

}
