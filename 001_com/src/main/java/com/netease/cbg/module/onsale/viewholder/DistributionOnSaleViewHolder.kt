/*
 * Runs the sale-form section where a seller can turn on paid influencer promotion and enter its
 * fee. onParseConfig stores a SharePromotionInfo. onPriceChanged then decides whether the section
 * shows, empties the fee box and refreshes the hint, quick-pick chips, error line and fee summary
 * from the price. Edits to the fee box come back through a watcher into the fee field and the same
 * refresh methods, and a fee accepted for the price triggers a server lookup whose answer becomes
 * a coloured level. At submission, checkInput, appendExtraFees and putExtraParams read the switch
 * and the fee box.
 */
package com.netease.cbg.module.onsale.viewholder

import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.darkmode.DarkModeManager
import ext.floatDpToPx
import app.ext.intDpToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.BaseSaleActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.ItemOnsaleDistributionBinding
import com.netease.cbg.dialog.BottomWebViewDialog
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.http.cbgapi.PutOnSaleApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.SharePromotionInfo
import com.netease.cbg.module.onsale.BaseOnSaleViewHolder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import filter.InputLengthFilter
import org.json.JSONObject
import util.textview.underlineText

/**
 * Keeps one binding plus the current price and fee; both numbers start at -1, so checks needing
 * price > 0 or fee > 0 treat them as unset until onPriceChanged and the fee watcher fill them.
 */
