/*
 * Spinner whose two setSelection overloads also fire the item-selected listener when the requested
 * position is already selected, so picking the current entry again still reaches the listener.
 * Each overload first offers the call to ThunderUtil using the shared companion thunder and that
 * overload's id; if ThunderUtil.canDrop agrees, the call goes to ThunderUtil.dropVoid and the rest
 * of the body is skipped.
 */
package com.netease.cbg.module.filterindex

import android.content.Context
import android.util.AttributeSet
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import skin.support.widget.SkinCompatSpinner

class ServiceSelectSpinner(context: Context, attrs: AttributeSet?) : SkinCompatSpinner(context, attrs) {
    companion object {
        /**
         * Shared by every instance; while it is null, neither overload calls canDrop and both
         * always run their own body.
         */
        @JvmField
        var thunder: Thunder? = null
    }

    // setSelection(int,boolean)
    override fun setSelection(position: Int, animate: Boolean) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(arrayOf<Any>(position, animate), paramTypes, this, thunder, false, 8439)) {
                ThunderUtil.dropVoid(arrayOf<Any>(position, animate), paramTypes, this, thunder, false, 8439)
                return
            }
        }

        ThunderUtil.canTrace(8439)
        // Captured before super runs, because super changes selectedItemPosition; e.g. current 2
        // and request 2 gives true, request 3 gives false.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)

        // The spinner does not report a re-selection of the current item, so report it here
        if (sameSelected) {
            val listener = onItemSelectedListener
            if (listener != null) {
                // Reads selectedView and selectedItemId after super, so the listener gets the item
                // that is still selected.
                listener.onItemSelected(this, selectedView, position, selectedItemId)
            }
        }
    }

    // setSelection(int)
    override fun setSelection(position: Int) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(arrayOf<Any>(position), paramTypes, this, thunder, false, 8440)) {
                ThunderUtil.dropVoid(arrayOf<Any>(position), paramTypes, this, thunder, false, 8440)
                return
            }
        }

        ThunderUtil.canTrace(8440)
        // Same capture-before-super rule as the two-argument overload, for the same reason.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)

        // The spinner does not report a re-selection of the current item, so report it here
        if (sameSelected) {
            val listener = onItemSelectedListener
            if (listener != null) {
                listener.onItemSelected(this, selectedView, position, selectedItemId)
            }
        }
    }
}
