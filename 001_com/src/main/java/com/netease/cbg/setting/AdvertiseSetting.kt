/*
 * Stores, for each advertisement id, a dismissal deadline at the end of the local day on which
 * dismiss ran, and isDismissed compares that deadline with the current time. Every method here,
 * plus the lazy singleton factory, first checks a Thunder held in a companion field. When it is
 * set and ThunderUtil.canDrop agrees, ThunderUtil's result is used instead of the method body.
 */
package com.netease.cbg.setting

import app.preference.LongPref
import com.netease.cbg.CbgApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.sp.PrefsWrapper
import java.util.Calendar

class AdvertiseSetting constructor() : PrefsWrapper(CbgApp.getContext(), "setting_advertise") {
    fun dismiss(advertise: Advertise) {
        // The companion var is copied into a local so the null check and both ThunderUtil calls
        // see one value, which Kotlin can then smart-cast to non-null.
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(advertise), arrayOf<Class<*>>(Advertise::class.java), this, thunder, false, 156)) {
            ThunderUtil.dropVoid(arrayOf<Any>(advertise), arrayOf<Class<*>>(Advertise::class.java), this, thunder, false, 156)
            return
        }
        ThunderUtil.canTrace(156)
        val pref = LongPref("dismiss_advertise_" + advertise.id, this, 0)
        // Calendar.getInstance uses the default time zone, so setting these fields gives the last
        // millisecond of today in local time; dismissing at 09:00 or at 22:00 stores the same
        // value.
        val date = Calendar.getInstance()
        date[Calendar.HOUR_OF_DAY] = 23
        date[Calendar.MINUTE] = 59
        date[Calendar.SECOND] = 59
        date.set(Calendar.MILLISECOND, 999)
        pref.write(date.getTimeInMillis())
    }

    // true once the stored dismissal time (end of the dismissing day) has passed, or if never dismissed
    fun isDismissed(advertise: Advertise): Boolean {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(advertise), arrayOf<Class<*>>(Advertise::class.java), this, thunder, false, 157)) {
            return ThunderUtil.drop(arrayOf<Any?>(advertise), arrayOf<Class<*>>(Advertise::class.java), this, thunder, false, 157) as Boolean
        }
        ThunderUtil.canTrace(157)
        val pref = LongPref("dismiss_advertise_" + advertise.id, this, 0)
        val readValue = pref.getValue()
        // For a dismissal at 10:00, a check at 15:00 the same day compares 23:59:59.999 with 15:00
        // and gives false; from midnight on it gives true.
        return readValue < System.currentTimeMillis()
    }

    companion object {
        var thunder: Thunder? = null
        var instanceThunder: Thunder? = null


        /**
         * Kotlin's default lazy is synchronized, so the first successful result, whether built
         * here or returned by ThunderUtil, becomes the one shared instance.
         */
        private val instance: Lazy<AdvertiseSetting> = lazy {
            val thunder = instanceThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 154)) {
                return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, instanceThunder, false, 154) as AdvertiseSetting
            }
            ThunderUtil.canTrace(154)
            AdvertiseSetting()
        }

        fun getInstanceLazy(): Lazy<AdvertiseSetting> {
            return instance
        }

        var companionThunder: Thunder? = null

        fun getInstance(): AdvertiseSetting {
            val thunder = companionThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 147)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, companionThunder, false, 147) as AdvertiseSetting
            }
            ThunderUtil.canTrace(147)
            return getInstanceLazy().value
        }
    }
}
