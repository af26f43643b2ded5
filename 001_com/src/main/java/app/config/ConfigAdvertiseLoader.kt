/*
 * Ties a typed AdvertiseConfig to a home advertise fetcher: checkAdvertise filters advertises, and
 * after loading, the first advertise becomes the config's source.
 */
package app.config

import com.netease.cbg.common.HomeAdvertiseLoader
import com.netease.cbgbase.advertise.Advertise

class ConfigAdvertiseLoader<T : AdvertiseConfig>(
    productAdvertiseLoader: HomeAdvertiseLoader,
    private val advertiseConfig: T,
    tid: String, requiresUrsMatch: Boolean
) : HomeAdvertiseLoader.AdvertiseFetcher(productAdvertiseLoader, tid, requiresUrsMatch) {
    override fun accepts(advertise: Advertise): Boolean {
        return advertiseConfig.checkAdvertise(advertise)
    }

    override fun onLoaded() {
        super.onLoaded()
        advertiseConfig.updateAdvertise(firstAdvertise)
    }

    // Reading the config also starts loading it
    val config: T
        get() {
            // The returned object is the same instance that onLoaded later updates in place, so
            // callers can keep it.
            requestLoad()
            return advertiseConfig
        }
}
