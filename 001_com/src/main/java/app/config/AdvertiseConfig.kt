package app.config

import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.JsonWrapper

/**
 * Subclasses declare their config items against this object, so they read whatever json the
 * current advertise supplies.
 */
open class AdvertiseConfig : JsonWrapper() {
    private var advertise: Advertise? = null

    // The config json is only replaced when a different advertise arrives
    fun updateAdvertise(advertise: Advertise?) {
        if (this.advertise != advertise) {
            this.advertise = advertise
            // A null advertise, or one without extra config, leaves json null.
            json = advertise?.extraConfig?.jsonObject
        }
    }

    /**
     * Accepts every advertise unless a subclass overrides it.
     */
    open fun checkAdvertise(advertise: Advertise): Boolean {
        return true
    }
}
