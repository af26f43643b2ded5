/*
 * Shows a coin-purchase order summary read from a JSON object (total count, average price, total
 * price and an optional min/max unit-price range), picks a title and whether the add-order button
 * shows, and fills in the selected role if one is given. The dialog must be shown before bindData
 * is called, because onCreate assigns every lateinit view through initViews. Button taps go
 * through onClick to listeners the caller sets. A cancel tap asks for confirmation first.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Role
import com.netease.cbg.models.SaleInfoWrapper
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.viewholder.RoleInfoViewHolder
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.utils.DialogHelper
import org.json.JSONObject
import java.util.Locale

/**
 * When role is null the selected-role section is hidden rather than drawn.
 */
class CoinCompareDialog(context: Context, private val role: Role?) : BaseDialog(context), View.OnClickListener {

    private lateinit var tvTitle: TextView
    private lateinit var layoutSelectedRole: ViewGroup
    private lateinit var btnCancelOrder: View
    private lateinit var tvBuyName: TextView
    private lateinit var tvTotalNum: TextView
    private lateinit var tvAverage: TextView
    private lateinit var tvTotalPrice: TextView
    private lateinit var llMinUnit: LinearLayout
    private lateinit var llMaxUnit: LinearLayout
    private lateinit var tvMinUnit: TextView
    private lateinit var tvMaxUnit: TextView
    private lateinit var btnAddOrderByNum: Button
    private lateinit var btnPay: Button
    /**
     * These stay null until the setters are called, and a tap with no listener set does nothing.
     */
    private var addOrderClickListener: View.OnClickListener? = null
    private var cancelClickListener: View.OnClickListener? = null
    private var payClickListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tapping outside does not close the dialog, but the back key does.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        setContentView(R.layout.dialog_coin_compare)

