/*
 * Drives the subscription actions in an equip row's swipe menu. A subscribed equip shows either
 * the shield action or the restore action plus an icon, depending on is_shield_push_msg, and an
 * unsubscribed equip shows neither. Restoring sends SubscribeApi.cancelShieldPushEquip at once
 * with a RestoreShieldCallback. Shielding first shows a confirm dialog, whose listener sends
 * shieldPushEquip with a CancelShieldCallback. Both paths close the SwipeLayout shared with
 * EquipSwipeViewHolder, and on success the callbacks reload the list when the context is a
 * SubscribeEquipListActivity.
 */
package com.netease.cbg.viewholder

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.http.cbgapi.SubscribeApi
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.xyqcbg.widget.SwipeLayout

class EquipSubscribeControlHolder(
    mView: View,
    private var swipeLayout: SwipeLayout
) : AbsViewHolder(mView) {
    private var cancelShieldText: TextView =
        mView.findViewById<View>(R.id.tv_member_cancel_shield_notification) as TextView
    private var shieldText: TextView =
        mView.findViewById<View>(R.id.tv_member_shield_notification) as TextView
    private var shieldIcon: ImageView =
        mView.findViewById<View>(R.id.iv_subscribes_shield) as ImageView

    /**
     * Listeners are only set in the subscribed branch and are replaced on each bind, so they act
     * on the equip bound last.
     */
    fun bindEquip(equip: Equip, subscribed: Boolean) {
        if (subscribed) {
            // A shielded equip offers the restore action; an unshielded one offers the shield
            // action. Exactly one of the two texts is visible.
            if (equip.is_shield_push_msg) {
                shieldIcon.visibility = View.VISIBLE
                cancelShieldText.visibility = View.VISIBLE
                shieldText.visibility = View.GONE
            } else {
                shieldIcon.visibility = View.GONE
                shieldText.visibility = View.VISIBLE
                cancelShieldText.visibility = View.GONE
            }
            // Restoring needs no confirmation. Click tracking tags it "2", against "1" for opening
            // the shield dialog.
            cancelShieldText.setOnClickListener { view ->
                restoreNotify(equip)
                swipeLayout.close()
                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.SWIPE_MENU_CLICK, "2")
            }
            shieldText.setOnClickListener { view ->
                showConfirmDialog(swipeLayout, equip)
                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.SWIPE_MENU_CLICK, "1")
            }
        } else {
            shieldIcon.visibility = View.GONE
            shieldText.visibility = View.GONE
            cancelShieldText.visibility = View.GONE
        }
    }

    private fun restoreNotify(equip: Equip) {
        Bundle().putString("game_ordersn", equip.game_ordersn)
        // The product's factory is obtained or created per call and passed with the order serial
        // to the API.
        SubscribeApi.cancelShieldPushEquip(
            ProductContext.getOrCreateFactory(equip.product),
            equip.game_ordersn,
            RestoreShieldCallback(mContext)
        )
    }

    private fun showConfirmDialog(
        layout: SwipeLayout,
        equip: Equip
    ) {
        // The dialog body is built in code, with a color adapted to dark mode and a fixed message.
        val view = TextView(mContext).apply {
            setTextColor(
                DarkModeManager.getAdaptiveColor(
                    mContext,
                    R.color.textColor
                )
            )
            setPadding(50, 100, 50, 100)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            text = "不再收到此商品的上架提醒!"
        }
        // The listener runs onDialogConfirm on this holder, which sends the shield request and
        // then closes the swipe menu.
        DialogHelper.showViewDialog(mContext, view) { _, _ -> onDialogConfirm(this, equip, layout) }
    }

    private fun disableNotify(equip: Equip) {
        SubscribeApi.shieldPushEquip(
            ProductContext.getOrCreateFactory(equip.product),
            equip.game_ordersn,
            CancelShieldCallback(mContext)
        )
    }

    companion object {
        /**
         * The holder and layout are passed explicitly so the dialog lambda captures only what it
         * needs.
         */
        private fun onDialogConfirm(
            holder: EquipSubscribeControlHolder,
            equip: Equip,
            layout: SwipeLayout
        ) {
            holder.disableNotify(equip)
            layout.close()
        }
    }
}
