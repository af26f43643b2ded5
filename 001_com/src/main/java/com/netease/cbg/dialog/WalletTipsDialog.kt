package com.netease.cbg.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.dialog.SafeDialog

/**
 * Full-screen transparent tip showing the product's wallet tips text, closed by its confirm
 * button.
 */
class WalletTipsDialog(activity: Activity, private val productFactory: ProductContext): SafeDialog(activity, R.style.FullScreenTipTransparentDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_filter_select_tips)
        // Zero decor padding and MATCH_PARENT size make the content cover the whole screen.
        window?.apply {
            this.decorView.setPadding(0,0,0,0)
            val lp = this.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            this.attributes = lp
        }
        findViewById<View>(R.id.btn_wallet_tips_confirm).setOnClickListener {
            dismiss()
            // The click is tracked as GUIDE_SEARCH_1 after the dialog is dismissed.
            EventTracker.getInstance().trackEvent(it,ClickEvent.GUIDE_SEARCH_1)
        }
        val tips = productFactory.productConfig.walletTips.value()
        findViewById<TextView>(R.id.tv_wallet_tips).text = tips
    }
}
