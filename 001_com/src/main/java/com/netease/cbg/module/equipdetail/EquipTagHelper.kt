/*
 * Decides which status tags an equipment listing shows, and wires their views and click tips.
 * countTags and bindTags test the same listing flags and product settings. The first totals how
 * many tags apply; the second shows or hides one view per tag. Both use isInRandomDrawPeriod for
 * the random-draw tag, and bindTags attaches the handlers that open the tip toast, popup or dialog
 * in the private methods. Every method first asks ThunderUtil whether the hook in thunder takes
 * the call and returns its result if so; otherwise it traces its own id and runs the body.
 */
package com.netease.cbg.module.equipdetail

import android.view.View
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.AgentRoleKeepOnlineConfigGroup
import com.netease.cbg.databinding.IncludeEquipTagsBinding
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.util.FairShowUtil
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.dialog.ToastDialog
import app.ext.setVisibleIf
import tracking.ChannelHelper

object EquipTagHelper {
    /** Hot-patch hook; when set, a patch may take over the methods below. */
    @JvmField
    var thunder: Thunder? = null

    /**
     * Adds one for each condition that holds. Example: an appointed-buyer listing that accepts
     * bargains, with is_time_lock set while productFactory.isXyq is true, counts 1 + 1 + 1 = 3.
     * With no flags set the count is 0.
     */
    fun countTags(equip: Equip, productFactory: ProductFactory): Int {
        // When the hook takes the call, its result is cast to Int, so it must return one.
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(equip, productFactory), arrayOf<Class<*>>(Equip::class.java, ProductFactory::class.java), this, thunder, false, 8276)) {
            ThunderUtil.drop(arrayOf<Any>(equip, productFactory), arrayOf<Class<*>>(Equip::class.java, ProductFactory::class.java), this, thunder, false, 8276) as Int
        } else {
            ThunderUtil.canTrace(8276)
            var count = if (equip.is_appointed_buyer_equip) 1 else 0
            if (FairShowUtil.isFairShowPending(equip)) {
                count++
            }
            if (equip.isEquipListAcceptBargain) {
                count++
            }
            if (isInRandomDrawPeriod(equip, productFactory)) {
                count++
            }
            if (equip.is_show_alipay_privilege) {
                count++
            }
            if (AgentRoleKeepOnlineConfigGroup.isSellWhilePlayVisible(equip)) {
                count++
            }
            if (equip.has_migrate_lock) {
                count++
            }
            if (EquipUtils.isSplitSale(equip)) {
                count++
            }
            // Only one of the two lock flags is read, chosen by product, so this step adds at most
            // one.
            if (if (productFactory.isXyq) equip.is_time_lock else equip.is_onsale_protection_period) {
                count++
            }
            count
        }
    }

    fun isInRandomDrawPeriod(equip: Equip, productFactory: ProductFactory): Boolean {
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(equip, productFactory), arrayOf<Class<*>>(Equip::class.java, ProductFactory::class.java), this, thunder, false, 8278)) {
            ThunderUtil.drop(arrayOf<Any>(equip, productFactory), arrayOf<Class<*>>(Equip::class.java, ProductFactory::class.java), this, thunder, false, 8278) as Boolean
        } else {
            ThunderUtil.canTrace(8278)
            // Both the listing flag and the product's randomDrawSwitch must be on. A flagged
            // listing on a product with the switch off gets no tag.
            equip.is_random_draw_period && productFactory.productConfig.randomDrawSwitch.isEnabled()
        }
    }

    /**
     * Sets visibility for every tag view from the listing, so a reused layout can be rebound.
     * Click tips for the fair-show mark and the time lock are wired only when showClickTips is
     * true and productFactory.isXyq holds. Otherwise the listeners already on those two views are
     * not touched.
     */
    fun bindTags(binding: IncludeEquipTagsBinding, equip: Equip, productFactory: ProductFactory, showClickTips: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(binding, equip, productFactory, showClickTips), arrayOf<Class<*>>(IncludeEquipTagsBinding::class.java, Equip::class.java, ProductFactory::class.java, Boolean::class.javaPrimitiveType!!), this, thunder, false, 8277)) {
            ThunderUtil.dropVoid(arrayOf<Any>(binding, equip, productFactory, showClickTips), arrayOf<Class<*>>(IncludeEquipTagsBinding::class.java, Equip::class.java, ProductFactory::class.java, Boolean::class.javaPrimitiveType!!), this, thunder, false, 8277)
        } else {
            ThunderUtil.canTrace(8277)
            binding.e.setVisibleIf(equip.is_appointed_buyer_equip)
            FairShowUtil.setFairShowMark(binding.h, equip)
            binding.f.setVisibleIf(equip.isEquipListAcceptBargain)
            binding.g.setVisibleIf(isInRandomDrawPeriod(equip, productFactory))
            binding.d.setVisibleIf(equip.is_show_alipay_privilege)
            binding.k.let {
                AgentRoleKeepOnlineConfigGroup.bindSellWhilePlayIcon(equip, it)
            }
            binding.i.setVisibleIf(equip.has_migrate_lock)
            EquipUtils.bindSplitIcon(binding.b, equip)
            // Both lock views are hidden first, so the one this product does not use stays hidden.
            // Only the branch below may show one again.
            binding.c.visibility = View.GONE
            binding.j.visibility = View.GONE
            if (productFactory.isXyq) {
                binding.c.setVisibleIf(equip.is_time_lock)
            } else {
                binding.j.setVisibleIf(equip.is_onsale_protection_period)
            }
            // This tip listener is set whatever the value of showClickTips.
            binding.d.setOnClickListener { v: View -> showAlipayBoundTip(v) }
            if (showClickTips && productFactory.isXyq) {
                // The tip opens only for a listing that has not passed fair show (pass_fair_show
                // is 0), has a null or empty item_sn and is not the user's own. Otherwise the
                // listener is cleared, so a reused view keeps no stale handler.
                if (equip.pass_fair_show == 0 && (equip.item_sn.isNullOrEmpty()) && !equip.is_my_equip) {
                    binding.h.setOnClickListener { v: View -> showAppointedDialog(productFactory, v) }
                } else {
                    binding.h.setOnClickListener(null)
                }
                // Same clearing rule for the time-lock tip, gated on isCanShowTimeLockTips.
                if (equip.isCanShowTimeLockTips()) {
                    binding.c.setOnClickListener { v: View -> showTimeLockTip(equip, v) }
                } else {
                    binding.c.setOnClickListener(null)
                }
            }


        }
    }

    private fun showTimeLockTip(equip: Equip, view: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(equip, view), arrayOf<Class<*>>(Equip::class.java, View::class.java), null, thunder, true, 8281)) {
            ThunderUtil.dropVoid(arrayOf<Any>(equip, view), arrayOf<Class<*>>(Equip::class.java, View::class.java), null, thunder, true, 8281)
        } else {
            ThunderUtil.canTrace(8281)
            // Role and non-role listings get different wording; both insert time_lock_days as the
            // day count.
            if (equip.isRoleType) {
                ToastUtils.showToastText(view.context, String.format("该角色存在转服时间锁，购买后将带有%s天转服时间锁", equip.time_lock_days.toString()))
            } else {
                ToastUtils.showToastText(view.context, String.format("该物品存在转服时间锁，购买后将带有%s天转服时间锁", equip.time_lock_days.toString()))
            }
        }
    }

    private fun showAlipayBoundTip(view: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(view), arrayOf<Class<*>>(View::class.java), null, thunder, true, 8279)) {
            ThunderUtil.dropVoid(arrayOf<Any>(view), arrayOf<Class<*>>(View::class.java), null, thunder, true, 8279)
        } else {
            ThunderUtil.canTrace(8279)
            TipPopupHelper.showTextTipWithOptions(view, "卖家已绑定支付宝，物品支持支付宝付款", true, false, false, false)
        }
    }

    private fun showAppointedDialog(productFactory: ProductFactory, view: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(productFactory, view), arrayOf<Class<*>>(ProductFactory::class.java, View::class.java), null, thunder, true, 8280)) {
            ThunderUtil.dropVoid(arrayOf<Any>(productFactory, view), arrayOf<Class<*>>(ProductFactory::class.java, View::class.java), null, thunder, true, 8280)
        } else {
            ThunderUtil.canTrace(8280)
            EventTracker.getInstance().trackEvent(view, ChannelHelper.fairShowMarkClick)
            // After the click is recorded with EventTracker, the dialog shows the product's
            // configured fairShowTipMsg rather than a fixed string.
            ToastDialog(view.context).setMessage(productFactory.productConfig.fairShowTipMsg.text).show()
        }
    }
}
