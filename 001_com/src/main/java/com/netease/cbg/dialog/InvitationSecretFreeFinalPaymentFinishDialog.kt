/*
 * Shows a follow-up bottom confirm dialog with an empty title, no top content padding, no default
 * message and a single submit text. Its message asks the user to keep enough payment balance or
 * bound bank card funds, or the charge may fail. When can_open_prepay_bargain_auto_pay is true in
 * the given payResultData, a sentence is added saying password-free payment is now open and where
 * to manage it.
 */
package com.netease.cbg.dialog

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cbg.databinding.DialogPasswordFreePayFinalPayInvitationFinishBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.TextSpanHelper.colorPrimaryText
import org.json.JSONObject

class InvitationSecretFreeFinalPaymentFinishDialog(
    payResultData: JSONObject
) : BaseCustomBottomConfirmDialog() {

    /**
     * Read once at construction. A missing key yields false, which leaves the extra sentence out.
     */
    private val canOpenPrepayBargainAutoPay = payResultData.optBoolean("can_open_prepay_bargain_auto_pay")

    override fun createBody(inflater: LayoutInflater, container: ViewGroup) {
        val thunder = patchThunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container), paramTypes, this, thunder, false, 1629)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(inflater, container), paramTypes, this, patchThunder, false, 1629)
                return
            }
        }
        ThunderUtil.canTrace(1629)
        val binding = DialogPasswordFreePayFinalPayInvitationFinishBinding.inflate(inflater, container, true)
        setTitle("")
        setContentTopPadding(0)
        clearMessage()
        showMainContent()
        setSubmitText("完成")
        // Only the two funding sources are styled with colorPrimaryText. The optional sentence
        // starts with its own full stop so it ends the warning sentence.
        binding.messageText.text = SpannableStringBuilder().apply {
            append("请保障")
            append("网易支付余额".colorPrimaryText())
            append("或")
            append("绑定银行卡钱款".colorPrimaryText())
            append("充足，否则扣款可能失败")
            if (canOpenPrepayBargainAutoPay) {
                append("。免密支付已开通成功，可在“我的藏宝阁-支付设置”中管理。")
            }
        }
    }

    companion object {
        @JvmField
        var patchThunder: Thunder? = null
    }
}
