/*
 * Builds a rounded bottom-sheet dialog in which a subclass supplies only the inner content.
 * onCreateView inflates one of two shell layouts, chosen by isChildSelfScroll, and adds the view
 * from createContentView into its layout_container. onViewCreated then applies the optional flag
 * overrides, attaches a popup log titled from tv_dialog_title and schedules an exposure check.
 * onStart can force the sheet open through the dialog's BottomSheetBehavior. Apart from the
 * one-line flags and the abstract method, each method first offers the shared thunder a chance to
 * replace its body, then calls canTrace with its own number.
 */
package com.netease.cbg.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ext.intDpToPx
import app.tracking.PopupLog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.widget.RoundLinearLayout

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * The field lives in the companion, so one value is shared by every instance of every
     * subclass; while it is null, the guard at the top of each method is skipped.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Final, so subclasses cannot swap the shell; they supply only createContentView.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // When thunder is set and canDrop accepts these arguments, drop's result is cast to View
        // and returned instead of the inflation below.
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(inflater, container, savedInstanceState), arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), this, it, false, 5841) }?.let { return ThunderUtil.drop(arrayOf(inflater, container, savedInstanceState), arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), this, it, false, 5841) as View }
        ThunderUtil.canTrace(5841)
        // A true isChildSelfScroll picks the _no_scrollable shell; otherwise the default shell is
        // used.
        val rootView = inflater.inflate(
            if (isChildSelfScroll()) {
                R.layout.layout_common_bottom_sheet_dialog_fragment_no_scrollable
            } else {
                R.layout.layout_common_bottom_sheet_dialog_fragment
            }, container, false
        )
        val contentView = rootView.findViewById<ViewGroup>(R.id.layout_container)
        (rootView as RoundLinearLayout).apply {
            setRoundMode(3)
            setCornerRadius(15.intDpToPx())
        }

        // Throws NullPointerException if the shell lacks layout_container. createContentView gets
        // the container as its parent but must return a view that is not yet attached, because
        // addView throws when the child already has a parent.
        contentView!!.addView(createContentView(inflater, contentView))
        return rootView
    }

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup): View

    /**
     * Called from onCreateView, so overrides must not depend on the view; missing arguments or a
     * missing key both give false.
     */
    protected open fun isChildSelfScroll(): Boolean {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5840) }?.let { return ThunderUtil.drop(arrayOf(), null, this, it, false, 5840) as Boolean }
        ThunderUtil.canTrace(5840)
        return arguments?.getBoolean("child_self_scroll") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(view, savedInstanceState), arrayOf<Class<*>>(View::class.java, Bundle::class.java), this, it, false, 5844) }?.let { ThunderUtil.dropVoid(arrayOf(view, savedInstanceState), arrayOf<Class<*>>(View::class.java, Bundle::class.java), this, it, false, 5844); return }
        ThunderUtil.canTrace(5844)
        super.onViewCreated(view, savedInstanceState)
        if (shouldHideDragFlag()) {
            // iv_drag_flag must exist in the shell, or setting visibility on the null result
            // throws.
            view.findViewById<View>(R.id.iv_drag_flag).visibility = View.GONE
        }
        if (shouldClearPadding()) {
            // Clears the padding on both the root and layout_container.
            view.setPadding(0, 0, 0, 0)
            clearContainerPadding()
        }
        val popupLog = PopupLog()
        // getView is set once onCreateView returns, so the title is found here only if the content
        // holds tv_dialog_title; otherwise an empty string is logged.
        popupLog.addParam("popup_title", getTitleText() ?: "")
        // Subclasses add their own fields before the log is attached to the view and dialog.
        populateParams(popupLog)
        EventTracker.getInstance().attachPopupInfo(view, dialog, popupLog)
        ExposureHelper.checkExposureDelayed(view, 500L)
    }

    /**
     * The default adds nothing beyond popup_title.
     */
    protected open fun populateParams(popupLog: PopupLog) {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(popupLog), arrayOf<Class<*>>(PopupLog::class.java), this, it, false, 5850) }?.let { ThunderUtil.dropVoid(arrayOf(popupLog), arrayOf<Class<*>>(PopupLog::class.java), this, it, false, 5850); return }
        ThunderUtil.canTrace(5850)
    }

    /**
     * Read only in onStart, after the dialog exists.
     */
    protected open fun shouldExpandSheet() = false

    protected open fun shouldHideDragFlag() = false

    protected open fun shouldClearPadding() = false

    /**
     * Returns null before the view exists or when there is no tv_dialog_title.
     */
    protected fun getTitleText(): String? {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5842) }?.let { return ThunderUtil.drop(arrayOf(), null, this, it, false, 5842) as String? }
        ThunderUtil.canTrace(5842)
        return getView()?.findViewById<TextView>(R.id.tv_dialog_title)?.text?.toString()
    }

    protected fun clearContainerPadding() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5846) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5846); return }
        ThunderUtil.canTrace(5846)
        view?.findViewById<View>(R.id.layout_container)?.setPadding(0, 0, 0, 0)
    }

    @SuppressLint("CatchBlockNoDeal")
    override fun dismiss() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5843) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5843); return }
        ThunderUtil.canTrace(5843)
        // Any Exception from super.dismiss is dropped, so a caller never sees a failed dismiss,
        // and the sheet may stay shown.
        try {
            super.dismiss()
        } catch (ignore: Exception) {
            // do nothing
        }
    }

    override fun onDestroyView() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5845) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5845); return }
        ThunderUtil.canTrace(5845)
        // The fragment's view is still set during onDestroyView, so the popup attached to it in
        // onViewCreated is released here.
        super.onDestroyView()
        view?.let {
            EventTracker.getInstance().dismissPopup(it)
        }
    }

    override fun onStart() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5847) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5847); return }
        ThunderUtil.canTrace(5847)
        super.onStart()
        // Runs after super.onStart, which shows the dialog, so the sheet container can already be
        // found.
        if (shouldExpandSheet()) {
            expandSheet()
        }
    }

    private fun expandSheet() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5848) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5848); return }
        ThunderUtil.canTrace(5848)
        getBottomSheetBehavior()?.let {
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    protected fun getBottomSheetBehavior(): BottomSheetBehavior<View>? {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5849) }?.let { return ThunderUtil.drop(arrayOf(), null, this, it, false, 5849) as BottomSheetBehavior<View>? }
        ThunderUtil.canTrace(5849)
        // Null when there is no dialog or no design_bottom_sheet view. BottomSheetBehavior.from
        // throws if that view's layout params do not carry a BottomSheetBehavior.
        return dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { BottomSheetBehavior.from(it) }
    }
}
