/*
 * Registers three route keys with the RouterDispatcher base, each mapped to a creator lambda that
 * builds a new cookie handler. Every creator first checks its companion Thunder. When that Thunder
 * is set and ThunderUtil.canDrop accepts, the value from ThunderUtil.drop replaces the handler.
 * Otherwise canTrace runs and the plain handler is built.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class CookieManageDispatcher : RouterDispatcher() {

    init {
        addCreatorNode("android_rn/get_cookies_with_url") {
            val thunder = getCookiesWithUrlThunder
            // The creator takes no arguments, so it passes an empty argument array and a null type
            // list, with the dispatcher as the target.
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 7012)) {
                // A null or non-RouterHandler result from drop fails at this cast.
                return@addCreatorNode ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, getCookiesWithUrlThunder, false, 7012) as RouterHandler
            }
            ThunderUtil.canTrace(7012)
            GetCookiesWithUrlHandler()
        }

        addCreatorNode("android_rn/get_all_cookies") {
            val thunder = getAllCookiesThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6724)) {
                return@addCreatorNode ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, getAllCookiesThunder, false, 6724) as RouterHandler
            }
            ThunderUtil.canTrace(6724)
            GetAllCookiesHandler()
        }

        addCreatorNode("android_rn/set_cookie") {
            val thunder = setCookieThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 7116)) {
                return@addCreatorNode ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, setCookieThunder, false, 7116) as RouterHandler
            }
            ThunderUtil.canTrace(7116)
            SetCookieHandler()
        }
    }

    companion object {

        // Patch hooks for the handler creators
        @JvmField
        var getCookiesWithUrlThunder: Thunder? = null

        @JvmField
        var getAllCookiesThunder: Thunder? = null

        @JvmField
        var setCookieThunder: Thunder? = null
    }
}
