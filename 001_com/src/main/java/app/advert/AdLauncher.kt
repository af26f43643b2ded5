/*
 * Opens an advertisement by handing it and the context to AdvertiseRouter's shared instance. When
 * thunder is set and ThunderUtil.canDrop accepts the call, ThunderUtil.dropVoid handles it instead
 * and the router is never reached.
 */
package app.advert

import android.content.Context
import com.netease.cbg.common.AdLauncher as AdvertiseRouter
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.advertise.Advertise

object AdLauncher {
    /**
     * Assignable from Java as a plain field; while it is null, launch always goes to the router.
     */
    @JvmField
    var thunder: Thunder? = null

    @JvmStatic
    fun launch(ad: Advertise, context: Context) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(ad, context),
                arrayOf(Advertise::class.java, Context::class.java), null, thunder, true, 620
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(ad, context),
                arrayOf(Advertise::class.java, Context::class.java), null, thunder, true, 620
            )

        } else {
            ThunderUtil.canTrace(620)
            AdvertiseRouter.getInstance().launch(context, ad)
        }
    }
}