class DistributionOnSaleViewHolder(private val context: Context, private val productFactory: ProductContext, viewBinding: ItemOnsaleDistributionBinding) : BaseOnSaleViewHolder(viewBinding.root) {
    private val binding: ItemOnsaleDistributionBinding = viewBinding
    /**
     * Null until onParseConfig finds share_promotion_info; while null, onPriceChanged leaves
     * section visibility alone, the chips are hidden, hint and error line keep their last state,
     * and checkInput skips the range check.
     */
    private var sharePromotionInfo: SharePromotionInfo? = null
    /**
     * Last price passed to onPriceChanged while supported; it feeds every min/max lookup on
     * SharePromotionInfo.
     */
    private var price = -1L
    /**
     * Fee in cents, parsed from the whole fee box on each edit; the summary prints -- for any
     * value not above zero.
     */
    private var fee: Long = -1
    /**
     * Shows the guide bubble only while the section is visible and the hasShowDistributionGuideTip
     * setting is not yet enabled, then enables it and posts showPromotionTip 500 ms later.
     */
    fun showPromotionTipIfVisible() {
        val sThunder = sThunder
        // When sThunder is set and ThunderUtil.canDrop accepts this id (9558), the call goes to
        // ThunderUtil.dropVoid and the body below is skipped; every method here opens with the
        // same gate under its own id, using drop and returning its result where a value is needed.
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, sThunder, false, 9558)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, sThunder, false, 9558)
            return
        }
        ThunderUtil.canTrace(9558)
        if (binding.root.visibility != View.VISIBLE) {
            return
        }
        // 避免重复提示
        if (AppSettings.getInstance().hasShowDistributionGuideTip.isEnabled) {
            return
        }
        // The flag is enabled before the delayed post, so a second call within the 500 ms wait
        // already returns at the check above.
        AppSettings.getInstance().hasShowDistributionGuideTip.enable()
        ThreadUtils.getMainHandler().postDelayed(Runnable { showPromotionTip(this@DistributionOnSaleViewHolder) }, 500)
    }

    /**
     * True only when the base class reports support and the switch is checked; every fee refresh,
     * extra fee row, submitted parameter and fee check depends on it.
     */
    val isDistributionEnabled: Boolean
        get() {
            val sThunder = sThunder
            if (sThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, sThunder, false, 9557)) {
                return ThunderUtil.drop(arrayOf(), null, this, sThunder, false, 9557) as Boolean
            }
            ThunderUtil.canTrace(9557)
            return isSupported && binding.switchDistribution.isChecked
        }

    /**
     * Handles a new price: first shows the section only if showSwitch is true and
     * checkOnScalePrice accepts the price, then, when supported, stores the price, empties the fee
     * box and, with the switch on, refreshes hint, chips, error line and summary in that order.
     */
    fun onPriceChanged(price: Long) {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(price), arrayOf<Class<*>?>(java.lang.Long.TYPE), this, sThunder, false, 9559)) {
            ThunderUtil.dropVoid(arrayOf(price), arrayOf<Class<*>?>(java.lang.Long.TYPE), this, sThunder, false, 9559)
            return
        }
        ThunderUtil.canTrace(9559)
        if (sharePromotionInfo != null) {
            if (sharePromotionInfo!!.showSwitch && sharePromotionInfo!!.checkOnScalePrice(price)) {
                setPromotionVisible(true)
                // The guide bubble may only appear at the moment the section is made visible.
                showPromotionTipIfVisible()
            } else {
                setPromotionVisible(false)
            }
        }
        // An unsupported holder keeps its previous price and fee box untouched.
        if (!isSupported) {
            return
        }
        this.price = price
        // 重置输入框
        binding.etDistributionFee.setText("")
        if (isDistributionEnabled) {
            // Hint range and chip values depend only on price; the error line and summary read fee
            // as well, so they run last.
            updateHintRange()
            updateFeeOptions()
            updateFeeErrorHint()
            updateFeeText()
        }
    }

    /**
     * With price and fee both positive, shows the summary without a level, then either asks the
     * server for promotion_will when SharePromotionInfo accepts the fee, or, if the fee exceeds
     * getMaxFee(price), posts fillMaxFee after 100 ms; does nothing while distribution is off.
     */
    private fun updateFeeText() {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, sThunder, false, 9555)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, sThunder, false, 9555)
            return
        }
        ThunderUtil.canTrace(9555)
        if (isDistributionEnabled) {
            if (price > 0 && fee > 0) {
                // Drawn at once with empty brackets so a level from an earlier fee is not left
                // showing while the request runs.
                binding.tvDistributionFee.text = buildFeeText(null)
                sharePromotionInfo?.run {
                    if (this.checkUserInputFee(price, fee)) {
                        // 费用合法，查询达人推广意愿
                        PutOnSaleApi.checkPromotionFee(productFactory, price, fee, object : BaseHttpCallback(mContext, false) {
                            override fun onSuccess(result: JSONObject) {
                                val sThunder = sThunder
                                if (sThunder != null && ThunderUtil.canDrop(arrayOf(result), arrayOf<Class<*>?>(JSONObject::class.java), this, sThunder, false, 9551)) {
                                    ThunderUtil.dropVoid(arrayOf(result), arrayOf<Class<*>?>(JSONObject::class.java), this, sThunder, false, 9551)
                                    return
                                }
                                ThunderUtil.canTrace(9551)
                                binding.tvDistributionFee.text = buildFeeText(result.optString("promotion_will"))
                            }
                        })
                    } else if (getMaxFee(price) < fee) {
                        // 超出上限时自动填入最大值
                        ThreadUtils.getMainHandler().postDelayed(Runnable { fillMaxFee(this@DistributionOnSaleViewHolder, this) }, 100)
                    }
                }
            } else {
                // Missing price or fee still gets a summary line, with -- standing in for the
                // amount.
                binding.tvDistributionFee.text = buildFeeText(null)
            }
        }
    }

    /**
     * Concatenates the label, the fee from MoneyFormatter.formatCents with a 元 suffix (or -- when
     * fee is not positive), an opening bracket for the willingness label, the coloured level from
     * getFeeLevelText and a closing bracket; with s null the brackets enclose nothing.
     */
    private fun buildFeeText(s: String?): SpannableStringBuilder {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(s), arrayOf<Class<*>?>(String::class.java), this, sThunder, false, 9554)) {
            return ThunderUtil.drop(arrayOf(s), arrayOf<Class<*>?>(String::class.java), this, sThunder, false, 9554) as SpannableStringBuilder
        }
        ThunderUtil.canTrace(9554)
        val builder = SpannableStringBuilder()
        builder.append(
                StringBuilder().apply {
                    append("推广帮卖费 ")
                    append(if (fee > 0) "${MoneyFormatter.formatCents(fee)}元" else " -- ")
                    append("（达人推广意愿：")
                }.toString()
        )
        builder.append(getFeeLevelText(s))
        builder.append("）")
        return builder
    }

    /**
     * Maps promotion_will to a one-character level: low and median use main_green, high uses
     * colorPrimaryNew1. Any other value, null included, leaves colorResId at -1 and returns an
     * empty string.
     */
    private fun getFeeLevelText(s: String?): CharSequence {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(s), arrayOf<Class<*>?>(String::class.java), this, sThunder, false, 9553)) {
            return ThunderUtil.drop(arrayOf(s), arrayOf<Class<*>?>(String::class.java), this, sThunder, false, 9553) as CharSequence
        }
        ThunderUtil.canTrace(9553)
        var txt: CharSequence = ""
        var tag = ""
        var colorResId = -1
        when (s) {
            "low" -> {
                tag = "低"
                colorResId = R.color.main_green
            }
            "median" -> {
                tag = "中"
                colorResId = R.color.main_green
            }
            "high" -> {
                tag = "高"
                colorResId = R.color.colorPrimaryNew1
            }
        }
        if (colorResId != -1) {
            // The level character and its resolved colour are handed to
            // TextSpanHelper.truncateText, whose result is returned as is.
            txt = TextSpanHelper.truncateText(tag, ResourceUtils.getColor3(colorResId))
        }
        return txt
    }

    /**
     * Shows the range error only when a price is set and the fee box has text; otherwise the error
     * is hidden and the plain border restored.
     */
    private fun updateFeeErrorHint() {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, sThunder, false, 9556)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, sThunder, false, 9556)
            return
        }
        ThunderUtil.canTrace(9556)
        if (price > 0 && !TextUtils.isEmpty(binding.etDistributionFee.text)) {
            // With no config but non-empty text, neither branch runs and the previous error state
            // stays on screen.
            sharePromotionInfo?.let { info ->
                if (info.checkUserInputFee(price, fee)) {
                    binding.tvFeeError.visibility = View.GONE
                    binding.layoutFeeInput.setBackgroundResource(R.drawable.edit_text_border)
                } else {
                    binding.tvFeeError.text = String.format(
                            "请输入%s——%s之间的数值",
                            MoneyFormatter.formatCents(info.getMinFee(price)),
                            MoneyFormatter.formatCents(info.getMaxFee(price))
                    )
                    binding.tvFeeError.visibility = View.VISIBLE
                    binding.layoutFeeInput.setBackgroundResource(R.drawable.edit_text_border_main_color)
                }
            }
        } else {
            binding.tvFeeError.visibility = View.GONE
            binding.layoutFeeInput.setBackgroundResource(R.drawable.edit_text_border)
        }
    }

    /**
     * Fills the three chips from the fee option matching the current price, using fast option
     * indexes 0, 1 and 2; with no matching option or no config all three are hidden, and
     * bindFeeOption makes them visible again later.
     */
    private fun updateFeeOptions() {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, sThunder, false, 9560)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, sThunder, false, 9560)
            return
        }
        ThunderUtil.canTrace(9560)
        val feeOption = sharePromotionInfo?.findSharePromotionFeeOption(price)
        if (feeOption == null) {
            binding.tvDistributionPrice1.visibility = View.GONE
            binding.tvDistributionPrice2.visibility = View.GONE
            binding.tvDistributionPrice3.visibility = View.GONE
        } else {
            bindFeeOption(binding.tvDistributionPrice1, feeOption.getFastOptionValue(price, 0))
            bindFeeOption(binding.tvDistributionPrice2, feeOption.getFastOptionValue(price, 1))
            bindFeeOption(binding.tvDistributionPrice3, feeOption.getFastOptionValue(price, 2))
        }
    }

    /**
     * Selects a chip when its tag equals the current fee formatted exactly as bindFeeOption
     * formats chip values, so the match is on text: a chip bound with value v and a fee that
     * parses to v both yield formatCentsWithComma(v, false). A chip with no tag is never selected.
     */
    private fun updateOptionSelection() {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, sThunder, false, 9552)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, sThunder, false, 9552)
            return
        }
        ThunderUtil.canTrace(9552)
        val options = arrayOf(binding.tvDistributionPrice1, binding.tvDistributionPrice2, binding.tvDistributionPrice3)
        options.forEach {
            it.isSelected = it.tag != null && TextUtils.equals(it.tag.toString(), MoneyFormatter.formatCentsWithComma(fee, false))
        }
    }

    /**
     * Makes the chip visible and writes the same formatted amount into its label (with 元) and its
     * tag; onPriceTagClick copies the tag into the fee box and updateOptionSelection compares
     * against it.
     */
    private fun bindFeeOption(view: TextView, value: Long) {
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(view, value), arrayOf<Class<*>?>(TextView::class.java, java.lang.Long.TYPE), this, sThunder, false, 9561)) {
            ThunderUtil.dropVoid(arrayOf(view, value), arrayOf<Class<*>?>(TextView::class.java, java.lang.Long.TYPE), this, sThunder, false, 9561)
            return
        }
        ThunderUtil.canTrace(9561)
        view.visibility = View.VISIBLE
        view.text = "${MoneyFormatter.formatCentsWithComma(value, false)}元"
        view.tag = MoneyFormatter.formatCentsWithComma(value, false)
    }

    /**
     * Writes the allowed range into the fee box hint as min ≤ label ≤ max using
     * MoneyFormatter.formatAmount; with no config the hint is left as it was.
     */
    private fun updateHintRange() {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, sThunder, false, 9562)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, sThunder, false, 9562)
            return
        }
        ThunderUtil.canTrace(9562)
        sharePromotionInfo?.let { info ->
            binding.etDistributionFee.hint = "${MoneyFormatter.formatAmount(info.getMinFee(price), true, true)}" +
                    "≤推广帮卖≤${MoneyFormatter.formatAmount(info.getMaxFee(price), true, true)}"
        }
    }

    /**
     * Lets the base class parse first, then decodes the share_promotion_info string into
     * SharePromotionInfo; a config without that key keeps any info parsed earlier instead of
     * clearing it.
     */
    override fun onParseConfig(onSaleConfig: JSONObject) {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(onSaleConfig), arrayOf<Class<*>?>(JSONObject::class.java), this, sThunder, false, 9563)) {
            ThunderUtil.dropVoid(arrayOf(onSaleConfig), arrayOf<Class<*>?>(JSONObject::class.java), this, sThunder, false, 9563)
            return
        }
        ThunderUtil.canTrace(9563)
        super.onParseConfig(onSaleConfig)
        if (onSaleConfig.has("share_promotion_info")) {
            sharePromotionInfo = JsonBundleUtils.fromJson(
                    onSaleConfig.optString("share_promotion_info"),
                    SharePromotionInfo::class.java
            )
        }
    }

    /**
     * Returns the fixed key share_promotion to the base class.
     */
    override fun getPromotionKey(): String {
        return "share_promotion"
    }

    /**
     * After the base rows, adds one summary row when distribution is on, showing the raw fee box
     * text followed by 元 and carrying the fee-info help URL from the product config.
     */
    override fun appendExtraFees(list: MutableList<BaseSaleActivity.SaleInfoItem>) {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(list), arrayOf<Class<*>?>(MutableList::class.java), this, sThunder, false, 9564)) {
            ThunderUtil.dropVoid(arrayOf(list), arrayOf<Class<*>?>(MutableList::class.java), this, sThunder, false, 9564)
            return
        }
        ThunderUtil.canTrace(9564)
        super.appendExtraFees(list)
        if (isDistributionEnabled) {
            val item = BaseSaleActivity.SaleInfoItem("达人推广帮卖费", "${binding.etDistributionFee.text}元", "")
            item.helpUrl = productFactory.productConfig.urlConfig.feeInfoItem().value
            list.add(item)
        }
    }

    /**
     * After the base parameters, adds share_promotion_fee as the fee box text converted to cents
     * and turned into a string, only while distribution is on.
     */
    override fun putExtraParams(map: HashMap<String, String>) {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(map), arrayOf<Class<*>?>(HashMap::class.java), this, sThunder, false, 9565)) {
            ThunderUtil.dropVoid(arrayOf(map), arrayOf<Class<*>?>(HashMap::class.java), this, sThunder, false, 9565)
            return
        }
        ThunderUtil.canTrace(9565)
        super.putExtraParams(map)
        if (isDistributionEnabled) {
            map["share_promotion_fee"] = MoneyFormatter.parseToCents(binding.etDistributionFee.text.toString()).toString()
        }
    }

    /**
     * While distribution is on, stops submission unless the agreement is ticked, the fee box has
     * text and the fee is accepted for the current price; each failure shows a message and returns
     * false before the base check runs.
     */
    override fun checkInput(): Boolean {
        val sThunder = sThunder
        if (sThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, sThunder, false, 9566)) {
            return ThunderUtil.drop(arrayOf(), null, this, sThunder, false, 9566) as Boolean
        }
        ThunderUtil.canTrace(9566)
        if (isDistributionEnabled) {
            if (!binding.tbAgreement.isChecked) {
                DialogHelper.showMessage(context, "请确认并勾选推广帮卖服务再进行上架哦~")
                return false
            }
            if (TextUtils.isEmpty(binding.etDistributionFee.text)) {
                DialogHelper.showMessage(context, "请输入并确认推广价再进行上架哦~")
                return false
            }
            // With no config this expression is null rather than false, so the range check is
            // skipped.
            if (sharePromotionInfo?.checkUserInputFee(price, fee) == false) {
                DialogHelper.showMessage(context, "请输入并确认推广价再进行上架哦~")
                return false
            }
        }
        return super.checkInput()
    }

    /**
     * Static handlers wired up by the init block; each receives the holder explicitly and works
     * through its binding.
     */
    companion object {
        /**
         * Shared by all instances; while null, every gate in this class is skipped and the method
         * bodies run.
         */
        @JvmField
        var sThunder: Thunder? = null

        /**
         * Shows or hides the detail area to match the switch and, when distribution ends up
         * enabled, refreshes hint, chips, error line and summary in the same order as
         * onPriceChanged, without emptying the fee box.
         */
        private fun onDistributionToggled(distributionOnSaleViewHolder: DistributionOnSaleViewHolder, buttonView: CompoundButton?, isChecked: Boolean) {
            val sThunder = sThunder
            if (sThunder != null && ThunderUtil.canDrop(arrayOf(distributionOnSaleViewHolder, buttonView, isChecked), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, CompoundButton::class.java, java.lang.Boolean.TYPE), null, sThunder, true, 9567)) {
                ThunderUtil.dropVoid(arrayOf(distributionOnSaleViewHolder, buttonView, isChecked), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, CompoundButton::class.java, java.lang.Boolean.TYPE), null, sThunder, true, 9567)
                return
            }
            ThunderUtil.canTrace(9567)
            distributionOnSaleViewHolder.binding.layoutDistributionDetail.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (distributionOnSaleViewHolder.isDistributionEnabled) {
                distributionOnSaleViewHolder.updateHintRange()
                distributionOnSaleViewHolder.updateFeeOptions()
                distributionOnSaleViewHolder.updateFeeErrorHint()
                distributionOnSaleViewHolder.updateFeeText()
            }
        }

        /**
         * Copies the tapped chip's tag, the amount formatted by bindFeeOption, into the fee box.
         */
        private fun onPriceTagClick(distributionOnSaleViewHolder: DistributionOnSaleViewHolder, it: View) {
            val sThunder = sThunder
            if (sThunder != null && ThunderUtil.canDrop(arrayOf(distributionOnSaleViewHolder, it), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, View::class.java), null, sThunder, true, 9568)) {
                ThunderUtil.dropVoid(arrayOf(distributionOnSaleViewHolder, it), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, View::class.java), null, sThunder, true, 9568)
                return
            }
            ThunderUtil.canTrace(9568)
            distributionOnSaleViewHolder.binding.etDistributionFee.setText(it.tag.toString())
        }

        /**
         * Tapping anywhere on the agreement row flips the checkbox.
         */
        private fun onAgreementRowClick(distributionOnSaleViewHolder: DistributionOnSaleViewHolder, view: View) {
            val sThunder = sThunder
            if (sThunder != null && ThunderUtil.canDrop(arrayOf(distributionOnSaleViewHolder, view), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, View::class.java), null, sThunder, true, 9569)) {
                ThunderUtil.dropVoid(arrayOf(distributionOnSaleViewHolder, view), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, View::class.java), null, sThunder, true, 9569)
                return
            }
            ThunderUtil.canTrace(9569)
            distributionOnSaleViewHolder.binding.tbAgreement.toggle()
        }

        /**
         * Opens the help URL from the product's URL config in the holder's context.
         */
        private fun onHelpClick(distributionOnSaleViewHolder: DistributionOnSaleViewHolder, view: View) {
            val sThunder = sThunder
            if (sThunder != null && ThunderUtil.canDrop(arrayOf(distributionOnSaleViewHolder, view), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, View::class.java), null, sThunder, true, 9570)) {
                ThunderUtil.dropVoid(arrayOf(distributionOnSaleViewHolder, view), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, View::class.java), null, sThunder, true, 9570)
                return
            }
            ThunderUtil.canTrace(9570)
            val url = distributionOnSaleViewHolder.productFactory.productConfig.urlConfig.helpUrlItem().value
            WebNavigator.openUrl(distributionOnSaleViewHolder.mContext, url)
        }

        /**
         * Shows the license page in a bottom web dialog between 200 dp and 512 dp tall; context is
         * cast to FragmentActivity, so the holder must be built with an activity context.
         */
        private fun onLicenseClick(distributionOnSaleViewHolder: DistributionOnSaleViewHolder, view: View) {
            val sThunder = sThunder
            if (sThunder != null && ThunderUtil.canDrop(arrayOf(distributionOnSaleViewHolder, view), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, View::class.java), null, sThunder, true, 9571)) {
                ThunderUtil.dropVoid(arrayOf(distributionOnSaleViewHolder, view), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, View::class.java), null, sThunder, true, 9571)
                return
            }
            ThunderUtil.canTrace(9571)
            val supportFragmentManager = (distributionOnSaleViewHolder.context as FragmentActivity).supportFragmentManager
            BottomWebViewDialog.show(supportFragmentManager, BottomWebViewDialog.Options().apply {
                setUrl(distributionOnSaleViewHolder.productFactory.productConfig.urlConfig.licenseUrlItem().value)
                setMaxHeight(512.intDpToPx())
                setMinHeight(200.intDpToPx())
            })
        }

        /**
         * Puts the maximum fee for the holder's current price into the box, formatted like the
         * chips, and moves the cursor to the end so further typing appends.
         */
        private fun fillMaxFee(distributionOnSaleViewHolder: DistributionOnSaleViewHolder, promotionInfo: SharePromotionInfo) {
            val sThunder = sThunder
            if (sThunder != null && ThunderUtil.canDrop(arrayOf(distributionOnSaleViewHolder, promotionInfo), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, SharePromotionInfo::class.java), null, sThunder, true, 9572)) {
                ThunderUtil.dropVoid(arrayOf(distributionOnSaleViewHolder, promotionInfo), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java, SharePromotionInfo::class.java), null, sThunder, true, 9572)
                return
            }
            ThunderUtil.canTrace(9572)
            distributionOnSaleViewHolder.binding.etDistributionFee.setText(MoneyFormatter.formatCentsWithComma(promotionInfo.getMaxFee(distributionOnSaleViewHolder.price), false))
            distributionOnSaleViewHolder.binding.etDistributionFee.setSelection(distributionOnSaleViewHolder.binding.etDistributionFee.text!!.length)
        }

        /**
         * Anchors a text tip to the guide icon with the arrow below, left alignment, a horizontal
         * offset of 30, a 400 dp maximum width, a 10 dp arrow offset and delayMillis of 5000.
         */
        private fun showPromotionTip(distributionOnSaleViewHolder: DistributionOnSaleViewHolder) {
            val sThunder = sThunder
            if (sThunder != null && ThunderUtil.canDrop(arrayOf(distributionOnSaleViewHolder), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java), null, sThunder, true, 9573)) {
                ThunderUtil.dropVoid(arrayOf(distributionOnSaleViewHolder), arrayOf<Class<*>?>(DistributionOnSaleViewHolder::class.java), null, sThunder, true, 9573)
                return
            }
            ThunderUtil.canTrace(9573)
            TipPopupHelper.buildTextTipWindow(distributionOnSaleViewHolder.binding.ivDistributionGuide, "这里可以达人推广帮卖，助您快速卖出物品。",
                    TipPopupHelper.TipOptions().apply {
                        arrowBelow = true
                        offsetX = 30
                        alignLeft = true
                        delayMillis = 5000L
                        maxWidth = 400f.floatDpToPx()
                        arrowOffset = DisplayUtil.dp2px(distributionOnSaleViewHolder.mContext, 10f)
                    }
            )
        }
    }

    /**
     * Wires every control once at construction; each tracked view is registered with its
     * ClickEvent only when that event is non-null.
     */
    init {
        ClickEvent.DISTRIBUTION_SWITCH?.track(binding.switchDistribution)
        binding.switchDistribution.setOnCheckedChangeListener { buttonView, isChecked -> onDistributionToggled(this, buttonView, isChecked) }

        // Assigning the array replaces any filters set in layout with one InputLengthFilter built
        // with 0.
        binding.etDistributionFee.filters = arrayOf<InputFilter>(InputLengthFilter(0))
        binding.etDistributionFee.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val sThunder = sThunder
                if (sThunder != null) {
                    if (ThunderUtil.canDrop(arrayOf(s), arrayOf<Class<*>?>(Editable::class.java), this, sThunder, false, 9574)) {
                        ThunderUtil.dropVoid(arrayOf(s), arrayOf<Class<*>?>(Editable::class.java), this, sThunder, false, 9574)
                        return
                    }
                }
                ThunderUtil.canTrace(9574)
                super.afterTextChanged(s)
                // Each edit reparses the whole box into cents before the summary, error line and
                // chip selection refresh; a fillMaxFee posted by updateFeeText writes to this box
                // again.
                fee = MoneyFormatter.parseToCents(s.toString())
                updateFeeText()
                updateFeeErrorHint()
                updateOptionSelection()
            }
        })

        // One listener serves all three chips; the tapped chip's tag decides the amount.
        val priceTagClick = View.OnClickListener { view -> onPriceTagClick(this, view) }
        ClickEvent.DISTRIBUTION_PRICE?.track(binding.tvDistributionPrice1)
        binding.tvDistributionPrice1.setOnClickListener(priceTagClick)
        ClickEvent.DISTRIBUTION_PRICE?.track(binding.tvDistributionPrice2)
        binding.tvDistributionPrice2.setOnClickListener(priceTagClick)
        ClickEvent.DISTRIBUTION_PRICE?.track(binding.tvDistributionPrice3)
        binding.tvDistributionPrice3.setOnClickListener(priceTagClick)

        ClickEvent.DISTRIBUTION_AGREEMENT?.track(binding.layoutAgreement)
        binding.layoutAgreement.setOnClickListener { view -> onAgreementRowClick(this, view) }

        ClickEvent.DISTRIBUTION_HELP?.track(binding.btnDistributionHelp)
        binding.btnDistributionHelp.setOnClickListener { view -> onHelpClick(this, view) }

        // The checkbox is tracked but gets no listener here; onAgreementRowClick toggles it from
        // the row.
        ClickEvent.DISTRIBUTION_AGREEMENT?.track(binding.tbAgreement)

        binding.tvLicense.underlineText()
        ClickEvent.DISTRIBUTION_LICENSE?.track(binding.tvLicense)
        binding.tvLicense.setOnClickListener { view -> onLicenseClick(this, view) }
        binding.layoutDistributionContent.setCornerRadius(5.intDpToPx())
        // Tints the fee input background with the dark-mode-adapted colour in SRC_IN mode, which
        // keeps the image's alpha and replaces its colour.
        binding.ivFeeInputBg.setColorFilter(DarkModeManager.ColorHelper.getAdaptiveColor(R.color.distribution_fee_input_bg_color), PorterDuff.Mode.SRC_IN)
    }
}
