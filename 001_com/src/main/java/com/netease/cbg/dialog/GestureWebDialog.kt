/*
 * Provides a bottom sheet dialog base whose drag handling depends on whether its web content is
 * scrolled to the top. onStart finds the design_bottom_sheet view, stores its BottomSheetBehavior,
 * enables skip-collapsed and installs a state callback. It also registers a BikeHelper observer on
 * "key_web_is_top_event" that keeps isWebTop current. The callback reads isWebTop: a drag that
 * begins while the web content is not at the top is set back to collapsed, and reaching the hidden
 * state dismisses the fragment. Subclasses reach the behavior through getBehavior, which throws
 * until onStart has found the sheet view.
 */
package com.netease.cbg.dialog

import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.cbg.R
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import dranera.MainThreadErrorCatcher

open class GestureWebDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * This slot is checked by the dialog's own methods and by the web-top observer lambda. The
         * state callback checks callbackThunder instead.
         */
        @JvmField
        var patchThunder: Thunder? = null

        // Patch slot of the bottom sheet callback
        @JvmField
        var callbackThunder: Thunder? = null
    }

    @JvmField
    protected var behavior: BottomSheetBehavior<*>? = null
    /**
     * Starts false, so until the first "key_web_is_top_event" arrives, every drag is pushed back
     * to collapsed.
     */
    private var isWebTop = false

    /**
     * Acts like a lateinit property: reading it before setBehavior has run throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    protected fun getBehavior(): BottomSheetBehavior<*> {
        val thunder = patchThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 1822)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, patchThunder, false, 1822) as BottomSheetBehavior<*>
        }
        ThunderUtil.canTrace(1822)
        return behavior ?: throw UninitializedPropertyAccessException("lateinit property behavior has not been initialized")
    }

    protected fun setBehavior(behavior: BottomSheetBehavior<*>) {
        val thunder = patchThunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(BottomSheetBehavior::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(behavior), paramTypes, this, thunder, false, 1823)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(behavior), paramTypes, this, patchThunder, false, 1823)
                return
            }
        }
        ThunderUtil.canTrace(1823)
        this.behavior = behavior
    }

    protected fun isWebTop(): Boolean = isWebTop

    override fun onStart() {
        val thunder = patchThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 1824)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, patchThunder, false, 1824)
            return
        }
        ThunderUtil.canTrace(1824)
        super.onStart()
        // If the dialog has no design_bottom_sheet view, onStart stops here. No behavior, callback
        // or observer is set, and later getBehavior calls throw.
        val bottomSheet = dialog!!.findViewById<View>(R.id.design_bottom_sheet) ?: return

        setBehavior(BottomSheetBehavior.from(bottomSheet))
        // With skipCollapsed, a sheet that has been expanded goes straight to hidden when swiped
        // down, instead of stopping at collapsed.
        getBehavior().setSkipCollapsed(true)

        // setBottomSheetCallback replaces any callback set earlier, so each onStart leaves exactly
        // one of these in place.
        getBehavior().setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val stateThunder = callbackThunder
                if (stateThunder != null) {
                    val paramTypes = arrayOf<Class<*>>(View::class.java, Int::class.java)
                    // Callback checks use callbackThunder, not patchThunder, and pass the callback
                    // object itself as the target.
                    if (ThunderUtil.canDrop(arrayOf<Any?>(bottomSheet, newState), paramTypes, this, stateThunder, false, 1867)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(bottomSheet, newState), paramTypes, this, callbackThunder, false, 1867)
                        return
                    }
                }
                ThunderUtil.canTrace(1867)
                // 拦截当在“拖动”状态时的状态事件，避免不必要的展开
                if (newState == BottomSheetBehavior.STATE_DRAGGING && !isWebTop()) {
                    // 若 web 没有到顶，则将状态归为折叠状态
                    getBehavior().state = BottomSheetBehavior.STATE_COLLAPSED
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 当 dialog 隐藏时，移除该 dialog
                    try {
                        // dismiss commits a fragment transaction, which can throw, for example
                        // after state has been saved. The exception is reported through
                        // MainThreadErrorCatcher and not rethrown.
                        dismiss()
                    } catch (e: Exception) {
                        MainThreadErrorCatcher.reportException(e)
                    }
                }
            }

            // Beyond the patch check and trace, onSlide does nothing. It exists only because the
            // callback class requires it.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val slideThunder = callbackThunder
                if (slideThunder != null) {
                    val paramTypes = arrayOf<Class<*>>(View::class.java, Float::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(bottomSheet, slideOffset), paramTypes, this, slideThunder, false, 1868)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(bottomSheet, slideOffset), paramTypes, this, callbackThunder, false, 1868)
                        return
                    }
                }
                ThunderUtil.canTrace(1868)
            }
        })

        // isWebTop is only read when a drag state arrives. An update therefore affects the next
        // drag, not one already under way.
        BikeHelper.observe("key_web_is_top_event", this, Observer<Boolean> { webIsTop ->
            val topThunder = patchThunder
            if (topThunder != null) {
                val paramTypes = arrayOf<Class<*>>(GestureWebDialog::class.java, Boolean::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, webIsTop), paramTypes, null, topThunder, true, 1825)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, webIsTop), paramTypes, null, patchThunder, true, 1825)
                    return@Observer
                }
            }
            ThunderUtil.canTrace(1825)
            this.isWebTop = webIsTop
        })
    }
}
