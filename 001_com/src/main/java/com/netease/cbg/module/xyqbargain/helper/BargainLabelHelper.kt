/*
 * Drives the bargain-prepay parts of an equip list row from a BargainPrepayInfo: it swaps the
 * holder's action and prepay layouts, builds a styled label TextView, fills the remaining-price
 * and status texts, and clears the pay button while handing back the deposit pay time. Every
 * method first offers its arguments to ThunderUtil through a static Thunder field,
 * companionThunder for the companion method and thunder for the rest. When canDrop accepts, the
 * result of drop or dropVoid replaces the body; otherwise canTrace is called and the local logic
 * runs. isPrepayFlagged feeds showRemainingPrice and updateStatusText, and isAutoPayPending
 * decides what bindPayButton does.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.xyqcbg.adapter.BargainEquipAdapter
import app.darkmode.DarkModeManager
import app.ext.intDpToPx

class BargainLabelHelper {

    companion object {
        /**
         * Read by every instance method; while it is null the ThunderUtil checks are skipped and
         * each body runs directly.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Read only by applyHolderVisibility, so it is set separately from thunder.
         */
        @JvmField
        var companionThunder: Thunder? = null

        /**
         * Switches the row to its prepay layout only when status is 1 and the offer is not
         * accepted; in any other case both layouts keep whatever visibility they already had.
         */
        fun applyHolderVisibility(holder: BargainEquipAdapter.MyViewHolder, bpInfo: BargainPrepayInfo?) {
            val thunder = companionThunder
            if (thunder != null) {
                val args = arrayOf<Any?>(holder, bpInfo)
                val paramTypes = arrayOf<Class<*>>(BargainEquipAdapter.MyViewHolder::class.java, BargainPrepayInfo::class.java)
                // When canDrop accepts this call, dropVoid handles it and the local body is
                // skipped.
                if (ThunderUtil.canDrop(args, paramTypes, this, thunder, false, 10341)) {
                    ThunderUtil.dropVoid(args, paramTypes, this, thunder, false, 10341)
                    return
                }
            }
            ThunderUtil.canTrace(10341)

            if (bpInfo != null && bpInfo.status == 1 && !bpInfo.isAccepted) {
                holder.actionLayout.visibility = View.GONE
                holder.prepayLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns false for null; otherwise true only when isActive() holds and status is 1.
     */
    private fun isPrepayFlagged(bpInfo: BargainPrepayInfo?): Boolean {
        val thunder = thunder
        if (thunder != null) {
            val args = arrayOf<Any?>(bpInfo)
            val paramTypes = arrayOf<Class<*>>(BargainPrepayInfo::class.java)
            if (ThunderUtil.canDrop(args, paramTypes, this, thunder, false, 10344)) {
                // The dropped result is cast to a non-null Boolean, so drop must return one or the
                // cast throws.
                return ThunderUtil.drop(args, paramTypes, this, thunder, false, 10344) as Boolean
            }
        }
        ThunderUtil.canTrace(10344)

        if (bpInfo == null) return false
        return bpInfo.isActive() && bpInfo.status == 1
    }

    fun createLabelView(context: Context): TextView {
        val thunder = thunder
        if (thunder != null) {
            val args = arrayOf<Any?>(context)
            val paramTypes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(args, paramTypes, this, thunder, false, 10342)) {
                return ThunderUtil.drop(args, paramTypes, this, thunder, false, 10342) as TextView
            }
        }
        ThunderUtil.canTrace(10342)

        // Inflating with a null parent applies no layout params from the XML root, which is why
        // explicit LinearLayout params are set below.
        val tv = LayoutInflater.from(context).inflate(R.layout.view_pure_text, null) as TextView
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The 8dp right margin spaces consecutive labels within a horizontal row.
        lp.setMargins(0, 0, intDpToPx(8), 0)
        tv.layoutParams = lp
        // The dimension is already in pixels, so the size uses COMPLEX_UNIT_PX to avoid scaling it
        // twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_M).toFloat())
        tv.setBackgroundResource(R.drawable.bg_bargain_label_pink)
        tv.setTextColor(DarkModeManager.getAdaptiveColor(R.color.colorPrimary))
        return tv
    }

    /**
     * Returns depositOrderPayTime when auto pay is pending and -1 otherwise, so a negative result
     * means no pay time applies.
     */
    fun bindPayButton(bpInfo: BargainPrepayInfo?, holderView: View): Long {
        val thunder = thunder
        if (thunder != null) {
            val args = arrayOf<Any?>(bpInfo, holderView)
            val paramTypes = arrayOf<Class<*>>(BargainPrepayInfo::class.java, View::class.java)
            if (ThunderUtil.canDrop(args, paramTypes, this, thunder, false, 10346)) {
                return ThunderUtil.drop(args, paramTypes, this, thunder, false, 10346) as Long
            }
        }
        ThunderUtil.canTrace(10346)

        if (isAutoPayPending(bpInfo)) {
            val payBtn = holderView.findViewById<TextView>(R.id.btn_pay)
            payBtn.text = ""
            // isAutoPayPending returns false for null, so bpInfo is non-null here.
            return bpInfo!!.depositOrderPayTime
        }
        return -1L
    }

    /**
     * True only for status 1 with isAccepted set, which is the case applyHolderVisibility leaves
     * alone.
     */
    fun isAutoPayPending(bpInfo: BargainPrepayInfo?): Boolean {
        val thunder = thunder
        if (thunder != null) {
            val args = arrayOf<Any?>(bpInfo)
            val paramTypes = arrayOf<Class<*>>(BargainPrepayInfo::class.java)
            if (ThunderUtil.canDrop(args, paramTypes, this, thunder, false, 10347)) {
                return ThunderUtil.drop(args, paramTypes, this, thunder, false, 10347) as Boolean
            }
        }
        ThunderUtil.canTrace(10347)

        if (bpInfo == null) return false
        return bpInfo.status == 1 && bpInfo.isAccepted
    }

    fun showRemainingPrice(view: TextView, bpInfo: BargainPrepayInfo?) {
        val thunder = thunder
        if (thunder != null) {
            val args = arrayOf<Any?>(view, bpInfo)
            val paramTypes = arrayOf<Class<*>>(TextView::class.java, BargainPrepayInfo::class.java)
            if (ThunderUtil.canDrop(args, paramTypes, this, thunder, false, 10345)) {
                ThunderUtil.dropVoid(args, paramTypes, this, thunder, false, 10345)
                return
            }
        }
        ThunderUtil.canTrace(10345)

        if (bpInfo == null) return
        val remainPrice: Long = bpInfo.leftAmountFen
        // The view is made visible only for a flagged prepay; otherwise its visibility and text
        // are left untouched.
        if (isPrepayFlagged(bpInfo)) {
            view.visibility = View.VISIBLE
            view.text = "" + MoneyFormatter.formatAmount(remainPrice, false, true) + ")"
        }
    }

    fun updateStatusText(productFactory: ProductFactory, tvBargainStatus: TextView, bpInfo: BargainPrepayInfo?) {
        val thunder = thunder
        if (thunder != null) {
            val args = arrayOf<Any?>(productFactory, tvBargainStatus, bpInfo)
            val paramTypes = arrayOf<Class<*>>(ProductFactory::class.java, TextView::class.java, BargainPrepayInfo::class.java)
            if (ThunderUtil.canDrop(args, paramTypes, this, thunder, false, 10343)) {
                ThunderUtil.dropVoid(args, paramTypes, this, thunder, false, 10343)
                return
            }
        }
        ThunderUtil.canTrace(10343)

        // A missing prepay info hides the status line entirely.
        if (bpInfo == null) {
            tvBargainStatus.visibility = View.GONE
            return
        }
        tvBargainStatus.visibility = View.VISIBLE
        // A flagged prepay hides the status unless productFactory.isXyq is true.
        if (isPrepayFlagged(bpInfo) && !productFactory.isXyq) {
            tvBargainStatus.visibility = View.GONE
            return
        }

        when (bpInfo.status) {
            1, 2 -> {
                val sb = StringBuilder(String.format("", MoneyFormatter.formatCents(bpInfo.getPrepayAmount())))
                // The suffix is added only when some final amount remains and auto pay is on; for
                // example, finalPayAmount 0 leaves just the prepay text.
                if (bpInfo.finalPayAmount > 0 && bpInfo.isAutoPay) {
                    sb.append("，尾款自动支付")
                }
                tvBargainStatus.text = sb
                tvBargainStatus.visibility = View.VISIBLE
            }
            6, 5 -> {
                tvBargainStatus.text = ""
                tvBargainStatus.visibility = View.VISIBLE
            }
            3, 4 -> {
                tvBargainStatus.text = ""
                tvBargainStatus.visibility = View.VISIBLE
            }
            else -> {
                tvBargainStatus.visibility = View.GONE
            }
        }
    }
}