        initViews()
    }

    /**
     * Assigns every lateinit view; touching any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    fun initViews() {
        tvTitle = findViewById(R.id.tv_title)
        layoutSelectedRole = findViewById(R.id.layout_selected_role)
        btnCancelOrder = findViewById(R.id.btn_cancel_order)
        tvBuyName = findViewById(R.id.tv_buy_name)
        tvTotalNum = findViewById(R.id.tv_total_num)
        tvAverage = findViewById(R.id.tv_average_unit)
        tvTotalPrice = findViewById(R.id.tv_total_price)
        llMinUnit = findViewById(R.id.ll_min_unit)
        llMaxUnit = findViewById(R.id.ll_max_unit)
        tvMinUnit = findViewById(R.id.tv_min_unit)
        tvMaxUnit = findViewById(R.id.tv_max_unit)
        btnAddOrderByNum = findViewById(R.id.btn_add_order_by_num)
        btnAddOrderByNum.setOnClickListener(this)
        btnPay = findViewById(R.id.btn_pay)
        btnPay.setOnClickListener(this)
        btnCancelOrder.setOnClickListener(this)

    }

    fun bindData(data: JSONObject, buyCount: Long, showAddOrder: Boolean,
                 countPriority: Boolean, productFactory: ProductFactory) {
        val pName = productFactory.productConfig.coinTradeConfig.coinName().stringValue()
        val unitName = productFactory.productConfig.coinTradeConfig.countUnitName().stringValue()
        val stdUnitName = productFactory.productConfig.coinTradeConfig.priceUnitName().stringValue()

        // optLong yields 0 when the key is absent, so a missing count shows as zero.
        val equipCount = data.optLong("sum_equip_count")
        tvBuyName.text = "购买${productFactory.productConfig.coinTradeConfig.coinName().stringValue()}"
        // The displayed count uses integer division, so the remainder is dropped; a raw count of
        // 2500 with a divisor of 1000 shows as "2".
        tvTotalNum.text = "%s(%s)".format(equipCount / productFactory.productConfig.coinTradeConfig.countDivisor().value().toLong(), unitName)
        // The average uses the unit name sent in the data, while the min and max lines below use
        // the configured price unit name.
        tvAverage.text = "¥%s(%s)".format(Locale.US,
                data.optString("std_average_price"),
                data.optString("std_unit_price_name"))
        val totalPrice = "¥${MoneyFormatter.formatCents(data.optLong("price_total"))}"
        val minUnitString = "¥%s(%s)".format(Locale.US,
                data.optString("std_min_unit_price"),
                stdUnitName)
        val maxUnitString = "¥%s(%s)".format(Locale.US,
                data.optString("std_max_unit_price"),
                stdUnitName)
        tvTotalPrice.text = totalPrice
        // When the range flag is off, both rows are hidden and their texts are left unchanged.
        if (productFactory.productConfig.coinTradeConfig.showUnitPriceRange().booleanValue()) {
            llMaxUnit.visibility = View.VISIBLE
            llMinUnit.visibility = View.VISIBLE
            tvMinUnit.text = minUnitString
            tvMaxUnit.text = maxUnitString
        } else {
            llMaxUnit.visibility = View.GONE
            llMinUnit.visibility = View.GONE
        }

        // The raw, undivided count is compared with buyCount; for example, buyCount 500 and
        // sum_equip_count 500 means the full amount was matched, so the title asks to pay and no
        // add-order option is offered.
        if (buyCount == equipCount) {
            btnAddOrderByNum.visibility = View.GONE

            val text = productFactory.productConfig.coinTradeConfig.buyerAlias().stringValue()
            // A configured buyer alias is put into the title when non-empty; otherwise generic
            // wording is used.
            val p = if (!text.isNullOrEmpty()) {
                "报～已为%s抢到如下%s，是否前去支付？".format(text, pName)
            } else {
                "报～已为您抢到如下%s，是否前去支付？".format(pName)
            }
            tvTitle.text = p
        } else {
            // For a partial match, count priority always hides the add-order button, while price
            // priority leaves it to showAddOrder.
            tvTitle.text = if (countPriority) {
                btnAddOrderByNum.visibility = View.GONE
                "已按数量优先原则，为您尽可能低价拼单～"
            } else {
                if (showAddOrder) {
                    btnAddOrderByNum.visibility = View.VISIBLE
                } else {
                    btnAddOrderByNum.visibility = View.GONE
                }
                "已按单价优先原则，在当前可下订单数上限为您低价拼单～"
            }
        }

        // The role section is rebuilt on every bindData call.
        bindSelectedRole(layoutSelectedRole)
    }

    private fun bindSelectedRole(container: ViewGroup) {
        if (role == null) {
            container.visibility = View.GONE
        } else {
            // Clearing the container first stops repeated bindData calls from stacking role views.
            container.removeAllViews()
            container.visibility = View.VISIBLE
            val roleInfoViewHolder = RoleInfoViewHolder.create(container)
            val saleInfoWrapper = SaleInfoWrapper.RoleSaleInfoWrapper(role)
            // The description is always the area/server tip, prefixed by role.desc plus a space
            // when role.desc is non-empty, and then ends with a trailing space.
            if (TextUtils.isEmpty(role.desc)) {
                saleInfoWrapper.desc = AttrsParser.formatTipUnlessHidden(
                        role.area_name, role.server_name)
            } else {
                saleInfoWrapper.desc = String.format("%s %s ", role.desc,
                        AttrsParser.formatTipUnlessHidden(role.area_name, role.server_name))
            }
            roleInfoViewHolder.bind(saleInfoWrapper)
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.btn_add_order_by_num -> {
                addOrderClickListener?.onClick(v)
            }
            R.id.btn_pay -> {
                payClickListener?.onClick(v)
            }
            R.id.btn_cancel_order -> {
                // Only the confirm button has a listener. It dismisses this dialog and then calls
                // the cancel listener with the original button view. The other button passes null.
                DialogHelper.showDialogWithButtons(context, "您将取消本次订单",
                        "暂不取消", "确认取消", null,
                        DialogInterface.OnClickListener { dialog, which ->
                            dismiss()
                            cancelClickListener?.onClick(v)
                        })
            }
        }
    }

    /**
     * Each setter replaces any earlier listener, and passing null clears it.
     */
    fun setAddOrderClickListener(listener: View.OnClickListener?) {
        addOrderClickListener = listener
    }

    fun setCancelClickListener(listener: View.OnClickListener?) {
        cancelClickListener = listener
    }

    fun setPayClickListener(listener: View.OnClickListener?) {
        payClickListener = listener
    }
}
