/*
 * Renders buyer fees for an item. bindFeeInfo builds a one-line fee summary and then hands the fee
 * list to addDiscountRows, which turns each discounted fee into a row built by addDiscountView,
 * optionally with a countdown. bindBuyerFee is a thin entry point that supplies the container and
 * summary view from a generated binding. bindCrossServerPoundage works from the Equip fields alone
 * and fills a single discount row plus the summary text. The cross-server discount string built in
 * bindFeeInfo is passed down as discountInfo and also serves as the flag for whether that fee gets
 * a row.
 */
package com.netease.cbg.viewholder

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.LayoutBuyerFeeInfoBinding
import com.netease.cbg.databinding.LayoutFeeDiscountBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.OrderFeeInfo
import com.netease.cbg.module.equipdetail.factory.EquipDetailHeaderHelper
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.widget.CountDownTextView
import com.netease.cbgbase.widget.FlowLayout
import condition.ConditionalPicker
import app.ext.intDpToPx
import org.json.JSONObject
import servertime.ServerTime

object BuyerFeeViewHelper {
    /**
     * While null, every method runs its own body. When set, ThunderUtil.canDrop decides for each
     * call, using the packed arguments and a per-method id, whether ThunderUtil handles it
     * instead.
     */
    @JvmField
    var thunder: Thunder? = null

    fun bindFeeInfo(
        equipJson: JSONObject,
        mEquip: Equip,
        container: ViewGroup,
        tvFeeDesc: TextView
    ) {
        val r = thunder
        if (r != null) {
            val argTypes = arrayOf<Class<*>?>(
                JSONObject::class.java,
                Equip::class.java,
                ViewGroup::class.java,
                TextView::class.java
            )
            val args = arrayOf<Any?>(equipJson, mEquip, container, tvFeeDesc)
            if (ThunderUtil.canDrop(args, argTypes, this, r, false, 5036)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 5036)
                return
            }
        }
        ThunderUtil.canTrace(5036)

