package com.netease.cbg.helper

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.dialog.DrawAuctionDialog
import com.netease.cbg.fragments.BidFragmentV2
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.DialogHelper

object BidDialogHelper {
    @JvmField val instance = this

    /**
     * Picks one bid dialog from the product's draw bid config. The new bid dialog switch, or the
     * price edit switch, gives the bid sheet BidFragmentV2 (the one bid sheet the app holds).
     * Anything else gives DrawAuctionDialog.
     */
    fun showBidDialog(
        activity: FragmentActivity,
        mProductFactory: ProductContext,
        mEquip: Equip,
        onConfirmPriceListener: DrawAuctionDialog.ConfirmPriceListener
    ) {
        // 抽签拍卖和一口价同时开启，使用新版报价弹窗
        if (mProductFactory.productConfig.drawBidConfig.openNewBidDialog.isEnabled) {
            BidFragmentV2.show(activity.supportFragmentManager, mEquip, onConfirmPriceListener)
            return
        }
        // 抽签拍卖开启，一口价可用
        if (mProductFactory.productConfig.drawBidConfig.showPriceEditView.isEnabled) {
            BidFragmentV2.show(activity.supportFragmentManager, mEquip, onConfirmPriceListener)
            return
        }

        val dialog = DrawAuctionDialog(mEquip, activity, onConfirmPriceListener)
        dialog.show()
        return
    }

    /**
     * 弹窗提示物品处于报价抽签期，确认后打开报价弹窗
     * @return 总是返回true
     */
    fun checkPrice(
        activity: FragmentActivity,
        mProductFactory: ProductContext,
        equip: Equip,
        onConfirmPriceListener: DrawAuctionDialog.ConfirmPriceListener
    ): Boolean {
        // Every button routes to the same handler, which dismisses the dialog and then opens the
        // bid dialog only for the confirm button.
        DialogHelper.showThreeButtonDialog(
            activity, "此物品处于抽签期，请先报价后进行支付。", "报价抽签",
            "暂不报价"
        ) { dialog, which ->
            onPriceDialogConfirm(
                activity,
                mProductFactory,
                equip, onConfirmPriceListener,
                dialog, which
            )
        }
        // Returns true whatever the user picks, since the choice arrives later in the callback.
        return true
    }

    private fun onPriceDialogConfirm(
        activity: FragmentActivity,
        mProductFactory: ProductContext,
        equip: Equip,
        onConfirmPriceListener: DrawAuctionDialog.ConfirmPriceListener,
        dialog: DialogInterface, which: Int
    ) {
        dialog.dismiss()
        if (which != DialogInterface.BUTTON_POSITIVE) return
        // Requires activity to be a CbgBaseActivity; any other FragmentActivity throws
        // ClassCastException here, after the dialog is already dismissed.
        showBidDialog(activity as CbgBaseActivity, mProductFactory, equip, onConfirmPriceListener)
    }
    @JvmStatic
    var thunder: Thunder?=null
}
