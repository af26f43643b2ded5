/*
 * Bottom confirmation dialog for password-free payment. createBody inflates the content into the
 * container and fills the price and promotion lines from PayTypeHelper. It then picks text-config
 * keys and the submit label based on isPasswdFreeActive. The caller gets the outcome through the
 * callback: true when the primary button closes the dialog, false on a normal close.
 */
package com.netease.cbg.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.databinding.ActivityAddOrderPasswordFreePayConfirmBinding
import app.ext.intDpToPx
import app.payment.ui.PayTypeHelper
import util.textview.setTextOrHide

open class PasswdFreePayConfirmDialog(
    private val payTypeHelper: PayTypeHelper,
    private var productFactory: ProductFactoryKt,
    private var callback: ResultCallback2<Boolean>
) : BaseCustomBottomConfirmDialog() {
    override fun createBody(inflater: LayoutInflater, container: ViewGroup) {
        val binding =
            ActivityAddOrderPasswordFreePayConfirmBinding.inflate(inflater, container, true)
        binding.priceView.setPriceFen(payTypeHelper.lastOpenTime)
        binding.priceView.setLabelPadding(intDpToPx(8))
        binding.tvTips1.setTextOrHide(payTypeHelper.buildPromotionInfo(PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY))
        // When isPasswdFreeActive is true the base re_confirm keys are used, and otherwise the
        // _opened variants.
        if (payTypeHelper.isPasswdFreeActive) {
            binding.tvContent.text = productFactory.getConfig().textConfig.getString("passwd_free_pay_re_confirm_content")
            binding.tvAttention.text =
                productFactory.getConfig().textConfig.getString("passwd_free_pay_re_confirm_content_attention")
        } else {
            binding.tvContent.text =
                productFactory.getConfig().textConfig.getString("passwd_free_pay_re_confirm_content_opened")
            binding.tvAttention.text =
                productFactory.getConfig().textConfig.getString("passwd_free_pay_re_confirm_content_attention_opened")
        }
        setTitle("")
        showBadge()
        // This overrides the attention text set above by hiding it when order cancellation is
        // supported.
        if (payTypeHelper.isCancelOrderSupported()) {
            binding.tvAttention.isVisible = false
        }
        if (payTypeHelper.isPasswdFreeActive) {
            setSubmitText("我已知悉，开通并免密支付")
        } else {
            setSubmitText("我已知悉，立即免密支付")
        }
        showMainContent()
        setMessage("切换其他")
    }

    /**
     * The base close runs first, then the callback gets false.
     */
    override fun closeDialog() {
        super.closeDialog()
        callback.onResult(false)
    }

    /**
     * The base primary close runs first, then the callback gets true.
     */
    override fun closeOnPrimary() {
        super.closeOnPrimary()
        callback.onResult(true)
    }
}
