/*
 * Restyles equipment list items for the xy2 product in the bargain, equip, favor, sale and order
 * callbacks of EquipViewHolderFactory.EquipEventListener, but only when the product config's
 * classicEquipStyle flag is off. Each callback first checks isStyleEnabled and returns when it is
 * true, then shrinks bottom spacers to 8dp, sets rounded card backgrounds and calls
 * applyItemPadding to give the first item a 12dp top gap. bindEquip differs: it restyles text and
 * highlights once per holder, guarded by styleApplied, and can wrap the content view in a grey
 * padded container tagged with tag_wrap_view so later binds recognize it and only refresh padding
 * and corners.
 */
package com.netease.cbg.product.xy2

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import account.login.EquipHelper
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.fragments.FavorFragment
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbg.viewholder.EquipBargainViewHolder
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbg.viewholder.EquipSaleViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.OrderViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ViewLocationUtils
import util.textview.setTextSizeSp

class EquipItemStyler : EquipViewHolderFactory.EquipEventListener {

    /**
     * Chooses the corner shape from the item's place in the list: a lone item (index 0 and last)
     * is rounded on all corners, the last item only at the bottom, the first only at the top, and
     * any middle item gets the square selector.
     */
    private fun applyItemBackground(holder: EquipViewHolder) {
        //更换物品圆角背景
        if (holder.index == 0 && holder.isLast) {
            holder.contentView.setBackgroundResource(R.drawable.content_background_round_selector)
        } else if (holder.isLast) {
            holder.contentView.setBackgroundResource(R.drawable.content_select_item_background_round_bottom)
        } else if (holder.index == 0) {
            holder.contentView.setBackgroundResource(R.drawable.content_background_round_top_selector)
        } else {
            holder.contentView.setBackgroundResource(R.drawable.item_selector)
        }
    }

    override fun bindBargain(holder: EquipBargainViewHolder?) {
        if (holder == null) return
        // isStyleEnabled is true when the classic style is on or no factory exists, so this
        // styling runs only for the non-classic style; unselectable holders are also left
        // untouched.
        if (isStyleEnabled()) return
        if (!holder.selectable) return
        val layoutBuyerBottom = holder.bottomSaleView
        layoutBuyerBottom.layoutParams.height = intDpToPx(8)
        // Assigning the mutated params back makes the view pick up the new 8dp height; changing
        // the height field alone does not request a relayout.
        layoutBuyerBottom.layoutParams = layoutBuyerBottom.layoutParams
        val root = holder.itemView.findViewById<View>(R.id.content_layout_without_divider)
        root.setBackgroundResource(R.drawable.content_background_round_selector)
        applyItemPadding(holder.position, holder.itemView)

        // The inner equip background is cleared so only the rounded root background set above
        // shows.
        holder.equipHolder.backgroundView.background = null
    }

    private fun isStyleEnabled(): Boolean {
        val productFactory: ProductFactory? = ProductFactory.getOrCreateFactory("xy2")
        // A missing factory counts as enabled, so if getOrCreateFactory("xy2") returns null every
        // bind method returns early and items keep their default look.
        return productFactory?.let { it.getProductConfig().classicEquipStyle.isOn() } ?: true
    }

