/*
 * Lazily loads the number font from the app assets and hands it out through a weak reference.
 * typeface reads typefaceRef, which reuses the cached reference while its Typeface is still alive.
 * Otherwise it creates the font again and caches a new reference.
 */
package com.netease.cbg.manager

import android.graphics.Typeface
import com.netease.cbg.CbgApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import java.lang.ref.WeakReference

object TypefaceManager {
    /**
     * Only a weak reference is kept, so the font may be collected once no caller holds it;
     * typefaceRef then loads it anew.
     */
    private var cachedTypefaceRef: WeakReference<Typeface>? = null
    private val typefaceRef: WeakReference<Typeface>?
        get() {
            if (thunder != null) {
                val thunderParams = arrayOf<Any>()
                val thunderTypes: Array<Class<*>?>? = null
                val thunderTarget: Any? = this
                if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5788)) {
                    return ThunderUtil.drop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5788) as WeakReference<Typeface>?
                }
            }
            ThunderUtil.canTrace(5788)
            // The cache counts as empty both when no reference exists yet and when its referent
            // has been cleared.
            cachedTypefaceRef?.takeIf { it.get() != null }
                    ?: run {
                        cachedTypefaceRef = WeakReference(Typeface.createFromAsset(CbgApp.getContext().assets, "fonts/cbg_num.ttf"))
                    }
            return cachedTypefaceRef
        }

    val typeface: Typeface?
        get() {
            if (thunder != null) {
                val thunderParams = arrayOf<Any>()
                val thunderTypes: Array<Class<*>?>? = null
                val thunderTarget: Any? = this
                if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5789)) {
                    return ThunderUtil.drop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5789) as Typeface?
                }
            }
            ThunderUtil.canTrace(5789)
            return typefaceRef?.get()
        }

    var thunder: Thunder? = null
}
