/*
 * Builds and shows small anchored hint popups for a target view, plus a one-time toast hint. Each
 * public method first checks the shared thunder field: when it is non-null and ThunderUtil.canDrop
 * accepts the call, the call is handed to ThunderUtil.drop or dropVoid and the normal body is
 * skipped. Otherwise the method calls canTrace and runs its own body. That body inflates a layout,
 * measures it against the screen size, wraps it in a non-focusable PopupWindow and places it with
 * showAsDropDown. The guide, sort and slide hints keep shown-once flags in AppSettings or the
 * login setting cache, so each appears only until its flag is set.
 */
package com.netease.cbg.util

import android.graphics.drawable.ColorDrawable
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.databinding.LayoutTipsCommonBinding
import com.netease.cbg.dialog.TipPopupHelper as PopoverHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import dranera.MainThreadErrorCatcher
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ToastUtils
import app.ext.intDpToPx

object TipsPopupHelper {
    /**
     * True from the moment the guide popup is built until its dismiss handler runs. It keeps
     * showGuideTips from stacking a second guide over one that is still visible.
     */
    private var guideShown = false
    /**
     * Shared by every method and by the click, dismiss and delayed callbacks below. Each reads it
     * again when it runs, so a value set later still applies to popups that are already open.
     */
    @JvmField
    var thunder: Thunder? = null
    fun showTipsBelow(targetView: View, content: String): PopupWindow {
        val thunder = TipsPopupHelper.thunder
        // Every entry point uses this same gate. The argument values and their classes are passed
        // in matching order with a per-method id. When the check passes, the result of drop is
        // cast to the return type and the body below never runs.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(targetView, content), arrayOf(View::class.java, String::class.java), this, thunder, false, 7926)) {
            return (ThunderUtil.drop(arrayOf(targetView, content), arrayOf(View::class.java, String::class.java), this, TipsPopupHelper.thunder, false, 7926) as PopupWindow)
        }
        ThunderUtil.canTrace(7926)
        // Shows the tip with its left edge at the target's left edge and its bottom touching the
        // target's top.
        return showCommonTips(targetView, content, alignCenter = false, yOffset = 0)
    }

    fun showRightTips(targetView: View, content: String, yOffset: Int): PopupWindow {
        val thunder = TipsPopupHelper.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(targetView, content, Integer.valueOf(yOffset)), arrayOf(View::class.java, String::class.java, Integer.TYPE), this, thunder, false, 7928)) {
            return (ThunderUtil.drop(arrayOf(targetView, content, Integer.valueOf(yOffset)), arrayOf(View::class.java, String::class.java, Integer.TYPE), this, TipsPopupHelper.thunder, false, 7928) as PopupWindow)
        }
        ThunderUtil.canTrace(7928)
        val context = targetView.context
        val popWindow = View.inflate(targetView.context, R.layout.layout_tips_right, null)
        popWindow.findViewById<TextView>(R.id.tv_content).text = content
        // Measures before showing, because the placement below needs measuredHeight. Width is
        // capped at three quarters of the screen (for example, 810 px on a 1080 px screen), so
        // long text wraps instead of running across the full width.
        popWindow.measure(
                View.MeasureSpec.makeMeasureSpec((ScreenUtils.getScreenWidth(context) * .75f).toInt(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.AT_MOST))
        val popupWindow = PopupWindow(popWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        // A transparent background with focus and outside touch turned off lets the tip float
        // without taking input. The caller owns the returned window and must dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        try {
            val ivArrow = popWindow.findViewById<View>(R.id.iv_arrow)
            // Pins the arrow 20 dp from the popup's end edge, so it points at the target from the
            // right side of the tip.
            val arrowEndMargin = 20.intDpToPx()
            val layoutParams = ivArrow.layoutParams
            if (layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.marginEnd = arrowEndMargin
                ivArrow.layoutParams = layoutParams
            }
            // showAsDropDown measures from the target's bottom edge, so subtracting both heights
            // lifts the popup above the target. For example, a popup 80 px high over a 40 px
            // target with yOffset 10 gives y = -130, leaving a 10 px gap between the tip and the
            // target's top.
            popupWindow.showAsDropDown(targetView, 0, -popWindow.measuredHeight - targetView.height - yOffset)
        } catch (e: Exception) {
            // A failure in placement or showing is reported and not rethrown. The caller still
            // gets the window back, possibly without it being shown.
            MainThreadErrorCatcher.reportException(e)
        }

        return popupWindow
    }

    fun showCommonTips(targetView: View, content: String, alignCenter: Boolean, yOffset: Int): PopupWindow {
        val thunder = TipsPopupHelper.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(targetView, content, java.lang.Boolean.valueOf(alignCenter), Integer.valueOf(yOffset)), arrayOf(View::class.java, String::class.java, java.lang.Boolean.TYPE, Integer.TYPE), this, thunder, false, 7927)) {
            return (ThunderUtil.drop(arrayOf(targetView, content, java.lang.Boolean.valueOf(alignCenter), Integer.valueOf(yOffset)), arrayOf(View::class.java, String::class.java, java.lang.Boolean.TYPE, Integer.TYPE), this, TipsPopupHelper.thunder, false, 7927) as PopupWindow)
        }
        ThunderUtil.canTrace(7927)
        val context = targetView.context
        val popWindow = View.inflate(targetView.context, R.layout.layout_tips_common, null)
        popWindow.findViewById<TextView>(R.id.tv_content).text = content
        popWindow.measure(
                View.MeasureSpec.makeMeasureSpec((ScreenUtils.getScreenWidth(context) * .75f).toInt(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.AT_MOST))
        val popupWindow = PopupWindow(popWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        try {
            // Centers the popup over the target. With a popup 300 px wide and a target 100 px
            // wide, xOffset = -(300 - 100) / 2 = -100.
            val xOffset = if (alignCenter) {
                -(popWindow.measuredWidth - targetView.width) / 2
            } else 0
            val ivArrow = popWindow.findViewById<View>(R.id.iv_arrow)
            // Puts the arrow's center over the target's center. With xOffset -100, an arrow 20 px
            // wide and a target 100 px wide, the margin is 100 - 10 + 50 = 140. The arrow then
            // spans 140 to 160, centered at 150, which is also the target's center relative to the
            // popup.
            val arrowStartMargin = if (alignCenter) {
                Math.abs(xOffset) - (ivArrow.measuredWidth / 2) + targetView.measuredWidth / 2
            } else 20.intDpToPx()
            val layoutParams = ivArrow.layoutParams
            if (layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.marginStart = arrowStartMargin
                ivArrow.layoutParams = layoutParams
            }
            popupWindow.showAsDropDown(targetView, xOffset, -popWindow.measuredHeight - targetView.height - yOffset)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return popupWindow
    }

    fun showGuideTips(targetView: View, dismissListener: PopupWindow.OnDismissListener) {
        val thunder = TipsPopupHelper.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(targetView, dismissListener), arrayOf(View::class.java, PopupWindow.OnDismissListener::class.java), this, thunder, false, 7931)) {
            ThunderUtil.dropVoid(arrayOf(targetView, dismissListener), arrayOf(View::class.java, PopupWindow.OnDismissListener::class.java), this, TipsPopupHelper.thunder, false, 7931)
            return
        }
        ThunderUtil.canTrace(7931)
        // Runs only when no guide is currently open and the persisted flag has not been set. Once
        // the first guide is dismissed, the guide never shows again.
        if (!guideShown && !AppSettings.getInstance().hasVideoFeedHomeGuide.isTrue()) {
            val guideTips: View = LayoutInflater.from(targetView.context).inflate(R.layout.layout_guide_shopping_cart, null)
            val tvTips = guideTips.findViewById<TextView>(R.id.tv_tips)
            tvTips.text = "视频上线了，看视频选货更直观"

            val ivIcon = guideTips.findViewById<View>(R.id.iv_icon)
            ivIcon.visibility = View.GONE

            // The window is built and shown by the aliased TipPopupHelper with a 3000 ms delay
            // option. The dismiss handler set on the returned window carries out the follow-up
            // work.
            PopoverHelper.buildTipWindow(targetView, guideTips, PopoverHelper.TipOptions().apply {
                alignLeft = false
                arrowBelow = true
                alignCenter = false
                delayMillis = 3000L
            }).setOnDismissListener {
                // On a normal dismiss, the handler sets the persisted flag before calling the
                // caller's listener and clears guideShown. If the gate takes this path instead,
                // none of those three steps run.
                val dismissThunder = TipsPopupHelper.thunder
                if (dismissThunder != null && ThunderUtil.canDrop(arrayOf(dismissListener), arrayOf(PopupWindow.OnDismissListener::class.java), null, dismissThunder, true, 7936)) {
                    ThunderUtil.dropVoid(arrayOf(dismissListener), arrayOf(PopupWindow.OnDismissListener::class.java), null, TipsPopupHelper.thunder, true, 7936)
                } else {
                    ThunderUtil.canTrace(7936)
                    AppSettings.getInstance().hasVideoFeedHomeGuide.enable()
                    dismissListener.onDismiss()
                    guideShown = false
                }
            }
            // Set right after the build call, in the same pass, so a second call made before
            // dismissal finds the flag set and returns.
            guideShown = true
        }
    }

    fun showTipsWithButton(targetView: View, content: String, alignCenter: Boolean, showButton: Boolean) {
        val thunder = TipsPopupHelper.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(targetView, content, java.lang.Boolean.valueOf(alignCenter), java.lang.Boolean.valueOf(showButton)), arrayOf<Class<*>>(View::class.java, String::class.java, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), this, thunder, false, 7933)) {
            ThunderUtil.dropVoid(arrayOf<Any>(targetView, content, java.lang.Boolean.valueOf(alignCenter), java.lang.Boolean.valueOf(showButton)), arrayOf<Class<*>>(View::class.java, String::class.java, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), this, TipsPopupHelper.thunder, false, 7933)
        } else {
            ThunderUtil.canTrace(7933)
            val context = targetView.context
            val popWindow = View.inflate(context, R.layout.layout_tips_common_new, null)
            val tvContent = popWindow.findViewById<TextView>(R.id.tv_content)
            val btnEnsure = popWindow.findViewById<Button>(R.id.btn_ensure)
            val ivArrow = popWindow.findViewById<ImageView>(R.id.iv_arrow)
            tvContent.text = content
            // The button is only ever made visible here. When showButton is false, it keeps
            // whatever visibility the layout file gives it.
            if (showButton) {
                btnEnsure.visibility = View.VISIBLE
            }

            popWindow.measure(
                View.MeasureSpec.makeMeasureSpec((ScreenUtils.getScreenWidth(context) * .75f).toInt(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.AT_MOST))
            val popupWindow = PopupWindow(popWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            popupWindow.isFocusable = false
            popupWindow.isOutsideTouchable = false
            //点击按钮消失
            btnEnsure.setOnClickListener { clickedView ->
                val clickThunder = TipsPopupHelper.thunder
                // The button closes the popup, and it is the only close action this method
                // attaches. The window is not outside-touchable, so it stays open until the button
                // is pressed.
                if (clickThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(popupWindow, clickedView), arrayOf<Class<*>>(PopupWindow::class.java, View::class.java), null, clickThunder, true, 7937)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(popupWindow, clickedView), arrayOf<Class<*>>(PopupWindow::class.java, View::class.java), null, TipsPopupHelper.thunder, true, 7937)
                } else {
                    ThunderUtil.canTrace(7937)
                    popupWindow.dismiss()
                }
            }

            try {
                ivArrow.visibility = View.VISIBLE
                val xOffset = if (alignCenter) {
                    -(popWindow.measuredWidth - targetView.width) / 2
                } else 0

                // With center alignment this uses the same arrow-centering arithmetic as
                // showCommonTips, applied as an end margin. Without it, the arrow sits 50 dp from
                // the end edge.
                val arrowEndMargin = if (alignCenter) {
                    Math.abs(xOffset) - (ivArrow.measuredWidth / 2) + targetView.measuredWidth / 2
                } else 50.intDpToPx()
                val layoutParams = ivArrow.layoutParams
                if (layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.marginEnd = arrowEndMargin
                    ivArrow.layoutParams = layoutParams
                }
                // The popup is shown only while the target is attached to a window. If it is not,
                // the method returns quietly and nothing is shown. The y value places the popup
                // one target height below the target's bottom edge.
                if (targetView.isAttachedToWindow) {
                    popupWindow.showAsDropDown(targetView, xOffset, targetView.height)
                }
            } catch (e: java.lang.Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }
    }
    fun showSortTips(targetView: View) {
        val thunder = TipsPopupHelper.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<View>(targetView), arrayOf<Class<*>>(View::class.java), this, thunder, false, 7930)) {
            ThunderUtil.dropVoid(arrayOf<View>(targetView), arrayOf<Class<*>>(View::class.java), this, TipsPopupHelper.thunder, false, 7930)
        } else {
            ThunderUtil.canTrace(7930)
            // Shown at most once: the flag is checked here and set only after a successful show.
            if (!AppSettings.getInstance().newRecommendSortTipHasShown.isTrue()) {
                val context = targetView.context
                val binding = LayoutTipsCommonBinding.inflate(LayoutInflater.from(targetView.context))
                binding.ivArrow.visibility = View.GONE
                binding.ivArrowTop.visibility = View.VISIBLE
                binding.tvContent.text = "支持更多排序选择了！"
                binding.root.measure(
                    View.MeasureSpec.makeMeasureSpec((ScreenUtils.getScreenWidth(context) * .75f).toInt(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.AT_MOST))
                val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
                popupWindow.setBackgroundDrawable(ColorDrawable(0))
                // Unlike the other tips, this one is touchable and outside-touchable. A tap on the
                // tip dismisses it through the root click listener.
                popupWindow.isTouchable = true
                popupWindow.isFocusable = false
                popupWindow.isOutsideTouchable = true
                binding.root.setOnClickListener { clickedView ->
                    val clickThunder = TipsPopupHelper.thunder
                    if (clickThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(popupWindow, clickedView), arrayOf<Class<*>>(PopupWindow::class.java, View::class.java), null, clickThunder, true, 7934)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(popupWindow, clickedView), arrayOf<Class<*>>(PopupWindow::class.java, View::class.java), null, TipsPopupHelper.thunder, true, 7934)
                    } else {
                        ThunderUtil.canTrace(7934)
                        popupWindow.dismiss()
                    }
                }
                try {
                    popupWindow.showAsDropDown(targetView)
                    // The flag is set only after showAsDropDown returns. If showing throws, the
                    // tip can appear again on a later call.
                    AppSettings.getInstance().newRecommendSortTipHasShown.enable()
                } catch (e: Exception) {
                    MainThreadErrorCatcher.reportException(e)
                }
                // Auto-dismisses after 3 seconds. The delay is posted on the popup's own root
                // view, and the gate is checked again when it fires.
                binding.root.postDelayed({
                    val delayThunder = TipsPopupHelper.thunder
                    if (delayThunder != null && ThunderUtil.canDrop(arrayOf<Any>(popupWindow), arrayOf<Class<*>>(PopupWindow::class.java), null, delayThunder, true, 7935)) {
                        ThunderUtil.dropVoid(arrayOf<Any>(popupWindow), arrayOf<Class<*>>(PopupWindow::class.java), null, TipsPopupHelper.thunder, true, 7935)
                    } else {
                        ThunderUtil.canTrace(7935)
                        popupWindow.dismiss()
                    }
                }, 3000L)
            }
        }
    }

    //首次进入时提示上滑，只提示一次
    fun showSlideGuide(context: Context) {
        val thunder = TipsPopupHelper.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7932)) {
            ThunderUtil.dropVoid(arrayOf<Any>(context), arrayOf<Class<*>>(Context::class.java), this, TipsPopupHelper.thunder, false, 7932)
        } else {
            ThunderUtil.canTrace(7932)
            // The boolean in the setting cache acts as a shown-once marker. The toast appears on
            // the first call and is skipped on every call after the key is stored as true.
            if (!LoginInformation.getInstance().settingCache.getBoolean("KEY_SHOW_FIRST_ENTER_GUIDE")) {
                ToastUtils.showToastText(context, "向上滑试试")
                LoginInformation.getInstance().settingCache.putBoolean("KEY_SHOW_FIRST_ENTER_GUIDE", true)
            }
        }
    }
}
