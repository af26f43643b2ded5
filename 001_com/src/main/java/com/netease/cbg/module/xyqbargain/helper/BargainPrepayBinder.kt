/*
 * Switches a bargain screen between the plain confirm layout and a prepay layout, using views
 * fetched once from a BargainPageView at construction. Each bindPrepayInfo call stores the latest
 * prepay info and then applies the whole state, so it can be called again whenever the info
 * changes. Prepay shows only when the business supports it and the info is available. Rendering of
 * the banner, deposit button and deposit price is delegated to XyqBargainHelper with the business
 * host.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.darkmode.DarkModeManager
import com.netease.cbg.R
import com.netease.cbg.databinding.ActivityBargainPrepayBenefitBinding
import com.netease.cbg.databinding.ItemDepositBargainBtnBinding
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo

class BargainPrepayBinder(bargainBusiness: XyqBargainBusiness, bargainPage: BargainPageView) {

    private val business = bargainBusiness
    private val page = bargainPage
    private val benefitBinding: ActivityBargainPrepayBenefitBinding = page.getBenefitBinding()
    private val depositBtnBinding: ItemDepositBargainBtnBinding = page.getDepositBinding()
    private val button: Button = page.getSureButton()
    private val tipsView: TextView = page.getTipsView()

    /**
     * Latest value passed to bindPrepayInfo; null until the first call, which keeps prepay off.
     */
    private var prepayInfo: BargainPrepayInfo? = null

    /**
     * A null prepayInfo or a null isAvail counts as unavailable, because only an explicit true
     * passes.
     */
    private fun isPrepayEnabled(): Boolean {
        return business.isSupportPrepay() && prepayInfo?.isAvail == true
    }

    /**
     * Every view this binder touches is set in both branches, so switching from prepay back to
     * plain restores the plain confirm button.
     */
    fun bindPrepayInfo(prepayInfo: BargainPrepayInfo?) {
        this.prepayInfo = prepayInfo

        if (isPrepayEnabled()) {
            XyqBargainHelper.bindBenefitBanner(business.getHost(), benefitBinding)
            // Non-null here whenever the branch is taken, since isPrepayEnabled already required
            // isAvail to be true.
            prepayInfo?.let {
                XyqBargainHelper.bindDepositButton(business.getHost(), it, depositBtnBinding)
                if (it.onlyPrepayBargain) {
                    // Prepay only: hide the normal bargain button and show the tips instead
                    button.visibility = View.GONE
                    tipsView.visibility = View.VISIBLE
                    depositBtnBinding.tvDepositTips.visibility = View.INVISIBLE
                } else {
                    button.visibility = View.VISIBLE
                    button.setBackgroundResource(R.drawable.btn_bg_round_red_25dp_stroke_selector)
                    button.setTextColor(DarkModeManager.getAdaptiveColorStateList(button.context, R.color.btn_color_selector))
                    button.text = "普通还价"
                    tipsView.visibility = View.GONE
                }
            }
            benefitBinding.root.visibility = View.VISIBLE
            depositBtnBinding.apply {
                root.visibility = View.VISIBLE
                button.visibility = View.VISIBLE
            }
        } else {
            benefitBinding.root.visibility = View.GONE
            depositBtnBinding.root.visibility = View.GONE
            tipsView.visibility = View.GONE
            button.setBackgroundResource(R.drawable.btn_bg_round_red_25dp_selector)
            button.setTextColor(DarkModeManager.getAdaptiveColor(R.color.white_without_skin))
            button.text = "确认还价"
        }
    }

    /**
     * Only refreshes the deposit price display; it does not check isPrepayEnabled, so it also runs
     * while the deposit views are hidden.
     */
    fun onDepositChanged(isSelected: Boolean, deposit: Long) {
        XyqBargainHelper.updateDepositPrice(business.getHost(), depositBtnBinding, isSelected, deposit)
    }
}