    override fun bindEquip(holder: EquipViewHolder?) {
        if (holder == null) return

        // Holders with their own custom style and the classic style both skip all styling below.
        if (holder.isCustomStyle()) {
            return
        }
        if (isStyleEnabled()) {
            return
        }

        // The divider next to the description is shown only when there is description text, and
        // this runs on every bind because a recycled holder can get different text.
        if (holder.descView == null || holder.descView.text.isNullOrEmpty()) {
            holder.mView.findViewById<View>(R.id.v_desc_divider)?.visibility = View.GONE
        } else {
            holder.mView.findViewById<View>(R.id.v_desc_divider)?.visibility = View.VISIBLE
        }
        // The tag check limits this to wrappers built by an earlier bind. A rebind can change
        // index or isLast, so padding and corners are recomputed.
        if (holder.needWrap) {
            val wrapview=holder.contentView.parent as? ViewGroup
            if (wrapview!= null && wrapview.getTag(R.id.tag_wrap_view) == true ) {
                applyItemPadding(holder.index, holder.contentView.parent as View)
                //更换物品圆角背景
                applyItemBackground(holder)
            }


        }

        // Highlight tags become bold, yellow-outlined chips only when the equip has neither a
        // special highlight nor reinforce highlights, so those keep their own look; children that
        // are not TextViews are skipped.
        if (holder.highlightLayout != null && holder.highlightLayout.childCount > 0) {
            if (!holder.equip.is_show_special_highlight && !holder.equip.reinforceHighLights()) {
                val count = holder.highlightLayout.childCount
                for (index in 0 until count) {
                    val child = holder.highlightLayout.getChildAt(index)
                    if (child is TextView) {
                        TextSpanHelper.applyYellowTextStyle(child)
                        child.setPadding(
                            intDpToPx(6),
                            intDpToPx(4),
                            intDpToPx(6),
                            intDpToPx(4)
                        )
                        child.setTypeface(Typeface.DEFAULT_BOLD)
                        child.setBackgroundResource(R.drawable.bg_btn_xy2_yello6_stoke_round_4dp)
                    }
                }
            }

        }
        if (holder.equip != null) {
            // Icon background and foreground are reset on every bind because the icon changes with
            // each bound equip; the image is center-cropped with 10dp rounded corners.
            holder.ivIcon.setBackgroundResource(0)
            holder.ivIcon.setForeground(DarkModeManager.getAdaptiveDrawable(R.color.transparent))
            ImageLoader.getInstance().load(
                ImageLoader.ImageRequest(
                    holder.ivIcon, holder.equip.icon
                )
                    .setCenterCrop(true)
                    .setCornerRadius(intDpToPx(10))
            )
        }
        // Everything below, including the wrap, changes views permanently and runs once per
        // holder; styleApplied is set only at the end, so a bind that returned before this point
        // does not mark the holder.
        if (holder.styleApplied) {
            return
        }
        holder.tvName?.typeface = Typeface.DEFAULT_BOLD

        holder.tvName?.setTextSizeSp(14f)
        // The description divider becomes a 1dp wide line in textColor3.
        holder.mView.findViewById<View>(R.id.v_desc_divider)?.apply {
            setBackgroundResource(R.color.textColor3)
            layoutParams = layoutParams.apply {
                width = intDpToPx(1)
            }
        }
        holder.getInfoTextView()?.setTextSizeSp(12f)
        holder.tvPrice?.setTextColorRes(R.color.colorPrimaryNew1)
        if (holder.mTvEquipDesc != null) {
            TextSpanHelper.applyTextStyle3(holder.mTvEquipDesc)
        }
        if (holder.extraView != null) {
            TextSpanHelper.applyTextStyle3(holder.extraView)
        }
        if (holder.extraInfoLayout != null) {
            holder.extraInfoLayout.setPadding(
                holder.extraInfoLayout.paddingLeft, intDpToPx(4), holder.extraInfoLayout.paddingRight,
                holder.extraInfoLayout.paddingBottom
            )
        }
        if (holder.highlightLayout != null) {
            holder.highlightLayout.setPadding(
                holder.highlightLayout.paddingLeft, intDpToPx(4), holder.highlightLayout.paddingRight,
                holder.highlightLayout.paddingBottom
            )
        }

        if (holder.needWrap) {
            // 将容器和装备信息分开
            val contentParent = holder.contentView.parent as? ViewGroup ?: null
            EquipHelper.detachFromParent(holder.contentView)
            // Both wrappers get 16dp in the first two padding slots; the first item's wrapper also
            // gets 12dp in the third slot, the others 0.
            val specialWrapView = if (holder.index == 0)
                ViewLocationUtils.wrapWithPadding(
                    holder.contentView,
                    ViewLocationUtils.ViewPadding(intDpToPx(16), intDpToPx(16), intDpToPx(12), 0)
                )
            else
                ViewLocationUtils.wrapWithPadding(
                    holder.contentView,
                    ViewLocationUtils.ViewPadding(intDpToPx(16), intDpToPx(16), 0, 0)
                )
            specialWrapView.apply {
                setBackgroundResource(R.color.contentGrayColor)
                // This tag is what the rewrap check earlier in bindEquip looks for, so a later
                // bind refreshes padding and corners instead of wrapping again.
                setTag(R.id.tag_wrap_view, true)
            }
            // 没有父容器时，以包装后的视图作为mView
            if (contentParent == null) {
                holder.mView = specialWrapView
            } else {
                // Otherwise the wrapper is appended to the old parent in place of the detached
                // content view.
                contentParent.addView(specialWrapView)
            }
            applyItemBackground(holder)
        }

        holder.styleApplied = true

    }

