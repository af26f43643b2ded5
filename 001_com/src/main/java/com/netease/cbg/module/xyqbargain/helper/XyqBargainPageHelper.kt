/*
 * Puts the prepay bargain views into the bargain page and keeps them bound. The first bindView
 * inflates the benefit banner, the deposit button and a tips text into the given root, takes the
 * page's sure button, and has the business build a binder from these four; the binder is kept for
 * later calls. Each bindView parses bargain_prepay_info, binds it and turns the deposit state off.
 * updateDepositButton then passes price changes on, and does nothing before the first bindView.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.XyqNewBargainActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ActivityBargainPrepayBenefitBinding
import com.netease.cbg.databinding.ItemDepositBargainBtnBinding
import com.netease.xyqcbg.model.BargainInfoEntity
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.NavigationUtil
import com.netease.cbgbase.utils.JsonUtil
import org.json.JSONObject

/**
 * The xyq bargain page's part of the prepay bargain: it puts the benefit banner and the deposit
 * button into the page's container and binds them from the bargain info's bargain_prepay_info.
 */
class XyqBargainPageHelper(private val business: XyqBargainBusiness) {
    var bargainInfo: BargainInfoEntity? = null
    var scanAction: ScanAction? = null
    var equip: Equip? = null

    private var binder: BargainPrepayBinder? = null

    fun bindView(root: View, info: JSONObject, page: XyqNewBargainActivity) {
        // The binder is made once, so a later bindView reuses the views inflated into the first
        // root even if another root is passed.
        val binder = binder ?: createBinder(root as ViewGroup, page).also { binder = it }
        // If bargain_prepay_info is missing, the binder is given null.
        val prepay = info.optJSONObject("bargain_prepay_info")?.let { JsonUtil.parse(it.toString(), BargainPrepayInfo::class.java) }
        binder.bindPrepayInfo(prepay)
        // Deposit bargaining starts off until a price asks for it.
        binder.onDepositChanged(false, 0L)
    }

    private fun createBinder(root: ViewGroup, page: XyqNewBargainActivity): BargainPrepayBinder {
        val inflater = LayoutInflater.from(root.context)
        val benefit = ActivityBargainPrepayBenefitBinding.inflate(inflater, root, true)
        val deposit = ItemDepositBargainBtnBinding.inflate(inflater, root, true)
        // The tips text is added last, so it comes after the banner and the deposit button in the
        // root.
        val tips = TextView(root.context).also { root.addView(it) }
        // The sure button is looked up in the whole page, not in the root.
        val sure = page.findViewById<Button>(R.id.btn_sure_bargain)
        return business.createBinder(object : BargainPageView {
            override fun getBenefitBinding() = benefit
            override fun getTipsView() = tips
            override fun getDepositBinding() = deposit
            override fun getSureButton(): Button = sure
        })
    }

    fun updateDepositButton(enabled: Boolean, price: Long) {
        binder?.onDepositChanged(enabled, price)
    }

    fun addBargainRecordMenu(context: Context, product: ProductContext, menu: Menu) {
        // Only a product that is a ProductFactory gets the item; with any other product the menu
        // stays as it was.
        val factory = product as? ProductFactory ?: return
        // Flag 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM. Returning true marks the click as handled.
        menu.add("还价记录").setShowAsActionFlags(1).setOnMenuItemClickListener {
            NavigationUtil.openBargainPage(context, factory)
            true
        }
    }
}
