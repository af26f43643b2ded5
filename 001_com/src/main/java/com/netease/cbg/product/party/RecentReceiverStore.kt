/*
 * Keeps recent receivers as a JSON list in the combineBuyerFilter slot of the server info store,
 * newest first and unique by nid.
 */
package com.netease.cbg.product.party

import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.utils.JsonBundleUtils

object RecentReceiverStore {
    fun getRecentReceivers(): MutableList<PartyInventoryInfo> {
        var s = ProductFactory.getDefaultFactory().getServerInfoStore().combineBuyerFilter
            .read()
        return if (s.isNullOrEmpty()) {
            arrayListOf<PartyInventoryInfo>()
        } else {
            JsonBundleUtils.parseList(s, Array<PartyInventoryInfo>::class.java)!!
        }
    }

    fun saveRecentReceiver(bean: PartyInventoryInfo) {
        val list = getRecentReceivers()
        // Removing an entry with the same nid moves a re-chosen receiver to the front instead of
        // duplicating it; for example, saving a new nid into a full list of 5 grows it to 6, and
        // the oldest is then dropped.
        val existIndex = list.find { bean.nid == it.nid }
        if (existIndex != null) {
            list.remove(existIndex)
        }
        list.add(0,bean)
        // keep only the five most recent receivers
        if(list.size > 5){
            list.remove(list.last())
        }
        ProductFactory.getDefaultFactory().getServerInfoStore().combineBuyerFilter
            .write(JsonBundleUtils.toJson(list))
    }
}
