/*
 * Reads the alertTrigger value from the request's passObj and passes it to
 * PraiseDialog.showDelayed; no callback is invoked.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.dialog.PraiseDialog

class AlertTriggerHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        val alertTrigger = dispatchInfo.passObj.optString("alertTrigger")
        PraiseDialog.showDelayed(alertTrigger)
    }

}
