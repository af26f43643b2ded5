/*
 * A RecyclerView that takes part in skin switching. At construction, SkinBackgroundHelper reads
 * the background attributes. applySkin lets the helper reapply them, and setBackgroundResource
 * tells the helper about each new background after the view has set it. setId reports each old/new
 * id pair to DarkModeManager. Every override first checks the shared thunder hook, which can
 * replace the method body entirely.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import app.darkmode.DarkModeManager
import skin.SkinBackgroundHelper
import skin.Skinnable

class RecyclerViewCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), Skinnable {
    /**
     * Property initializers and init blocks run in declaration order, so this helper exists before
     * the init block below uses it.
     */
    private val skinHelper = SkinBackgroundHelper(this)

    init {
        skinHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    override fun applySkin() {
        // If the shared thunder is set and canDrop accepts, dropVoid runs instead of the body and
        // the method returns. Otherwise canTrace runs and the normal path follows. The same number
        // is passed to all three calls.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 1927)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 1927)
            return
        }
        ThunderUtil.canTrace(1927)
        skinHelper.applySkin()
    }

    override fun setBackgroundResource(resId: Int) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resId), paramTypes, this, thunder, false, 1926)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(resId), paramTypes, this, thunder, false, 1926)
                return
            }
        }
        ThunderUtil.canTrace(1926)
        super.setBackgroundResource(resId)
        // The helper is told only after super has applied the resource, so it records a background
        // the view already shows.
        skinHelper.onSetBackgroundResource(resId)
    }

    override fun setId(id: Int) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(id), paramTypes, this, thunder, false, 1928)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(id), paramTypes, this, thunder, false, 1928)
                return
            }
        }
        ThunderUtil.canTrace(1928)
        // The id is read before super.setId, because afterwards getId would return the new value
        // and traceViewIdChange would get the same id twice.
        val old = getId()
        super.setId(id)
        DarkModeManager.traceViewIdChange(old, id)
    }

    companion object {
        /**
         * Shared by every instance; while it is null, each override skips straight to canTrace and
         * its normal path.
         */
        @JvmField
        var thunder: Thunder? = null
    }

}
