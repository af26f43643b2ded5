/*
 * Updates the buy area of an equipment detail screen from a bargain prepay record.
 * applyPrepayState binds a view holder over the given view. For an active record it swaps the buy
 * controls for a status text or a "支付尾款" button and returns true when it did.
 * checkShowBargainGuide binds a holder over the window's decor view and shows a guide only once,
 * hidden by its clear icon or after ten seconds. updateBuyerState writes the same reserved and
 * pending states into a BuyerControlState object instead of into views.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.app.Activity
import android.view.View
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.viewholder.EquipInfoBuyerViewHelper
import com.netease.cbgbase.utils.ThreadUtils
import app.ext.runIfFalse

class XyqBargainEquipDetailHelper {

    /**
     * Holder last bound by either instance method and read later by the delayed hide in
     * checkShowBargainGuide; reading it before any method has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewholder: XyqBargainEquipDetailViewHolder

    /**
     * 根据议价预付信息更新购买区域，已处理时返回 true
     */
    fun applyPrepayState(
        view: View,
        preply: BargainPrepayInfo?,
        noBtnShow: Boolean
    ): Boolean {
        // When thunder is set and canDrop accepts these arguments, the body is skipped and drop's
        // result is returned; canTrace then runs only on the normal path, with the same id as
        // canDrop and drop.
        if (thunder != null) {
            val types = arrayOf(
                View::class.java,
                BargainPrepayInfo::class.java,
                Boolean::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, preply, noBtnShow), types, this, thunder, false, 10329)) {
                return ThunderUtil.drop(arrayOf<Any?>(view, preply, noBtnShow), types, this, thunder, false, 10329) as Boolean
            }
        }
        ThunderUtil.canTrace(10329)
        // A fresh holder is created on every call, so the views are looked up again each time.
        val viewHolder = XyqBargainEquipDetailViewHolder.create(view)
        preply?.run {
            if (isActive()) {
                // Branch order matters: a reserved record shows "被预订" whatever noBtnShow is, and
                // paid records are checked before unpaid ones. Example: an active, paid,
                // unreserved record with noBtnShow false reaches the third branch, gets a "支付尾款"
                // button with add-to-cart hidden, and returns true.
                if (noBtnShow && isPaid()) {
                    viewHolder.mTxtNotSellingStatus.text = "被预订"
                    viewHolder.btnBuy.visibility = View.GONE
                    viewHolder.mTxtNotSellingStatus.visibility = View.VISIBLE
                    viewHolder.mBargainLayout.visibility = View.GONE
                    return true
                } else if (isReserved()) {
                    viewHolder.mTxtNotSellingStatus.text = "被预订"
                    viewHolder.btnBuy.visibility = View.GONE
                    viewHolder.mTxtNotSellingStatus.visibility = View.VISIBLE
                    viewHolder.mBargainLayout.visibility = View.GONE
                    return true
                } else if (isPaid() && !isReserved()) {
                    viewHolder.mTxtNotSellingStatus.visibility = View.GONE
                    viewHolder.btnBuy.visibility = View.VISIBLE
                    viewHolder.btnAddToCart.visibility = View.GONE
                    viewHolder.mLayoutSellingStatus.visibility = View.VISIBLE
                    viewHolder.btnBuy.text = "支付尾款"
                    viewHolder.mBargainLayout.visibility = View.GONE
                    return true
                } else if (!isPaid() && status == 1) {
                    viewHolder.mTxtNotSellingStatus.text = "待卖家处理"
                    viewHolder.btnBuy.visibility = View.GONE
                    viewHolder.mTxtNotSellingStatus.visibility = View.VISIBLE
                    viewHolder.mBargainLayout.visibility = View.GONE
                    return true
                }
                // Only an active record that matched no branch stores its holder. It then returns
                // false, so the caller keeps its normal buy controls.
                this@XyqBargainEquipDetailHelper.viewholder = viewHolder
            }
            return false
        }
        // A null record leaves the views untouched and reports false.
        return false
    }

    /**
     * 满足条件时展示议价引导，10 秒后自动隐藏
     */
    fun checkShowBargainGuide(
        activity: Activity,
        noBtnShow: Boolean,
        preply: BargainPrepayInfo?,
        mProductFactory: ProductContext
    ) {
        if (thunder != null) {
            val types = arrayOf(
                Activity::class.java,
                Boolean::class.javaPrimitiveType,
                BargainPrepayInfo::class.java,
                ProductContext::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, noBtnShow, preply, mProductFactory), types, this, thunder, false, 10328)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, noBtnShow, preply, mProductFactory), types, this, thunder, false, 10328)
                return
            }
        }
        ThunderUtil.canTrace(10328)
        // The holder is stored before the early returns below, so the field is set even when no
        // guide is shown.
        val viewHolder = XyqBargainEquipDetailViewHolder.create(activity.window.decorView)
        this@XyqBargainEquipDetailHelper.viewholder = viewHolder
        // No guide when noBtnShow is false or the bargain layout is gone, for example after
        // applyPrepayState hid it.
        if (!noBtnShow || viewHolder.mBargainLayout.visibility == View.GONE) return
        preply?.let {
            if (!it.isActive()) {
                return
            }
            // The flag is marked before the guide is shown, so the guide appears at most once
            // while the store keeps that flag.
            mProductFactory.getServerInfoStore().checkShowDepositBargainGuide.isShown().runIfFalse {
                mProductFactory.getServerInfoStore().checkShowDepositBargainGuide.markShown()
                // A local copy lets the clear listener hide this holder's guide even if the field
                // is rebound later.
                val holder = viewholder
                holder.guideVIew.visibility = View.VISIBLE
                holder.ivClear.setOnClickListener { view ->
                    val types = arrayOf(XyqBargainEquipDetailViewHolder::class.java, View::class.java)
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(holder, view), types, null, thunder, true, 10406)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(holder, view), types, null, thunder, true, 10406)
                        return@setOnClickListener
                    }
                    ThunderUtil.canTrace(10406)
                    holder.guideVIew.visibility = View.GONE
                }
                // After 10000 ms on the main thread the guide is hidden, unless the activity is
                // finishing. This reads the field at that moment, so it may act on a holder bound
                // after this call.
                ThreadUtils.getMainHandler().postDelayed({
                    val types = arrayOf(Activity::class.java, XyqBargainEquipDetailHelper::class.java)
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(activity, this@XyqBargainEquipDetailHelper), types, null, thunder, true, 10407)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(activity, this@XyqBargainEquipDetailHelper), types, null, thunder, true, 10407)
                        return@postDelayed
                    }
                    ThunderUtil.canTrace(10407)
                    if (activity.isFinishing()) {
                        return@postDelayed
                    }
                    viewholder.guideVIew.visibility = View.GONE
                }, 10000L)
            }
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        fun updateBuyerState(equip: Equip, state: EquipInfoBuyerViewHelper.BuyerControlState) {
            if (thunder != null) {
                val types = arrayOf(Equip::class.java, EquipInfoBuyerViewHelper.BuyerControlState::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(equip, state), types, this, thunder, false, 10349)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(equip, state), types, this, thunder, false, 10349)
                    return
                }
            }
            ThunderUtil.canTrace(10349)
            // Equipment without prepay info leaves the state unchanged.
            val prepayInfo = equip.bargain_prepay_info ?: return
            // Checked in this order: reserved, then pending seller action, then buying disabled.
            // Each disables buying and clears the hint and the status listener. Only the last one
            // also blanks the status text and sets ownRoleHintGravity. When none apply, the state
            // is left as it was.
            if (XyqBargainBusiness.isReserved(equip)) {
                state.buyEnabled = false
                state.statusDesc = "被预订"
                state.ownRoleHint = ""
                state.statusClickListener = null
            } else if (XyqBargainBusiness.isPendingSellerAction(prepayInfo)) {
                state.buyEnabled = false
                state.statusDesc = "待卖家处理"
                state.ownRoleHint = ""
                state.statusClickListener = null
            } else if (XyqBargainBusiness.isBuyDisabled(prepayInfo)) {
                state.buyEnabled = false
                state.statusDesc = ""
                state.ownRoleHint = ""
                state.ownRoleHintGravity = true
                state.statusClickListener = null
            }
        }
    }
}
