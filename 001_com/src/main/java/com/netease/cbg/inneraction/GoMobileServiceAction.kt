/*
 * Opens the phone-binding flow, through trackingStore for isXyq products and through
 * MobileBindManager's bind-status check otherwise.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.util.MobileBindManager
import com.netease.xyqcbg.model.ActionEvent

class GoMobileServiceAction : InnerAction("go_mobile_service", 20) {
    override fun execute(context: Context?, event: ActionEvent?) {
        // A null event or productFactory ends the action silently.
        val productFactory = event?.productFactory ?: return
        if (productFactory.isXyq) {
            // The non-null assertion throws if context is null here.
            productFactory.trackingStore.openBindPage(context!!)
        } else {
            MobileBindManager(context).checkBindStatus()
        }
    }

}
