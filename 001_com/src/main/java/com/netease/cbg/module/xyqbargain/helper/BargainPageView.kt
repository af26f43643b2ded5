/*
 * Declares what a bargain screen must expose (benefit banner binding, tips text, deposit button
 * binding and the confirm button) so the prepay binder can work without knowing the screen class.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.widget.Button
import android.widget.TextView
import com.netease.cbg.databinding.ActivityBargainPrepayBenefitBinding
import com.netease.cbg.databinding.ItemDepositBargainBtnBinding

interface BargainPageView {
    fun getBenefitBinding(): ActivityBargainPrepayBenefitBinding
    fun getTipsView(): TextView
    fun getDepositBinding(): ItemDepositBargainBtnBinding
    fun getSureButton(): Button
}
