/*
 * Shows a bottom confirm dialog asking the user to authorize automatic payment for a bargain
 * prepay order, shaped by two flags read once from payResultData. createBody sets the title,
 * banner, button text, exposure and click actions, and builds an agreement line whose prefix
 * depends on can_open_prepay_bargain_auto_pay and need_upgrade_passwd_free_quota. On
 * closeOnPrimary, when the open flag is set, it runs the password-free check first and calls
 * requestAutoPay 500 ms after a true result. Without the flag, it calls requestAutoPay at once.
 * requestAutoPay posts to open_prepay_bargain_auto_pay, and on success PaymentSuccessCallback
 * shows InvitationSecretFreeFinalPaymentFinishDialog with the same payResultData.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.common.LinkRouter
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.databinding.DialogPasswordFreePayFinalPayInvitationBinding
import com.netease.cbg.databinding.DialogPasswordFreePayFinalPayInvitationBottomExtraBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.TextSpanHelper.colorBlueText
import com.netease.cbg.util.SpannableTextHelper.linkText
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem
import condition.ConditionalPicker
import executor.TaskExecutor
import org.json.JSONObject
import app.tracking.ClickEvent

class InvitationSecretFreeFinalPaymentDialog(
    private val productFactoryKt: ProductFactoryKt,
    private val payResultData: JSONObject,
    private val payItem: PayItem
) : BaseCustomBottomConfirmDialog() {

    /**
     * optBoolean yields false when the key is missing. Missing flags therefore select the plain
     * authorize branch with no quota-upgrade wording.
     */
    private val canOpenPrepayBargainAutoPay = payResultData.optBoolean("can_open_prepay_bargain_auto_pay")
    private val needUpgradeQuota = payResultData.optBoolean("need_upgrade_passwd_free_quota");

    override fun createBody(inflater: LayoutInflater, container: ViewGroup) {
        val thunder = patchThunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container), paramTypes, this, thunder, false, 1330)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(inflater, container), paramTypes, this, patchThunder, false, 1330)
                return
            }
        }
        ThunderUtil.canTrace(1330)
        val binding = DialogPasswordFreePayFinalPayInvitationBinding.inflate(inflater, container, true)
        setTitle("24小时尾款自动付")
        showBadge()
        clearMessage()
        showMainContent()
        // The limit is read on every call but only appears in the prefix when
        // canOpenPrepayBargainAutoPay is false and needUpgradeQuota is true. For example, a limit
        // of 5000 is embedded as 5000 before the fixed wording.
        val upgradeQuota = productFactoryKt.productConfig.appExt.quotaInfo().upgradeLimit()
        // Each branch sets its own submit text, exposure event and tertiary and primary click
        // events, then yields the text that precedes the agreement link. With the open flag true,
        // the quota text is never shown, even when needUpgradeQuota is true.
        val password = if (canOpenPrepayBargainAutoPay) {
            setSubmitText("开通免密并授权自动付")
            setExposureAction(ExposureHelper.createTipsExposure("open_bargainwindow_exposure", "预付还价页开通免密并授权自动付弹窗曝光"))
            setTertiaryAction(ClickEvent.BARGAIN_OPEN_TERTIARY)
            setPrimaryAction(ClickEvent.BARGAIN_OPEN_PRIMARY)
            "已阅读同意"
        } else {
            setSubmitText("授权自动付")
            setExposureAction(ExposureHelper.createTipsExposure("bargainwindow_exposure", "预付还价页授权自动付弹窗曝光"))
            setTertiaryAction(ClickEvent.AUTH_TERTIARY)
            setPrimaryAction(ClickEvent.AUTH_PRIMARY)
            ConditionalPicker.pick(needUpgradeQuota, "提额至${upgradeQuota}元内免密支付，且已阅读同意", "已阅读同意")
        }
        ImageLoader.getInstance().displayWebp(binding.banner, productFactoryKt.productConfig.appExt.bannerInfo().imageUrl())

        // Inflated without a parent and attached only through addContentView.
        val bottomExtraBinding = DialogPasswordFreePayFinalPayInvitationBottomExtraBinding.inflate(inflater)
        addContentView(bottomExtraBinding.root)
        // LinkMovementMethod is needed for the clickable span in agreementText to respond to taps.
        bottomExtraBinding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        val spannableString = SpannableStringBuilder()
        spannableString.append(password)
        // linkText is given onPayAgreementClicked as its handler, and the span is appended right
        // after the prefix text.
        spannableString.append(
            "《网易支付付款服务协议》".linkText({ onPayAgreementClicked(it) }).colorBlueText()
        )
        bottomExtraBinding.agreementText.text = spannableString
    }

    override fun closeOnPrimary() {
        val thunder = patchThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 1331)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, patchThunder, false, 1331)
            return
        }
        ThunderUtil.canTrace(1331)
        // requireContext is read before dismiss, while the fragment is still attached. Both flows
        // then continue asynchronously after the dialog is gone.
        if (canOpenPrepayBargainAutoPay) {
            payWithBargainAuth(requireContext())
        } else {
            requestAutoPay(requireContext())
        }
        dismiss()
    }

    private fun onPayAgreementClicked(view: View) {
        val thunder = patchThunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(InvitationSecretFreeFinalPaymentDialog::class.java, View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(this, view), paramTypes, null, thunder, true, 1334)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, view), paramTypes, null, patchThunder, true, 1334)
                return
            }
        }
        ThunderUtil.canTrace(1334)
        // The agreement URL comes from the product config, not from payResultData.
        LinkRouter.openLink(requireContext(), productFactoryKt, productFactoryKt.productConfig.appExt.agreementInfo().agreementUrl())
    }

    private fun payWithBargainAuth(context: Context) {
        val thunder = patchThunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context), paramTypes, this, thunder, false, 1332)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context), paramTypes, this, patchThunder, false, 1332)
                return
            }
        }
        ThunderUtil.canTrace(1332)
        // This request flags that opening and authorizing happen in one step, and it sends
        // payItem.epayOrderId. requestAutoPay sends payItem.orderKey instead.
        val param = hashMapOf(
            "is_bargain_prepay_open_and_auth" to "1",
            // 订单编号
            "orderid_to_epay" to (payItem.epayOrderId ?: "")
        )
        EpayPayHelper.checkPasswdFreePay(productFactoryKt, context, param, object : ResultCallback2<Boolean> {
            override fun onResult(result: Boolean) {
                // The result callback has its own slot, bargainAuthThunder, separate from
                // patchThunder.
                val resultThunder = bargainAuthThunder
                if (resultThunder != null) {
                    val resultParamTypes = arrayOf<Class<*>>(Boolean::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(result), resultParamTypes, this, resultThunder, false, 1724)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(result), resultParamTypes, this, bargainAuthThunder, false, 1724)
                        return
                    }
                }
                ThunderUtil.canTrace(1724)
                // With a false result the flow stops and no auto-pay request is sent.
                if (!result) {
                    return
                }
                // The dialog is captured explicitly because inside this anonymous object, this
                // refers to the callback.
                val dialog = this@InvitationSecretFreeFinalPaymentDialog
                // The dialog may already be dismissed when this runs. requestAutoPay must
                // therefore rely only on its fields and the Context passed in, never on
                // requireContext.
                TaskExecutor.postDelayed({
                    val delayedThunder = bargainAuthThunder
                    if (delayedThunder != null) {
                        val delayedParamTypes = arrayOf<Class<*>>(InvitationSecretFreeFinalPaymentDialog::class.java, Context::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(dialog, context), delayedParamTypes, null, delayedThunder, true, 1725)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(dialog, context), delayedParamTypes, null, bargainAuthThunder, true, 1725)
                            return@postDelayed
                        }
                    }
                    ThunderUtil.canTrace(1725)
                    dialog.requestAutoPay(context)
                }, 500L)
            }
        })
    }

    private fun requestAutoPay(context: Context) {
        val thunder = patchThunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context), paramTypes, this, thunder, false, 1333)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context), paramTypes, this, patchThunder, false, 1333)
                return
            }
        }
        ThunderUtil.canTrace(1333)
        // Whether to upgrade the quota follows the needUpgradeQuota flag in both branches,
        // including when the open flag is set.
        val params = hashMapOf(
            // 订单编号
            "orderid_to_epay" to payItem.orderKey,
            // 是否提额
            "is_upgrade_quota" to ConditionalPicker.pick(needUpgradeQuota, "1", "0")
        )

        // Only success is handled by PaymentSuccessCallback. Anything else is left to
        // BaseHttpCallback's own handling, since onSuccess is its only override.
        productFactoryKt.networkClient.post(
            "cgi/api/bargain_prepay/open_prepay_bargain_auto_pay",
            params,
            PaymentSuccessCallback(context, this)
        )
    }

    override fun shouldExpandSheet(): Boolean {
        return true
    }

    /**
     * A nested class that keeps the dialog only to read its payResultData when the request
     * succeeds. It has its own patchThunder slot.
     */
    class PaymentSuccessCallback(private val context: Context, private val dialog: InvitationSecretFreeFinalPaymentDialog) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            val thunder = patchThunder
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), paramTypes, this, thunder, false, 1600)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), paramTypes, this, patchThunder, false, 1600)
                    return
                }
            }
            ThunderUtil.canTrace(1600)
            // The stored Context hosts the finish dialog, because the dialog that started the
            // request has been dismissed by this point.
            InvitationSecretFreeFinalPaymentFinishDialog(dialog.payResultData).showIn(context)
        }

        companion object {
            @JvmField
            var patchThunder: Thunder? = null
        }
    }

    companion object {
        /**
         * This slot is shared by the outer dialog's methods. The nested callback and the
         * password-free result callback each check their own slot.
         */
        @JvmField
        var patchThunder: Thunder? = null

        // Patch slot of the password-free result callback
        @JvmField
        var bargainAuthThunder: Thunder? = null
    }
}
