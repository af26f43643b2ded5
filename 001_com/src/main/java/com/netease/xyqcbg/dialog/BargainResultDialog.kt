/*
 * Shows a full-width popup with a bargain result title, a description and a WeChat guide, its
 * bottom edge at the top of an anchor view. A mask on the activity's decor view is added on show
 * and removed on dismiss, and the stored anchor lets the popup be re-placed when the guide
 * changes.
 */
package com.netease.xyqcbg.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cbg.R
import com.netease.cbg.databinding.PopBargainResultBinding
import com.netease.cbg.viewholder.WeChatGuideHolder
import com.netease.cbgbase.widget.SafePopupWindow

class BargainResultDialog(
    private val activity: Activity,
    private val state: String,
    private val desc: CharSequence,
) : SafePopupWindow() {

    private val binding = PopBargainResultBinding.inflate(LayoutInflater.from(activity))
    private val weChatGuideHolder = WeChatGuideHolder(activity)
    private var anchorView: View? = null
    private val maskView = View(activity)

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        contentView = binding.root
        initView()

        // Removes the mask on any dismissal path, whether the close button or an outside touch.
        setOnDismissListener { setMaskVisible(activity, false) }

        maskView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        maskView.background = ColorDrawable(Color.parseColor("#88000000"))
    }

    private fun initView() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.tvDesc.movementMethod = LinkMovementMethod.getInstance()
        binding.tvDesc.text = desc
        // Only the exact string "success" gives the success title; any other state shows the
        // failure title.
        binding.tvTitle.text = if(state == "success") "还价成功" else "还价失败"

        weChatGuideHolder.setOnChangeListener {
            updateLocation()
        }
        binding.layoutGuideContainer.addView(weChatGuideHolder.mView)
    }

    private fun setMaskVisible(activity: Activity, visible: Boolean) {
        val rootView = activity.window.decorView as FrameLayout
        // Checking parent keeps add and remove idempotent; adding a view that already has a parent
        // would throw.
        if (!visible) {
            if (maskView.parent != null) rootView.removeView(maskView)
        } else {
            if (maskView.parent == null) rootView.addView(maskView)
        }
    }

    fun setGuideVisible(visible: Boolean) {
        weChatGuideHolder.setGuideVisible(visible)
    }

    /**
     * Shows the popup above the given view, or above the last anchor when [view] is null.
     */
    fun show(view: View?) {
        if(activity.isFinishing || activity.isDestroyed) return
        // With no view and no stored anchor, nothing is shown.
        val anchor = view ?: anchorView ?: return
        anchorView = anchor
        val location = intArrayOf(0, 0)
        anchor.getLocationOnScreen(location)
        // Measuring with 0 specs gives the unconstrained height, and the popup's top goes at
        // anchor top minus it, e.g. anchor at y 1200 with height 400 gives y 800.
        contentView.measure(0, 0)
        val contentHeight = contentView.measuredHeight
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - contentHeight)
        setMaskVisible(activity, true)
        // After layout, repeats the placement using the container's real height, which can differ
        // from the unconstrained measure.
        anchor.post {
            binding.apply {
                val shell = contentView.findViewById<View>(R.id.pop_equip_collect_success_container)
                val height = shell.height
                update(0, location[1] - height, contentView.width, height)
            }
        }
    }

    private fun updateLocation() {
        val location = intArrayOf(0, 0)
        // If anchorView is null the location stays 0,0, but the posted update never runs.
        anchorView?.getLocationOnScreen(location)
        contentView.measure(0, 0)
        val height = contentView.measuredHeight
        anchorView?.post {
            update(0, location[1] - height, contentView.width, height)
        }
    }
}
