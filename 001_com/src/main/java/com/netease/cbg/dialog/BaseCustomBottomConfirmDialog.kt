/*
 * An abstract bottom-sheet dialog fragment that builds one shared confirm layout and lets
 * subclasses add a body, set texts, toggle areas and attach log events to button clicks.
 * createContentView creates the binding, wires the click listeners and then calls createBody. Each
 * click runs an overridable close hook and afterwards tracks the stored event, if one is set.
 * Every setter reaches views through the nullable binding, so calls made before the content view
 * exists do nothing.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.event.BaseLogEvent
import app.ext.unwrapContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.cbg.R
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.LayoutCommonBottomBaseBottomConfirmBinding

/**
 * 底部弹框样式整理
 * 1、标题、标语设计（标题可以没有）
 * 2、主次按钮可以配置点击状态和点击透传
 * 3、还有活动标记。
 * 4、图标占位，仅占位
 */
abstract class BaseCustomBottomConfirmDialog : BaseBottomSheetDialogFragment() {

    /**
     * Called once from createContentView after the listeners are wired, with mainBinding.n as the
     * parent to build into.
     */
    abstract fun createBody(inflater: LayoutInflater, container: ViewGroup)

    /**
     * The click lambdas read these fields only when a click happens, so the set methods work
     * before or after createContentView; a null field means that click is not tracked.
     */
    private var primaryAction: BaseLogEvent? = null
    private var secondaryAction: BaseLogEvent? = null
    private var tertiaryAction: BaseLogEvent? = null

    private var binding: LayoutCommonBottomBaseBottomConfirmBinding? = null

    override fun shouldClearPadding(): Boolean {
        return true
    }

    override fun shouldHideDragFlag(): Boolean {
        return true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        val mainBinding = LayoutCommonBottomBaseBottomConfirmBinding
            .c(inflater, container, false)
        // The binding must be stored before initEvents runs, because initEvents reads it;
        // otherwise no listener would be attached.
        binding = mainBinding

        initEvents()
        createBody(inflater, mainBinding.n)
        return mainBinding.root
    }

    protected fun setExposureAction(action: BaseLogEvent) {
        binding?.f?.setExposureTarget(action)
    }

    protected fun addContentView(view: View) {
        binding?.k?.addView(view)
        binding?.k?.visibility = View.VISIBLE
    }

    protected fun hideSecondaryArea() {
        binding?.l?.visibility = View.GONE
    }

    protected fun hideIcon() {
        binding?.i?.visibility = View.INVISIBLE
    }

    fun clearMessage() {
        // Passing empty text makes setMessage hide b, c and g together.
        setMessage("")
    }

    /**
     * Clicks on b and c call closeDialog, i calls closeOnTertiary, and d and e call
     * closeOnPrimary. Each dismisses by default. An override can keep the dialog open, and the
     * matching event is still tracked after the hook returns.
     */
    open fun closeDialog() {
        dismiss()
    }

    open fun closeOnTertiary() {
        dismiss()
    }

    open fun closeOnPrimary() {
        dismiss()
    }

    /**
     * If the dialog has no view with the Material bottom sheet id, the call does nothing;
     * otherwise the sheet is forced fully expanded.
     */
    protected fun expandBottomSheet(dialog: BottomSheetDialog) {
        val bottomSheet = dialog
            .findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    protected fun initEvents() {
        // b and c share one handler, as do d and e, so either view of a pair closes and tracks the
        // same event.
        binding?.b?.setOnClickListener { v: View? ->
            closeDialog()
            secondaryAction?.let(EventTracker.getInstance()::track)
        }

        binding?.c?.setOnClickListener { v: View? ->
            closeDialog()
            secondaryAction?.let(EventTracker.getInstance()::track)
        }
        binding?.i?.setOnClickListener { v: View? ->
            closeOnTertiary()
            tertiaryAction?.let(EventTracker.getInstance()::track)
        }
        binding?.d?.setOnClickListener { v: View? ->
            closeOnPrimary()
            primaryAction?.let(
                EventTracker.getInstance()::track
            )
        }
        binding?.e?.setOnClickListener { v: View? ->
            closeOnPrimary()
            primaryAction?.let(
                EventTracker.getInstance()::track
            )
        }
    }

    protected fun setTertiaryAction(action: BaseLogEvent) {
        tertiaryAction = action
    }

    protected fun setSecondaryAction(action: BaseLogEvent) {
        secondaryAction = action
    }

    protected fun setPrimaryAction(action: BaseLogEvent) {
        primaryAction = action
    }

    fun setContentTopPadding(padding: Int) {
        // Only the top padding is replaced. For example, a call with 24 keeps o's left, right and
        // bottom padding as they were.
        binding?.o?.run {
            setPadding(paddingLeft, padding, paddingRight, paddingBottom)
        }
    }

    fun setMessage(message: CharSequence) {
        binding?.b?.text = message
        binding?.c?.text = message
        // The three views are shown or hidden as a group, so b, c and g never differ in visibility
        // after this call.
        if (TextUtils.isEmpty(message)) {
            binding?.b?.visibility = View.GONE
            binding?.c?.visibility = View.GONE
            binding?.g?.visibility = View.GONE
        } else {
            binding?.b?.visibility = View.VISIBLE
            binding?.c?.visibility = View.VISIBLE
            binding?.g?.visibility = View.VISIBLE
        }
    }

    fun setSubmitText(text: CharSequence) {
        binding?.d?.text = text
        binding?.e?.text = text
    }

    /**
     * Makes m visible and hides l, with the same effect on l as hideSecondaryArea.
     */
    fun showMainContent() {
        binding?.m?.visibility = View.VISIBLE
        binding?.l?.visibility = View.GONE
    }

    fun showIn(context: Context) {
        // The dialog is shown only when the unwrapped context is a FragmentActivity that is not
        // finishing. Any other context returns silently without showing anything. The fragment is
        // added with no tag.
        val activity = context.unwrapContext()
        if (activity is FragmentActivity) {
            if (activity.isFinishing) {
                return
            }
            show(activity.supportFragmentManager, null)
        }
    }

    fun showBadge() {
        binding?.j?.visibility = View.VISIBLE
    }

    fun setTitle(charSequence: CharSequence) {
        binding?.q?.text = charSequence
    }
}
