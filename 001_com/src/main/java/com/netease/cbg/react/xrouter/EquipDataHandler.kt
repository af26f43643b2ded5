/*
 * Calls CbgRnEquipDetailData.removeEquipDesc with the equip_data_random_id from passObj; nothing
 * is returned through the callback.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.react.helper.CbgRnEquipDetailData

class EquipDataHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        val equipDataRandomId = dispatchInfo.passObj.optString("equip_data_random_id")
        CbgRnEquipDetailData.removeEquipDesc(equipDataRandomId)
    }
}
