/*
 * Shows a bubble popup, anchored under an AI assistant entrance view, that displays a title,
 * optional text, image, tips and a confirm button from a PopModel. The caller builds it, can fill
 * extraParams, then calls showAtAnchor, which logs the open, starts a 10-second auto-close timer
 * and places the bubble so it stays on screen. Confirm can first report the action to the server,
 * then tracks the click and forwards it to the entrance mask view. Every close path goes through
 * dismiss, which logs the close type and cancels the pending timer.
 */
package com.netease.cbg.module.aimessage

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.ext.intDpToPx
import app.ext.isVisible
import tracking.ClickEvent
import app.tracking.PopupLog
import params.paramMap
import com.cpiz.android.bubbleview.BubbleStyle
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.LayoutAiEntrancePopViewBinding
import com.netease.cbg.network.ApiResult
import com.netease.cbg.network.suspendPost
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.json.CbgKeep
import json.JsonKey
import com.netease.cbgbase.widget.SafePopupWindow

class AiAssistantAnalyzePopWindow(
    private val context: Context,
    private val aiEntranceMaskView: View,
    private val popModel: PopModel,
    productFactory: ProductContext,
) : SafePopupWindow(context) {

    private val binding = LayoutAiEntrancePopViewBinding.inflate(LayoutInflater.from(context))

    /**
     * Set to true only by autoDismiss, so the close event reports "1" for a timed-out popup and
     * "0" for any other dismissal.
     */
    private var actionClicked = false

    private val popWidth = 185.intDpToPx()
    /**
     * Must be non-empty for onConfirmClick to send the click to the server; otherwise the confirm
     * goes straight to the local handling.
     */
    var extraParams = hashMapOf<String, String>()
    /**
     * Posted by showAtAnchor and removed in dismiss, so a popup closed by hand never gets a second
     * dismiss from the timer.
     */
    private val dismissTask = Runnable { autoDismiss() }
    init {
        contentView = binding.root
        binding.run {
            tvTitle.text = popModel.title
            if (popModel.content.isNullOrEmpty()) {
                tvAiPushContent.visibility = View.GONE
            } else {
                tvAiPushContent.text = popModel.content
                tvAiPushContent.visibility = View.VISIBLE
            }
            if (popModel.button.isNullOrEmpty()) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout height
                // matches the fixed window heights below.
                btnConfirm.visibility = View.INVISIBLE
            } else {
                btnConfirm.visibility = View.VISIBLE
            }
            tvButton.text = popModel.button ?: ""
            if (popModel.tips.isNullOrEmpty()) {
                tvTips.visibility = View.GONE
            } else {
                tvTips.text = popModel.tips
                tvTips.visibility = View.VISIBLE
            }
            if (popModel.image.isNullOrEmpty()) {
                ivImage.visibility = View.GONE
            } else {
                ImageLoader.getInstance().displayWebp(ivImage,popModel.image)
                ivImage.visibility = View.VISIBLE
            }
            btnConfirm.setOnClickListener {
                onConfirmClick(productFactory,it)
            }
            btnClose.setOnClickListener {
                onCloseClick(it)
            }
            width = popWidth
            // The window height is fixed rather than measured: 120dp when the content line is
            // shown, 98dp otherwise.
            height = if (tvAiPushContent.isVisible()) 120.intDpToPx() else 98.intDpToPx()
            isOutsideTouchable = false
            isFocusable = false
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun onConfirmClick(productFactory: ProductContext,view: View) {
        view.context.lifeCycleScope {
            // The condition short-circuits, so the server is called only when both action and
            // extraParams are non-empty. The local handling still runs after a successful server
            // call, and also after a failure without a message. It is skipped only when
            // notifyClickToServer returns true, because that path has already shown a dialog and
            // dismissed the popup.
            if (popModel.action.isNullOrEmpty() || extraParams.isEmpty() || !notifyClickToServer(view)) {
                EventTracker.getInstance()
                    .trackViewEvent(
                        view, ClickEvent.VE.deepClone().apply {
                            putString(
                                "red_button",
                                (productFactory.aiAssistant.redCount > 0).toString()
                            )
                            putString("popup_id", popModel.popupId ?: "")
                        }
                    )
                // A null flag is treated like false, so a discount is consumed only when the model
                // explicitly marks a discount bubble.
                if (popModel.isDiscountBubble == true) {
                    productFactory.aiAssistant.consumeDiscount()
                }
                // Forwards the confirm to the entrance mask view's own click handling before
                // closing.
                aiEntranceMaskView.performClick()
                dismiss()
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    // Runs when the popup closes itself after the display delay
    private fun autoDismiss() {
        actionClicked = true
        dismiss()
    }

    override fun dismiss() {
        EventTracker.getInstance().trackPopupClose(
            binding.root,
            paramMap {
                put("close_type", if (actionClicked) "1" else "0")
                put("popup_id", popModel.popupId ?: "")
                put("popup_title", popModel.title ?: "")
                put("popup_content", popModel.content ?: "")
            }
        )
        ThreadUtils.getMainHandler().removeCallbacks(dismissTask)
        super.dismiss()
    }

    fun showAtAnchor(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // If a centered bubble would pass the right screen edge, it is shifted left to end 10dp
        // before the edge. Example: screen 1080px, popWidth 555px, anchor at x=900 with width 60.
        // Since 900+307=1207>1080, offsetX=1080-900-555-30=-405. Otherwise it is centered:
        // (60-555)/2=-247.
        val offsetX = if (location[0] + (view.width + popWidth) / 2 > ScreenUtils.getScreenWidth(view.context)) {
            ScreenUtils.getScreenWidth(view.context) - location[0] - popWidth - 10.intDpToPx()
        } else {
            (view.width - popWidth) / 2
        }
        binding.root.setArrowPosPolicy(BubbleStyle.ArrowPosPolicy.SelfBegin)
        // Measures the arrow from the bubble's start so it points at the anchor's center. In the
        // centered example, 247+30=277px, about half of popWidth.
        binding.root.setArrowPosDelta(-offsetX.toFloat() + view.width / 2)
        val popupLog = PopupLog()
        popupLog.putString("business_id", "analysis_reminder_popup")
        popupLog.putString("popup_id", popModel.popupId ?: "")
        popupLog.putString("popup_title", popModel.title)
        popupLog.putString("popup_content", popModel.content)
        EventTracker.getInstance().trackPopupOpen(binding.root, popupLog)
        // Only the popup with id "bargain" gets this extra exposure event.
        if (TextUtils.equals(popModel.popupId, "bargain")) {
            EventTracker.getInstance().track(
                ExposureHelper.instance.createCommonExposure(
                    null,
                    true, HashMap<String, String>().apply {
                        put("tips_code", "ai_helper_5")
                    } as Map<String, String>
                )
            )
        }
        ThreadUtils.getMainHandler().postDelayed(dismissTask,10000)
        super.showAsDropDown(view, offsetX, 0)
    }

    /**
     * Returns true only when the server answers with an error carrying "msg". In that case the
     * popup is already dismissed and the caller must not repeat its local click handling.
     */
    private suspend fun notifyClickToServer(view: View): Boolean {
        val params = hashMapOf<String, String>()
        params[""] = extraParams[""].toString()
        params["server_id"] = extraParams["server_id"].toString()
        params["click_action"] = popModel.action ?: ""
        params["source"] = "assistant"
        val result =
            ProductContext
                .getDefaultFactory()
                .http
                .suspendPost(
                    view.context,
                    "/cgi/api/ai_trade/assistant_action",
                    params
                )
        when (result) {
            is ApiResult.Success -> {
                val successMsg = result.result.optString("msg")
                // A success response without "msg" shows no toast and still returns false.
                if (successMsg.isNotEmpty()) {
                    ToastUtils.showToastText(view.context, successMsg)
                }
            }

            is ApiResult.Failure -> {
                val errorJson = result.error?.json
                if (errorJson != null && errorJson.has("msg")) {
                    DialogHelper.showMessageWithTitle(
                        context,
                        errorJson.optString("msg"),
                        ""
                    )
                    // Dismissing here, then returning true, keeps onConfirmClick from also
                    // tracking the click and forwarding it to the mask view.
                    dismiss()
                    return true
                }
            }
        }
        return false
    }

    @CbgKeep
    class PopModel {
        var title: String = ""
        var content: String? = ""
        var button: String? = ""
        var image: String? = ""
        var tips: String? = ""

        @JsonKey("popup_id")
        var popupId: String? = ""
        var action: String? = ""
        @JsonKey("discount_bubble")
        var isDiscountBubble: Boolean? = false
    }
}
