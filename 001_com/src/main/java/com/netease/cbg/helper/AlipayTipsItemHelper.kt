package com.netease.cbg.helper

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.dialog.AlipayPayDialog
import com.netease.cbg.module.onsale.AlipayOpenAccountFragment
import com.netease.cbg.activities.WalletPaymentsActivity
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader

object AlipayTipsItemHelper {
    @JvmField val instance = this

    /**
     * 绑定支付宝提示条，收到关闭事件时隐藏
     * */
    fun initView(view: View, context: Context, owner: LifecycleOwner) {
        // Any value posted under this key hides the bar; the value itself is ignored. The observer
        // is bound to the owner's lifecycle.
        BikeHelper.observe("close_alipay_item_key", owner) { key: String ->
            hideViewOnClose(view, key)
        }
        bindView(view, context)
    }

    private fun bindView(view: View, context: Context) {
        val ivTipIcon = view.findViewById<ImageView>(R.id.iv_tip_icon)
        val tvTopTipTitle = view.findViewById<TextView>(R.id.tv_top_tip_title)
        val tvTopTipSubtitle = view.findViewById<TextView>(com.netease.cbg.R.id.tv_top_tip_subtitle)
        val tvTopTipAction = view.findViewById<TextView>(com.netease.cbg.R.id.tv_top_tip_action)
        val ivClose = view.findViewById<ImageView>(com.netease.cbg.R.id.iv_close)
        val advertise = getAliPayAdvertise()
        if (advertise != null) {
            val title = advertise.extraConfig.getString("title")
            val subTitle = advertise.extraConfig.getString("sub_title")
            val submitText = advertise.extraConfig.getString("btn_status_submit_text")
            val btnText = advertise.extraConfig.getString("btn_text")
            val icon = advertise.icon
            // Title, subtitle, button text and icon are required, and if any is null or empty the
            // whole bar is hidden. The submit text is not checked here.
            if (title.isNullOrEmpty() || subTitle.isNullOrEmpty() || btnText.isNullOrEmpty() || icon.isNullOrEmpty()) {
                view.visibility = View.GONE
                return
            }
            tvTopTipTitle.text = title
            tvTopTipSubtitle.text = subTitle
            ImageLoader.getInstance().displayWebp(ivTipIcon, icon)
            //支消送时展示提交状态文案，否则就展示按钮文案
            if (ProductContext.getDefaultFactory()?.let { 1 == it.cacheSource.userData.userAlipayMerchantStatus } == true) {
                tvTopTipAction.text = submitText
            } else {
                tvTopTipAction.text = btnText
            }
            ivClose.visibility = if (advertise.extraConfig.getBoolean("show_close_btn")) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvTopTipAction.setOnClickListener { onActionClick(context, tvTopTipAction) }
            ivClose.setOnClickListener { onCloseClick(view, advertise, ivClose) }
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    private fun hideViewOnClose(rootView: View, key: String) {
        rootView.visibility = View.GONE
    }

    private fun onActionClick(context: Context, btn: View) {
        // Status 1 opens wallet payments, 2 does nothing, and every other value shows the Alipay
        // open dialog.
        val payStatus: Int = ProductContext.getDefaultFactory().cacheSource.userData.userAlipayMerchantStatus
        if (payStatus == 1) { //支消送读取支付方式 去支消送跳转
            WalletPaymentsActivity.start(context)
        } else if (payStatus == 2) { //其他支付方式不处理

        } else {
            //展示支付宝开通弹框
            val factory = ProductContext.getDefaultFactory()
            AlipayPayDialog(context, factory, {
                //跳转到非支消送开启支付宝的流程，需要埋点
                EventTracker.getInstance().trackEvent(btn, ClickEvent.ALIPAY_OPEN_ACCOUNT)
                it?.let { info -> AlipayOpenAccountFragment.start(context, info) }
            }, {}).show()
        }
    }

    /**
     * Closing hides only this view and records one display of the advertise for the current
     * display name.
     */
    private fun onCloseClick(rootView: View, advertise: Advertise, closeBtn: View) {
        rootView.visibility = View.GONE
        //记录一次广告展示情况
        advertise.recordShowOneTime(LoginInformation.getCurrentDisplayName())
    }

    /**
     * Returns null when there is no current product or Alipay is disabled, and bindView then hides
     * the bar.
     */
    private fun getAliPayAdvertise(): Advertise? {
        return if (ProductContext.getDefaultFactory() != null && ProductContext.getDefaultFactory().productConfig.shouldShowAlipay()) {
            ProductContext.getDefaultFactory().configLoader.findByMatchKey("AliPay")
        } else {
            null
        }
    }

    /**
     * Only the first advertise in the list is checked. A null or empty list gives false.
     */
    fun isAliPayMatched(): Boolean {
        if (ProductContext.getDefaultFactory() != null) {
            val mAdvertiseQueue = ProductContext.getDefaultFactory().configLoader.sortedCommonTopTips
            if (mAdvertiseQueue != null && mAdvertiseQueue.size > 0) {
                val matchKey = mAdvertiseQueue[0].extraConfig.getString("match_key")
                return "AliPay" == matchKey
            }
        }
        return false
    }
}