        // Hidden first so that each early return below leaves the fee block hidden; it becomes
        // visible only once a non-empty fee list exists.
        container.visibility = View.GONE
        val isLogin = equipJson.optBoolean("is_login", false)
        val factory = ProductContext.getOrCreateFactory(mEquip.product)
        // Logged-out users of the Xyq product see no fee block at all, while other products
        // continue regardless of login.
        if (!isLogin && factory.isXyq) {
            return
        }
        val feeList = OrderFeeInfo.paramsBuyerFeeList(equipJson.optJSONArray("buyer_fee_list"))
        if (feeList.isNullOrEmpty()) {
            return
        }
        container.visibility = View.VISIBLE
        //下面文案拼接
        val info = StringBuilder("另需")
        val discountSb = StringBuilder()
        // Each fee appends its name, a yuan sign and one amount, with " + " only between entries,
        // so fees A and B give 另需A¥a + B¥b. A discounted fee shows its original amount in the
        // summary. Only the cross-server fee also writes its discount into discountSb, using
        // priceFen when displayFormat is "price" and discountDiffValue otherwise.
        feeList.forEachIndexed { index, orderFeeInfo ->
            info.append(orderFeeInfo.name)
            info.append("¥")
            if ("cross_server_poundage" == orderFeeInfo.key && orderFeeInfo.isNeedShowDiscount()) {
                info.append(MoneyFormatter.formatCents(orderFeeInfo.originalValue))
                if (TextUtils.equals(orderFeeInfo.displayFormat, "price")) {
                    discountSb.append("跨服费¥").append(MoneyFormatter.formatCents(orderFeeInfo.priceFen))
                } else {
                    discountSb.append("跨服费¥")
                        .append(MoneyFormatter.formatCents(orderFeeInfo.discountDiffValue))
                }
            } else if (orderFeeInfo.isNeedShowDiscount()) {
                info.append(MoneyFormatter.formatCents(orderFeeInfo.originalValue))
            } else {
                info.append(MoneyFormatter.formatCents(orderFeeInfo.priceFen))
            }
            if (index != feeList.size - 1) {
                info.append(" + ")
            }
        }
        // The summary line is shown only for Xyq, sized in pixels from a dimension resource; other
        // products rely on the discount rows alone.
        if (factory.isXyq) {
            tvFeeDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ResourceUtils.getDimension2(R.dimen.text_size_L)
            )
            tvFeeDesc.text = info
            tvFeeDesc.visibility = View.VISIBLE
        } else {
            tvFeeDesc.visibility = View.GONE
        }
        //下面item拼接
        val itemRootView = container.findViewById<FlowLayout>(
            R.id.layout_fee_discount_container
        )
        // discountSb stays empty unless the cross-server fee needs its discount shown, and
        // addDiscountRows treats that emptiness as the rule for hiding the cross-server row.
        addDiscountRows(itemRootView, feeList, discountSb)
    }

    /**
     * clearOldViews is true for the top-level call, which empties the FlowLayout first. The
     * recursive call for additional discounts passes false, so its rows are appended after those
     * already added.
     */
    private fun addDiscountRows(
        itemRootView: FlowLayout, feeList: List<OrderFeeInfo>,
        discountInfo: StringBuilder, clearOldViews: Boolean = true
    ) {
        val r = thunder
        if (r != null) {
            val argTypes = arrayOf<Class<*>?>(
                FlowLayout::class.java,
                MutableList::class.java,
                StringBuilder::class.java,
                Boolean::class.javaPrimitiveType
            )
            val args = arrayOf<Any?>(itemRootView, feeList, discountInfo, clearOldViews)
            if (ThunderUtil.canDrop(args, argTypes, this, r, false, 5038)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 5038)
                return
            }
        }
        ThunderUtil.canTrace(5038)
        if (clearOldViews) {
            itemRootView.removeAllViews()
            itemRootView.visibility = View.VISIBLE
        }
        feeList.forEach { orderFeeInfo ->
            var showItem = false
            var discountTip: String? = null
            var discountTime: Long = 0
            var discountDesc: String? = null

            // 跨服费 过期时间
            if ("cross_server_poundage" == orderFeeInfo.key) {
                // 当前金额不是0才显示倒计时
                val discountExpTime = if (discountInfo.isNotEmpty()) {
                    // The expiry is in seconds and is compared with server time converted from
                    // milliseconds. For example, expiry 1000 at server time 940000 ms leaves 60 s,
                    // later turned into 60000 ms for the countdown. Without a discount string, the
                    // remaining time is forced to 0.
                    orderFeeInfo.crossPdgActExpireTime - ServerTime.getInstance().currentTimeMillis() / 1000
                } else {
                    0L
                }
                // The cross-server row is shown exactly when bindFeeInfo wrote a discount string
                // for it.
                showItem = discountInfo.isNotEmpty()
                // 未过期时展示倒计时, 否则展示空文案
                if (discountExpTime > 0) {
                    discountTime = discountExpTime * 1000
                    discountTip = null
                } else {
                    // An empty tip, like a null one, makes addDiscountView hide the time label, so
                    // an expired offer shows only its description.
                    discountTip = ""
                }
                if (!TextUtils.isEmpty(orderFeeInfo.discountLabel)) {
                    discountDesc =
                        orderFeeInfo.discountLabel + "￥" + MoneyFormatter.formatCents(orderFeeInfo.discountDiffValue)
                }
                // With no discount label, the description falls back to the fixed prefix followed
                // by the discount string from bindFeeInfo.
                if (TextUtils.isEmpty(discountDesc)) {
                    discountDesc = "下单立减$discountInfo"
                }
            } else if (orderFeeInfo.key == "fair_show_buy_poundage") {
                //信息费
                val discountExpTime =
                    orderFeeInfo.fairShowPdgActExpireTime - ServerTime.getInstance().currentTimeMillis() / 1000
                // The fair-show fee gets the same time handling, but its row only appears through
                // the label check below.
                if (discountExpTime > 0) {
                    discountTime = discountExpTime * 1000
                    discountTip = null
                } else {
                    discountTip = ""
                }
            }
            // 设置了手续费打折 同时 显示放打折金额
            if (!TextUtils.isEmpty(orderFeeInfo.discountLabel) && orderFeeInfo.isNeedShowDiscount()) {
                // A non-empty label on a fee that needs its discount shown overrides any
                // description set above and always shows the row. Otherwise, other fees stay
                // hidden, while the cross-server fee keeps the visibility decided earlier.
                discountDesc = if (TextUtils.equals(orderFeeInfo.displayFormat, "price")) {
                    // 设置部分字段折扣单向方案展示出来的折扣金额=priceFen
                    orderFeeInfo.discountLabel + "￥" + MoneyFormatter.formatCents(orderFeeInfo.priceFen)
                } else {
                    orderFeeInfo.discountLabel + "￥" + MoneyFormatter.formatCents(orderFeeInfo.discountDiffValue)
                }
                showItem = true
            } else if (orderFeeInfo.key != "cross_server_poundage") {
                showItem = false
            }
            // 跨服费带有附加折扣列表时, 改为逐条展示附加列表
            if (showItem) {
                // A cross-server fee with a non-empty additional list is replaced by one row per
                // list entry, processed by the same rules without clearing. Its own description
                // and countdown are then not shown.
                if (orderFeeInfo.key == "cross_server_poundage"
                    && orderFeeInfo.additionDisplayDiscountList != null
                    && orderFeeInfo.additionDisplayDiscountList.isNotEmpty()
                ) {
                    addDiscountRows(
                        itemRootView, orderFeeInfo.additionDisplayDiscountList,
                        discountInfo, false
                    )
                } else {
                    addDiscountView(itemRootView, discountDesc, discountTime, discountTip)
                }
            }
        }
    }

    /**
     * 添加手续费.
     *
     * @param discountDesc
     * 拼接金额和文案显示
     * @param discountTime
     * 倒计时具体的时间差
     * @param discountTip
     * 当discountTime不大于0的时候, 显示这个文案
     */
    private fun addDiscountView(
        itemRootView: FlowLayout,
        discountDesc: CharSequence?,
        discountTime: Long,
        discountTip: CharSequence?
    ) {
        val r = thunder
        if (r != null) {
            val argTypes = arrayOf<Class<*>?>(
                FlowLayout::class.java,
                CharSequence::class.java,
                Long::class.javaPrimitiveType,
                CharSequence::class.java
            )
            val args = arrayOf<Any?>(itemRootView, discountDesc, discountTime, discountTip)
            if (ThunderUtil.canDrop(args, argTypes, this, r, false, 5037)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 5037)
                return
            }
        }
        ThunderUtil.canTrace(5037)
        val factory = ProductContext.getDefaultFactory()
        // One of two row layouts is chosen from EquipDetailHeaderHelper.shouldForceOldStyle, using
        // the default factory rather than the item's product factory.
        @LayoutRes val layoutRes = ConditionalPicker.pick(
            EquipDetailHeaderHelper.shouldForceOldStyle(factory),
            R.layout.layout_fee_discount_equip_detail_v3,
            R.layout.layout_fee_discount
        )
        // Inflated without attaching, so the row is added to the FlowLayout only once it is fully
        // filled in.
        val feeItemLayout = LayoutInflater.from(itemRootView.context).inflate(
            layoutRes, itemRootView, false
        ) as LinearLayout
        (feeItemLayout.findViewById<View>(R.id.layout_fee_discount) as? RoundLinearLayout)?.apply {
            setRoundMode(1)
            setCornerRadius(intDpToPx(4))
        }
        val tvDiscountTime = feeItemLayout.findViewById<CountDownTextView>(
            R.id.tv_discount_label
        )
        val tvDiscountDesc = feeItemLayout.findViewById<TextView>(R.id.tv_discount_desc)
        // A positive time starts the countdown and formats each tick as 限时HH:MM:SS; for example,
        // hour 1, minute 2 and second 3 give 限时01:02:03.
        if (discountTime > 0) {
            tvDiscountTime.start(discountTime)
            tvDiscountTime.setTimeFormator { hour: Int, minute: Int, second: Int ->
                val r1 = thunder
                if (r1 != null) {
                    val argTypes1 = arrayOf<Class<*>?>(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    val args1 = arrayOf<Any?>(hour, minute, second)
                    if (ThunderUtil.canDrop(args1, argTypes1, null, r1, true, 5039)) {
                        return@setTimeFormator ThunderUtil.drop(
                            args1, argTypes1, null, thunder, true, 5039
                        ) as CharSequence
                    }
                }
                ThunderUtil.canTrace(5039)
                "限时${String.format("%02d", hour)}:${String.format("%02d", minute)}:${
                    String.format(
                        "%02d",
                        second
                    )
                }"
            }
            tvDiscountTime.visibility = View.VISIBLE
        } else {
            // Without a running countdown, the label shows a non-empty tip and is hidden when the
            // tip is null or empty.
            if (!TextUtils.isEmpty(discountTip)) {
                tvDiscountTime.text = discountTip
                tvDiscountTime.visibility = View.VISIBLE
            } else {
                tvDiscountTime.text = ""
                tvDiscountTime.visibility = View.GONE
            }
        }
        tvDiscountDesc.text = discountDesc

        feeItemLayout.visibility = View.VISIBLE
        itemRootView.addView(feeItemLayout)
    }

    fun bindBuyerFee(equipJson: JSONObject, mEquip: Equip, binding: LayoutBuyerFeeInfoBinding) {
        val r = thunder
        if (r != null) {
            val argTypes = arrayOf<Class<*>?>(
                JSONObject::class.java,
                Equip::class.java,
                LayoutBuyerFeeInfoBinding::class.java
            )
            val args = arrayOf<Any?>(equipJson, mEquip, binding)
            if (ThunderUtil.canDrop(args, argTypes, this, r, false, 5035)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 5035)
                return
            }
        }
        ThunderUtil.canTrace(5035)
        // Uses the binding's root as the container, so the root is both hidden or shown and
        // searched for the discount FlowLayout.
        bindFeeInfo(equipJson, mEquip, binding.root, binding.tvFeeDesc)
    }

    fun bindCrossServerPoundage(
        displayOptions: BaseEquipViewHolder.DisplayOptions,
        equip: Equip, tvFeeDesc: TextView, binding: LayoutFeeDiscountBinding
    ) {
        val r = thunder
        if (r != null) {
            val argTypes = arrayOf<Class<*>?>(
                BaseEquipViewHolder.DisplayOptions::class.java,
                Equip::class.java,
                TextView::class.java,
                LayoutFeeDiscountBinding::class.java
            )
            val args = arrayOf<Any?>(displayOptions, equip, tvFeeDesc, binding)
            if (ThunderUtil.canDrop(args, argTypes, this, r, false, 5034)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 5034)
                return
            }
        }
        ThunderUtil.canTrace(5034)
        // Nothing shows unless the options highlight the item and a positive cross-server fee
        // exists.
        if (!displayOptions.highlighted || equip.crossServerPoundage <= 0) {
            binding.root.visibility = View.GONE
            tvFeeDesc.visibility = View.GONE
            return
        }
        binding.root.visibility = View.VISIBLE
        // A discount counts only with display mode 1 and with both the discount and original
        // amounts positive.
        var hasDiscount =
            (equip.crossServerPoundageDisplayMode == 1 && equip.crossServerPoundageDiscount > 0 && equip.crossServerPoundageOrigin > 0)
        val factory = ProductContext.getOrCreateFactory(equip.product)
        // For Xyq, the summary uses the original fee when discounted. With a positive information
        // fee it shows the sum, labeled as the information fee; for example, 200 + 500 fen gives
        // 700.
        if (factory.isXyq) {
            tvFeeDesc.visibility = View.VISIBLE
            val poundageFen =
                if (hasDiscount) equip.crossServerPoundageOrigin else equip.crossServerPoundage
            val totalFen = equip.fairShowPoundage + poundageFen
            if (equip.fairShowPoundage <= 0) {
                // 没有信息费的展示, 不加信息费
                tvFeeDesc.text = "另需跨服费 ¥${MoneyFormatter.formatCents(poundageFen)}"
            } else {
                tvFeeDesc.text = "另需信息费 ¥${MoneyFormatter.formatCents(totalFen)}"
            }
        } else {
            tvFeeDesc.visibility = View.GONE
        }
        // Description precedence: a non-null tagText wins, and a non-empty discount label replaces
        // a null or empty tagText. The fixed default remains only when tagText is null and no
        // label exists.
        var discountFeeDesc = "下单立减跨服费"
        displayOptions.tagText?.let {
            discountFeeDesc = it
        }
        if (displayOptions.tagText.isNullOrEmpty() && !TextUtils.isEmpty(equip.crossServerPoundageDiscountLabel)) {
            discountFeeDesc = equip.crossServerPoundageDiscountLabel
        }
        // 指定了字号时调整文字大小
        if (displayOptions.scale > 0) {
            // A positive scale sets both texts in dp units, while zero or a negative value keeps
            // the layout's sizes.
            binding.tvDiscountLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, displayOptions.scale)
            binding.tvDiscountDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, displayOptions.scale)
        }
        if (hasDiscount) {
            binding.layoutFeeDiscount.visibility = View.VISIBLE
            binding.tvDiscountLabel.text = "限时"
            // With displayFormat "price", the amount shown is the current crossServerPoundage;
            // otherwise it is original minus discount, so for example 500 − 100 gives 400 fen.
            if (TextUtils.equals(equip.crossServerPoundageDisplayFormat, "price")) {
                // 设置部分字段折扣单向方案展示出来的折扣金额=priceFen
                binding.tvDiscountDesc.text =
                    "$discountFeeDesc￥${MoneyFormatter.formatCents(equip.crossServerPoundage)}"
            } else {
                binding.tvDiscountDesc.text =
                    "$discountFeeDesc￥${MoneyFormatter.formatCents(equip.crossServerPoundageOrigin - equip.crossServerPoundageDiscount)}"
            }
        } else {
            binding.layoutFeeDiscount.visibility = View.GONE
        }
    }
}
