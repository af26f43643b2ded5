/*
 * Singleton that loads the "cps_info.json" resource through GlobalResourceConfig and indexes the
 * valid CpsGameInfo entries by product. Loading starts when the object is first touched, unless
 * the app is a game channel. loadContent calls the base loader first and then reads its json. It
 * fills cpsInfoMap, which findByProductFactory and getAllInfos then read.
 */
package com.netease.cbg.business.gamedownload

import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GlobalResourceConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbgbase.utils.JsonBundleUtils

object CpsGameInfoLoader : GlobalResourceConfig("cps_info.json") {
    /**
     * Keyed by CpsGameInfo.product; a later entry with the same product overwrites an earlier one.
     * The map is never cleared here, so entries from an earlier load remain after a reload.
     */
    private val cpsInfoMap = HashMap<String, CpsGameInfo>()

    init {
        if (!ChannelConfig.getInstance().isGameChannel) {
            start()
        }
    }

    override fun loadContent() {
        if (thunder == null || !ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 985)) {
            ThunderUtil.canTrace(985)
        } else {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 985)
            return
        }
        super.loadContent()
        // In a game channel, or when refreshUseFullRN returns true, nothing is parsed and the map
        // stays as it was.
        if (!ChannelConfig.getInstance().isGameChannel
            && !CbgReactStateHelper.refreshUseFullRN()
        ) {
            val array = json?.optJSONArray("cps_info_list")
            // A missing json, a missing "cps_info_list" key or an empty array all leave the map
            // untouched.
            if (array == null || array.length() == 0) return
            // runCatching discards any parse failure, but entries added before the failure stay in
            // the map.
            runCatching {
                JsonBundleUtils.parseList(array.toString(), Array<CpsGameInfo>::class.java).forEach {
                    if (!it.checkInfoValid()) return@forEach
                    cpsInfoMap[it.product] = it
                }
            }
        }
    }

    fun findByProductFactory(productFactory: ProductContext): CpsGameInfo? {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(productFactory), arrayOf<Class<*>>(ProductContext::class.java), this, thunder, false, 986)) {
            ThunderUtil.canTrace(986)
        } else {
            return ThunderUtil.drop(arrayOf<Any>(productFactory), arrayOf<Class<*>>(ProductContext::class.java), this, thunder, false, 986) as CpsGameInfo?
        }
        // Returns null when no valid entry was loaded for the factory's productKey.
        return cpsInfoMap[productFactory.productKey]
    }

    fun getAllInfos(): Collection<CpsGameInfo> {
        if (thunder == null || !ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 987)) {
            ThunderUtil.canTrace(987)
        } else {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 987) as Collection<CpsGameInfo>
        }
        // HashMap.values is a live view rather than a copy, so it reflects any later loads.
        return cpsInfoMap.values
    }

    /** The loader itself, in the two forms its callers ask for it. */
    fun getInstance(): CpsGameInfoLoader = this

    @get:JvmName("instance")
    val instance: CpsGameInfoLoader get() = this

    /**
     * While thunder is null, every method above runs its own body.
     */
    @JvmField
    var thunder: Thunder? = null
}
