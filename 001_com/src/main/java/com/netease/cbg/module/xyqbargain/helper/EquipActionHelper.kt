/*
 * Intercepts a seller's off-sale or price-change action on an equip and shows a confirm dialog
 * with two choices. isActionAllowed reports whether the equip has an active bargain prepay and the
 * action is one of those two. showActionConfirm returns true only after it shows the dialog; it
 * returns false for a promotion equip, for any other action, or when the description is empty. One
 * button tracks track2 and sends the listener to MY_BARGAIN, while the other tracks track1 and
 * carries out the requested action. The method bodies and both click handlers first offer their
 * arguments to ThunderUtil through the static thunder.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.XyqSellerEquipViewHolder
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbgbase.utils.DialogHelper
import tracking.ClickEvent

class EquipActionHelper(private val business: XyqBargainBusiness) {

    companion object {
        /**
         * While this is null the ThunderUtil checks in both methods and in the click handlers are
         * skipped.
         */
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Returns false when bargain_prepay_info is missing or not active, even for OFF_SALE and
     * MODIFY_PRICE; every other action is always false.
     */
    fun isActionAllowed(
        equip: Equip,
        action: XyqSellerEquipViewHolder.EquipAction
    ): Boolean {
        val thunder = thunder
        if (thunder != null) {
            val thunderParams = arrayOf<Any?>(equip, action)
            val paramTypes = arrayOf(Equip::class.java, XyqSellerEquipViewHolder.EquipAction::class.java)
            if (ThunderUtil.canDrop(thunderParams, paramTypes, this, thunder, false, 10360)) {
                return ThunderUtil.drop(thunderParams, paramTypes, this, thunder, false, 10360) as Boolean
            }
        }
        ThunderUtil.canTrace(10360)
        val bpInfo = equip.bargain_prepay_info
        if (bpInfo == null || !bpInfo.isActive()) {
            return false
        }
        return action == XyqSellerEquipViewHolder.EquipAction.OFF_SALE ||
            action == XyqSellerEquipViewHolder.EquipAction.MODIFY_PRICE
    }


    fun showActionConfirm(
        context: Context,
        equip: Equip,
        action: XyqSellerEquipViewHolder.EquipAction,
        listener: XyqSellerEquipViewHolder.OnEquipActionListener
    ): Boolean {
        val thunder = thunder
        if (thunder != null) {
            val thunderParams = arrayOf<Any?>(context, equip, action, listener)
            val paramTypes = arrayOf(
                Context::class.java,
                Equip::class.java,
                XyqSellerEquipViewHolder.EquipAction::class.java,
                XyqSellerEquipViewHolder.OnEquipActionListener::class.java
            )
            if (ThunderUtil.canDrop(thunderParams, paramTypes, this, thunder, false, 10359)) {
                return ThunderUtil.drop(thunderParams, paramTypes, this, thunder, false, 10359) as Boolean
            }
        }
        ThunderUtil.canTrace(10359)

        // A promotion equip never gets the dialog, so the call reports false before any text is
        // chosen.
        if (equip.isPromotionEquip) {
            return false
        }

        var title = ""
        var desc = ""
        val track1: ClickEvent
        val track2: ClickEvent

        // Each supported action selects its own pair of click events; track1 goes with proceeding
        // and track2 with switching to the bargain view.
        when (action) {
            XyqSellerEquipViewHolder.EquipAction.OFF_SALE -> {
                title = ""
                desc = ""
                track1 = ClickEvent.offSaleConfirm
                track2 = ClickEvent.offSaleToBargain
            }
            XyqSellerEquipViewHolder.EquipAction.MODIFY_PRICE -> {
                title = ""
                desc = ""
                track1 = ClickEvent.modifyPriceConfirm
                track2 = ClickEvent.modifyPriceToBargain
            }
            else -> return false
        }

        // With no description there is no dialog, and false tells the caller nothing was shown.
        if (TextUtils.isEmpty(desc)) {
            return false
        }

        DialogHelper.showDialogWithButtons(
            context,
            title,
            "",
            desc,
            { dialog, which ->
                val clickThunder = EquipActionHelper.thunder
                if (clickThunder != null) {
                    val args = arrayOf<Any?>(track2, listener, equip, dialog, which)
                    val types = arrayOf<Class<*>?>(
                        ClickEvent::class.java,
                        XyqSellerEquipViewHolder.OnEquipActionListener::class.java,
                        Equip::class.java,
                        DialogInterface::class.java,
                        Int::class.javaPrimitiveType
                    )
                    // The handlers pass null as the target and true as the flag, whereas the
                    // method-level checks pass this and false.
                    if (ThunderUtil.canDrop(args, types, null, clickThunder, true, 10361)) {
                        ThunderUtil.dropVoid(args, types, null, clickThunder, true, 10361)
                        return@showDialogWithButtons
                    }
                }
                ThunderUtil.canTrace(10361)
                // Tracking needs the dialog's window decor view to get a popup session id, so it
                // runs only when the interface is a Dialog; its window may still be null.
                if (dialog is Dialog) {
                    val popupSessionId = EventTracker.getInstance().getPopupSessionId(dialog.window?.decorView)
                    // The event is cloned before popup_session_id is added, and the clone is what
                    // gets tracked.
                    EventTracker.getInstance().track(track2.clone().putString("popup_session_id", popupSessionId))
                }
                // This button sends MY_BARGAIN to the listener whatever action was requested.
                listener.onAction(XyqSellerEquipViewHolder.EquipAction.MY_BARGAIN, equip, null)
            },
            { dialog, which ->
                val clickThunder = EquipActionHelper.thunder
                if (clickThunder != null) {
                    val args = arrayOf<Any?>(track1, listener, action, equip, dialog, which)
                    val types = arrayOf<Class<*>?>(
                        ClickEvent::class.java,
                        XyqSellerEquipViewHolder.OnEquipActionListener::class.java,
                        XyqSellerEquipViewHolder.EquipAction::class.java,
                        Equip::class.java,
                        DialogInterface::class.java,
                        Int::class.javaPrimitiveType
                    )
                    if (ThunderUtil.canDrop(args, types, null, clickThunder, true, 10362)) {
                        ThunderUtil.dropVoid(args, types, null, clickThunder, true, 10362)
                        return@showDialogWithButtons
                    }
                }
                ThunderUtil.canTrace(10362)
                if (dialog is Dialog) {
                    val popupSessionId = EventTracker.getInstance().getPopupSessionId(dialog.window?.decorView)
                    EventTracker.getInstance().track(track1.clone().putString("popup_session_id", popupSessionId))
                }
                // This button passes the originally requested action on to the listener, so the
                // action goes ahead.
                listener.onAction(action, equip, null)
            }
        )

        // True means the dialog was shown; the actual choice arrives later through the listener.
        return true
    }
}
