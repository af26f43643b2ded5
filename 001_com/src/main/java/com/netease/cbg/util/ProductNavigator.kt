/*
 * Sends mobile-binding work to one of two back ends chosen by product. When productFactory.isXyq()
 * is true, the call goes to productFactory.trackingStore; otherwise a new MobileBindManager is
 * built for the activity. Both methods first let ThunderUtil take the call over when thunder is
 * set, and otherwise run their own branch.
 */
package com.netease.cbg.util

import android.app.Activity
import android.os.Bundle
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.model.MobileServer

object ProductNavigator {
    /**
     * Both methods share this field. While it is null, ThunderUtil.canDrop is never consulted and
     * each method runs its own body.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * Asks for the bind status with false as the first flag and passes callback through unchanged
     * to whichever back end handles it.
     */
    fun launchWithCallback(activity: Activity, productFactory: ProductFactory, callback: MobileBindManager.BindCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(activity, productFactory, callback), arrayOf<Class<*>>(Activity::class.java, ProductFactory::class.java, MobileBindManager.BindCallback::class.java), this, thunder, false, 7735) ) { ThunderUtil.dropVoid(arrayOf<Any?>(activity, productFactory, callback), arrayOf<Class<*>>(Activity::class.java, ProductFactory::class.java, MobileBindManager.BindCallback::class.java), this, thunder, false, 7735); return; }
        ThunderUtil.canTrace(7735); if (productFactory.isXyq()) {
            productFactory.trackingStore.requestBindStatus(activity, false, callback)
        } else {
            MobileBindManager(activity).fetchBindStatus(false, callback)
        }
    }

    fun selectMobileServer(activity: Activity, productFactory: ProductFactory, extras: Bundle) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(activity, productFactory, extras), arrayOf<Class<*>>(Activity::class.java, ProductFactory::class.java, Bundle::class.java), this, thunder, false, 7736) ) { ThunderUtil.dropVoid(arrayOf<Any?>(activity, productFactory, extras), arrayOf<Class<*>>(Activity::class.java, ProductFactory::class.java, Bundle::class.java), this, thunder, false, 7736); return; }
        ThunderUtil.canTrace(7736); if (productFactory.isXyq()) {
            // The mobile_server extra is read as a single Parcelable. If it is missing, the
            // nullable cast lets null through to openBindActivity.
            productFactory.trackingStore.openBindActivity(
                activity,
                extras.getParcelable("mobile_server") as MobileServer?
            )
        } else {
            // Unlike the Xyq branch, this path receives the whole extras Bundle rather than one
            // MobileServer.
            MobileBindManager(activity).forwardBindNewMobile(activity, extras)
        }
    }
}