    override fun bindFavor(holder: FavorFragment.MyFavorEquipHolder?) {
        if (holder == null) return
        if (isStyleEnabled()) return
        if (!holder.selectable) return

        val layoutBuyerBottom = holder.bottomCollectView
        layoutBuyerBottom.layoutParams.height = intDpToPx(8)
        layoutBuyerBottom.layoutParams = layoutBuyerBottom.layoutParams
        val root =
            holder.mView.findViewById<RoundLinearLayout>(R.id.content_layout_without_divider)
        // Favor cards are rounded through the RoundLinearLayout radius rather than a drawable,
        // then the list gap and a grey backdrop around the card are set.
        root.setCornerRadius(intDpToPx(10))

        applyItemPadding(holder.position, holder.mView)

        holder.equipView.backgroundView.background = null

        holder.mView.setBackgroundResource(R.color.contentGrayColor)

    }

    override fun bindSale(holder: EquipSaleViewHolder?) {
        if (holder == null) return
        if (isStyleEnabled()) return
        if (!holder.selectable) return
        val layoutSellerBottom = holder.bottomSellerView
        layoutSellerBottom.layoutParams.height = intDpToPx(8)
        layoutSellerBottom.layoutParams = layoutSellerBottom.layoutParams

        // Start and end margins of 10dp are set only when the layout uses margin params; the
        // params are set back either way so any change is applied.
        if (holder.operationLayout != null) {
            val layoutParams = holder.operationLayout.getLayoutParams()
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams = layoutParams
                marginLayoutParams.marginStart = intDpToPx(10)
                marginLayoutParams.marginEnd = intDpToPx(10)
            }
            holder.operationLayout.setLayoutParams(layoutParams)
        }

        val root = holder.mView.findViewById<View>(R.id.content_layout_without_divider)
        root.setBackgroundResource(R.drawable.content_background_round_selector)
        applyItemPadding(holder.itemIndex, holder.mView)

        holder.equipHolder.contentView.background = null
        holder.mView.setBackgroundResource(R.color.contentGrayColor)
    }

    /**
     * Sets 16dp horizontal padding and a 12dp top gap only for position 0, and calls setPadding
     * only when the current values differ, since the view may be recycled between positions. For
     * example, a view bound at position 0 has paddingTop 12dp; rebound at position 3, the top
     * check matches and its padding resets to 16, 0, 16, 0.
     */
    private fun applyItemPadding(position: Int, mView: View) {
        //更换每个物品之间的间隙
        if (position == 0) {
            if (mView.paddingTop != intDpToPx(12)) {
                //顶部布局位置设置
                mView.setPadding(
                    intDpToPx(16),
                    intDpToPx(12),
                    intDpToPx(16),
                    0
                )
            } else if (mView.paddingLeft != intDpToPx(16)) {
                mView.setPadding(
                    intDpToPx(16),
                    intDpToPx(12),
                    intDpToPx(16),
                    0
                )
            }
        } else {
            if (mView.paddingTop == intDpToPx(12)) {
                mView.setPadding(
                    intDpToPx(16),
                    intDpToPx(0),
                    intDpToPx(16),
                    0
                )
            } else
                if (mView.paddingStart != intDpToPx(16)) {
                    mView.setPadding(
                        intDpToPx(16),
                        0,
                        intDpToPx(16),
                        0
                    )
                }

        }
    }

    /**
     * 对订单内容区进行处理
     */
    override fun bindOrder(holder: OrderViewHolder?) {
        if (holder == null) return
        if (isStyleEnabled()) return
        if (!holder.selectable) return
        val layoutSellerBottom = holder.bottomHolder.bottomSpace
        //修改底部间隙的高度
        layoutSellerBottom.layoutParams.height = intDpToPx(8)
        layoutSellerBottom.layoutParams = layoutSellerBottom.layoutParams
        // Shopping-cart order layouts use a separate root id; when it is absent the regular
        // content_layout_without_divider root gets the rounded background.
        val rootNullBottomMargin =
            holder.mView.findViewById<View>(R.id.content_layout_without_divider_shopping_cart)
        if (rootNullBottomMargin != null) {
            rootNullBottomMargin.setBackgroundResource(R.drawable.content_background_round_selector)
        } else {
            holder.mView.findViewById<View>(R.id.content_layout_without_divider)
                .setBackgroundResource(R.drawable.content_background_round_selector)
        }
        applyItemPadding(holder.itemIndex, holder.mView)

        holder.equipHolder.contentView.background = null
        holder.mView.setBackgroundResource(R.color.contentGrayColor)
    }

    /**
     * Info headers and the new home holder are not restyled here.
     */
    override fun bindInfoHeader(helper: EquipInfoHeaderViewHelper?) {

    }

    override fun bindHome(holder: HomeEquipNewStyleHolder?) {

    }


}
