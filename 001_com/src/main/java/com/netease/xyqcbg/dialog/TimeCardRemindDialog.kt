/*
 * Shows a reminder dialog for a low point-card balance. Its content comes from a ReminderInfo and
 * from the extraConfig of a remote popup configuration (Advertise). showIfEligible loads that
 * configuration from the product's config loader, and it builds and shows the dialog only when the
 * config is present and valid. onCreate fills the views and attaches listeners to the close,
 * recharge and one-tap recharge buttons; each listener records a click event before it dismisses.
 * The two recharge buttons also call ReminderHelper.gotoRecharge. Finally onCreate stores the
 * display time in AppSettings.
 */
package com.netease.xyqcbg.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogTimeCardRemindBinding
import com.netease.xyqcbg.dialog.ReminderHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.SpannableTextHelper.bold
import com.netease.cbg.util.SpannableTextHelper.colorText
import com.netease.cbg.util.SpannableTextHelper.scaleText
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader

class TimeCardRemindDialog(
    context: Context,
    private val productFactory: ProductFactory,
    private val reminderInfo: ReminderHelper.ReminderInfo,
    private val popConfig: Advertise,
) : PureViewDialog(context) {

    /**
     * The binding is inflated with no parent when the dialog is constructed, so its views exist
     * before onCreate attaches the root as content.
     */
    private val binding = DialogTimeCardRemindBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        binding.layoutContent.cornerRadius = 18.intDpToPx().toFloat()
        binding.tvTitle.text = reminderInfo.title
        binding.tvUserName.text = LoginInformation.getCurrentDisplayName()
        binding.tvRemainingPoints.text = "剩余点数：${reminderInfo.remainingPoints}点"

        // An empty image address leaves ivTitleTip without a loaded image.
        popConfig.extraConfig.getString(FIELD_TITLE_TIP_IMG)!!.let {
            if (it.isNotEmpty()) {
                ImageLoader.getInstance().displayWebp(binding.ivTitleTip, it)
            }
        }

        val tip: CharSequence? = popConfig.extraConfig.getString(FIELD_ADVERTISING_TIPS)
        // 推荐充值点数
        val point = popConfig.extraConfig.getIntOrDefault(FIELD_RECOMMEND_RECHARGE_AMOUNT, 0)
        // The when below has no else branch, so any other type would leave tvRecommendPoints
        // untouched; showIfEligible lets through only the three known codes.
        val rechargeType = popConfig.extraConfig.getStringOrDefault(FIELD_RECHARGE_TYPE, RechargeType.ZHUANYONG)
        val pointText = "${point}点".highlightPoints()
        when (rechargeType) {
            RechargeType.GENERAL ->
                binding.tvRecommendPoints.text = SpannableStringBuilder("建议充值点数(通用点)：").append(pointText)
            RechargeType.ZHUANYONG ->
                binding.tvRecommendPoints.text = SpannableStringBuilder("建议充值点数(专用点)：").append(pointText)
            RechargeType.JISHOU ->
                binding.tvRecommendPoints.text = SpannableStringBuilder("建议充值点数(寄售点)：").append(pointText)
        }
        binding.tvRechargeGame.text = SpannableStringBuilder("充值游戏：").append(productFactory.getGameName().highlightPoints())
        // The yuan amount uses integer division of the points by 10. For example, 300 points reads
        // "一键充值30元" and 305 points also gives 30, with the number scaled to 1.3.
        binding.btnQuickRecharge.text =
            SpannableStringBuilder("一键充值").append((point / 10).toString().scaleText(1.3f)).append("元")
        // The advertising line is hidden when the configured tip is null or empty.
        if (tip.isNullOrEmpty()) {
            binding.tvAdvertisingTips.visibility = View.GONE
        } else {
            binding.tvAdvertisingTips.visibility = View.VISIBLE
            binding.tvAdvertisingTips.text = tip
        }
        binding.ivClose.setOnClickListener {
            EventTracker.getInstance().track(
                ClickEvent.TIME_CARD_REMIND_CLOSE.clone().setText("点卡余额不足提醒关闭按钮")
            )
            dismiss()
        }
        binding.btnRecharge.setOnClickListener {
            EventTracker.getInstance().track(ClickEvent.TIME_CARD_REMIND_RECHARGE)
            // The recharge target comes from ProductFactory.getCurrent(), not from the
            // productFactory passed to the constructor; the reason sent is the raw recharge type
            // code.
            ReminderHelper.gotoRecharge(
                context,
                ProductFactory.getCurrent(),
                hashMapOf(
                    "point" to point.toString(),
                    "reason" to rechargeType
                ),
            )
            dismiss()
        }
        binding.btnQuickRecharge.setOnClickListener {
            EventTracker.getInstance().track(ClickEvent.TIME_CARD_REMIND_QUICK_RECHARGE)
            // Sends the same point and reason as the normal recharge, plus quick_pay set to "1".
            ReminderHelper.gotoRecharge(
                context,
                ProductFactory.getCurrent(),
                hashMapOf(
                    "point" to point.toString(),
                    "reason" to rechargeType,
                    "quick_pay" to "1"
                ),
            )
            dismiss()
        }
        // Runs each time onCreate runs, so it marks when the dialog was shown, whatever the user
        // then taps.
        AppSettings.getInstance().lastTimeShowTimaCardDialog.setValue(System.currentTimeMillis())
    }

    /**
     * Colours the text with the dark-mode-adaptive primary colour, scales it to 1.2 and makes it
     * bold; used for the point count and for the game name.
     */
    private fun String.highlightPoints(): CharSequence {
        return this
            .colorText(DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1))
            .scaleText(1.2f)
            .bold()
    }

    override fun getTitle(): String {
        return reminderInfo.title
    }

    /**
     * The string codes compared against the config's recharge_type value.
     */
    private object RechargeType {
        const val GENERAL = "1"
        const val JISHOU = "2"
        const val ZHUANYONG = "4"
    }

    companion object {
        private const val FIELD_TITLE_TIP_IMG = "title_tip_img"
        private const val FIELD_ADVERTISING_TIPS = "advertising_tips"
        private const val FIELD_RECOMMEND_RECHARGE_AMOUNT = "recommend_recharge_amount"
        private const val FIELD_RECHARGE_TYPE = "recharge_type"

        private val rechargeTypes = listOf(RechargeType.GENERAL, RechargeType.JISHOU, RechargeType.ZHUANYONG)

        fun showIfEligible(
            context: Context,
            productFactory: ProductFactory,
            reminderInfo: ReminderHelper.ReminderInfo,
        ) {
            // When no popup config is loaded, nothing is shown.
            val popConfig = productFactory.configLoader.timeCardPopupInfo.get()
            if (popConfig != null) {
                val recommendRechargeAmount = popConfig.extraConfig.getInt(FIELD_RECOMMEND_RECHARGE_AMOUNT)
                val rechargeType = popConfig.extraConfig.getString(FIELD_RECHARGE_TYPE)
                // Both checks must pass. For example, amount 300 with type "2" shows the dialog,
                // while type "3" or amount 0 shows nothing.
                if (recommendRechargeAmount > 0 && rechargeType in rechargeTypes) {
                    TimeCardRemindDialog(
                        context = context,
                        popConfig = popConfig,
                        productFactory = productFactory,
                        reminderInfo = reminderInfo
                    ).show()
                }
            }
        }
    }
}
