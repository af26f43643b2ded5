/*
 * Shows a non-cancellable dialog that asks the buyer to turn on Alipay payment, with the confirm
 * button locked during a five-second countdown. Confirming first asks
 * WalletPayApi.checkEPayIsActive whether the wallet identity is set up. If it is, CbgAlipayUtil
 * fetches the Alipay user info and confirmListener gets the user or null. If not, a three-button
 * dialog leads to card binding, and a successful binding event resumes the same authorization
 * path. The countdown ticks on the main handler until the dialog is dismissed.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.garralin.CartActivityBindView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.WalletPayApi
import com.netease.cbg.models.AlipayUserInfo
import com.netease.cbg.pay.CbgAlipayUtil
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.epay.sdk.base.event.EpayEvent
import com.netease.xyqcbg.net.BaseHttpCallback
import app.darkmode.DarkModeManager
import app.ext.findActivity
import org.json.JSONObject
import tracking.ClickEvent

class AlipayPayDialog(
    context: Context,
    private val productFactory: ProductFactory,
    private val confirmListener: (AlipayUserInfo?) -> Unit,
    private val cancelListener: () -> Unit
) : CustomDialog(context, CustomDialog.Builder(context)) {

    /**
     * Seconds left before confirm unlocks; starting at 5, the button shows 5, 4, 3, 2, 1 and
     * unlocks on the sixth call, when this reaches 0.
     */
    private var countdownSeconds = 5
    /**
     * Built once on the first tick and reposted for every later tick, so the dismiss listener can
     * remove it by reference.
     */
    private var countdownTask: Runnable? = null

    init {
        builder.apply {
            // With auto dismiss off, each handler decides when to close; the confirm handler
            // leaves the dialog open while the wallet check runs.
            setAutoDismiss(false)
            setCustomView(LayoutInflater.from(context).inflate(R.layout.layout_title_content, null))
            this@AlipayPayDialog.dialogView = getCustomView()
            (getCustomView().findViewById<View>(R.id.tv_custom_title) as TextView).text =
                "开通买家支付宝付款"
            (getCustomView().findViewById<View>(R.id.tv_custom_message) as TextView).text =
                productFactory.productConfig.alipayAuthTip.getStringValue()
            setNegativeText("") { dialog, _ ->
                cancelListener()
                dialog.dismiss()
                EventTracker.getInstance().trackEvent(cancelButton, ClickEvent.ALIPAY_CANCEL)
            }
            setTitleColorRes(R.color.color_blue_alipay)
            setPositiveText("前往支付宝开启") { _, _ ->
                EventTracker.getInstance().trackEvent(confirmButton, ClickEvent.ALIPAY_OPEN)
                WalletPayApi.checkEPayIsActive(
                    productFactory,
                    object : BaseHttpCallback(context, true) {
                        override fun onSuccess(result: JSONObject) {
                            // When "is_identity" is missing, optBoolean returns false, which leads
                            // to the card-binding branch.
                            if (result.optBoolean("is_identity")) {
                                openAlipayAuthorization()
                            } else {
                                DialogHelper.showThreeButtonDialog(this.context, "", "", "") { _, _ ->
                                    if (productFactory.isXyq) {
                                        object : CartActivityBindView(
                                            context.findActivity(),
                                            productFactory
                                        ) {
                                            override fun result(epayEvent: EpayEvent) {
                                                handleEpayResult(epayEvent)
                                            }
                                        }.refresh()
                                    } else {
                                        EpayPayHelper.addCard2(
                                            context.findActivity(),
                                            { epayEvent: EpayEvent ->
                                                handleEpayResult(
                                                    epayEvent
                                                )
                                            },
                                            productFactory,
                                            null
                                        )
                                    }
                                }
                                // This dialog closes right after the three-button dialog is shown;
                                // the binding result still arrives later through handleEpayResult.
                                this@AlipayPayDialog.dismiss()
                            }
                        }
                    })
            }
        }
        setCanceledOnTouchOutside(false)
    }

    private fun openAlipayAuthorization() {
        // With no Activity to host authorization, the caller gets null at once.
        val activity = context.findActivity() ?: run {
            confirmListener(null)
            return
        }
        CbgAlipayUtil.getAlipayUserInfo(
            activity,
            productFactory,
            object : CbgAlipayUtil.AuthCallback {
                override fun onUserInfo(user: AlipayUserInfo) {
                    confirmListener(user)
                }

                override fun onError() {
                    confirmListener(null)
                }
            })
        // Dismissed right after the request starts; the result reaches confirmListener later
        // through AuthCallback.
        dismiss()
    }

    private fun handleEpayResult(epayEvent: EpayEvent) {
        // Only a successful event whose biztype is 803 continues; any other event is dropped
        // without calling either listener.
        if (epayEvent.isSucc && epayEvent.biztype == 803) {
            openAlipayAuthorization()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so that confirmButton exists before the first tick.
        updateCountdown()
        // Replaces any earlier dismiss listener, so a pending tick stops when the dialog closes.
        setOnDismissListener {
            countdownTask?.let { ThreadUtils.getMainHandler().removeCallbacks(it) }
        }
    }

    // Keeps the confirm button disabled and ticks the remaining seconds once per second.
    private fun updateCountdown() {
        if (countdownSeconds > 0) {
            if (null == countdownTask) {
                countdownTask = object : Runnable {
                    override fun run() {
                        if (confirmButton != null) {
                            countdownSeconds--
                            updateCountdown()
                        }
                    }
                }
            }
            confirmButton.text = String.format("前往支付宝开启（%s）", countdownSeconds)
            // Blocks taps until the countdown reaches zero, with gray text as the visual cue.
            confirmButton.isClickable = false
            confirmButton.setTextColor(
                DarkModeManager.getAdaptiveColor(R.color.color_gray_1)
            )
            // Each tick decrements the count and calls this method again, which posts the next
            // tick one second later.
            ThreadUtils.getMainHandler().postDelayed(countdownTask!!, 1000)
        } else {
            confirmButton.text = "前往支付宝开启"
            confirmButton.isClickable = true
            confirmButton.setTextColor(
                DarkModeManager.getAdaptiveColor(R.color.color_blue_alipay)
            )
        }
    }
}
