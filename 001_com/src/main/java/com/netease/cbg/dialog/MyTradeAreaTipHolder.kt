/*
 * Shows a rotating banner of user notice tips at the top of a given container. refresh() reads the
 * notice list from the default product factory's cache and filters it. It then rebuilds one item
 * view per notice inside a ViewFlipper, adds the banner to the container once, and starts or stops
 * rotation based on how many items there are. The attached flag guards adding and removing the
 * banner. priceTipsHidden drops price-change tips once their action has been tapped, and
 * noticeList holds the filtered list shared with loadNoticeList. Click handlers open other
 * screens, and some of them remove the banner or set flags that the next refresh reads.
 */
package com.netease.cbg.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.core.view.isVisible
import com.netease.cbg.R
import com.netease.cbg.activities.FavorContainerActivity
import com.netease.cbg.activities.MyEquipActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.H5AppPathConfigGroup
import com.netease.cbg.databinding.ItemMyTradeTipsViewBinding
import com.netease.cbg.databinding.LayoutMyTradeTipsViewBinding
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbg.util.NavigationUtil
import com.netease.cbg.util.WebNavigator
import com.netease.xyqcbg.model.UserNoticeInfo
import app.darkmode.DarkModeManager
import tracking.ClickEvent

/**
 * context is used to start activities and open pages. roleData is read only by the click handlers,
 * and when it is null those handlers skip navigation.
 */
class MyTradeAreaTipHolder(
    private val context: Context,
    private val rootView: ViewGroup,
    private val roleData: ProductFactory?
) {

    /**
     * The banner binding is inflated on first access, without a parent, so refresh supplies layout
     * params when it adds the banner to rootView.
     */
    private val bindingLazy =
        lazy { LayoutMyTradeTipsViewBinding.inflate(LayoutInflater.from(rootView.context)) }
    private val binding get() = bindingLazy.value

    /**
     * True only between addView in refresh and removeView in removeTipView. pauseFlipping checks
     * it so the binding is not inflated just to stop a flipper that was never shown.
     */
    private var attached: Boolean = false
    /**
     * Set by onChangePriceClick and never cleared in this class. After that, every
     * change_price_tips entry is dropped from noticeList.
     */
    private var priceTipsHidden: Boolean = false
    private var optimizeClicked: Boolean = false
    private val noticeList = arrayListOf<UserNoticeInfo>()

    fun getRootView() = rootView

    fun pauseFlipping() {
        if (attached) {
            stopFlipping()
        }
    }

    private fun setupFlipper(flipper: ViewFlipper) {
        flipper.setInAnimation(flipper.context, R.anim.scroll_in)
        flipper.setOutAnimation(flipper.context, R.anim.scroll_out)
        // Runs once, on first attach. Each tip stays for 5000 ms, which is 5 seconds, before the
        // next scrolls in.
        flipper.flipInterval = 5000
    }

    private fun startFlipping() {
        // Rotation needs at least two items. The isFlipping check keeps repeated refresh calls
        // from restarting it.
        if (binding.flipper.childCount > 1 && !binding.flipper.isFlipping) {
            binding.flipper.startFlipping()
        }
    }

    private fun stopFlipping() {
        if (binding.flipper.isFlipping) {
            binding.flipper.stopFlipping()
        }
    }

    fun removeTipView() {
        if (attached) {
            // Only the banner view is removed. The binding and noticeList are kept, so the next
            // refresh re-adds the banner at index 0 and runs setupFlipper again.
            rootView.removeView(binding.root)
            attached = false
        }
    }

    @SuppressLint("SetTextI18n")
    fun refresh() {
        // With no default factory, rotation stops and the banner is detached, but rootView's
        // visibility is left as it was.
        val p = ProductFactory.getDefaultFactory() ?: run {
            pauseFlipping()
            removeTipView()
            return
        }

        // If the cache returns null, noticeList keeps its previous contents. The filter keeps
        // every non-price tip and keeps price tips only when has_change_price_tips is true.
        p.cacheSource.getUserNoticeList()?.let { list ->
            noticeList.clear()
            noticeList.addAll(
                // 如果不出优化调价 则不展示优化调价tips
                list.filter { !TextUtils.equals(it.type, "change_price_tips") || it.info.has_change_price_tips }
            )
        }
        // Example: [agent_box, change_price_tips with has_change_price_tips=true] after the price
        // action was tapped becomes [agent_box].
        if (priceTipsHidden) noticeList.removeAll { TextUtils.equals(it.type, "change_price_tips") }
        // An empty list hides the whole container and returns before any rebuilding, so the
        // flipper keeps its old children.
        if (noticeList.isEmpty()) {
            rootView.isVisible = false
            return
        }
        rootView.isVisible = true

        // All item views are rebuilt from scratch on every refresh, in list order.
        binding.flipper.removeAllViews()
        noticeList.forEach {
            binding.flipper.addView(it.buildTipView())
        }

        if (!attached) {
            setupFlipper(binding.flipper)
            // The banner is inserted as the first child with width -1, which is MATCH_PARENT, and
            // height -2, which is WRAP_CONTENT.
            rootView.addView(binding.root, 0, ViewGroup.LayoutParams(-1, -2))
            attached = true
        }
        // Example: one tip stops rotation, and two or more tips start it.
        if (binding.flipper.childCount > 1) {
            startFlipping()
        } else {
            stopFlipping()
        }
    }

    /**
     * Applies the same filtering as refresh without touching any views. Returns false when there
     * is no default factory or when no tips remain.
     */
    fun loadNoticeList(): Boolean {
        val p = ProductFactory.getDefaultFactory() ?: return false

        p.cacheSource.getUserNoticeList()?.let { list ->
            noticeList.clear()
            noticeList.addAll(
                // 如果不出优化调价 则不展示优化调价tips
                list.filter { !TextUtils.equals(it.type, "change_price_tips") || it.info.has_change_price_tips }
            )
        }
        if (priceTipsHidden) noticeList.removeAll { TextUtils.equals(it.type, "change_price_tips") }
        return noticeList.isNotEmpty()
    }

    @SuppressLint("SetTextI18n")
    private fun UserNoticeInfo.buildTipView(): View {
        val binding = ItemMyTradeTipsViewBinding.inflate(LayoutInflater.from(rootView.context))
        binding.ivIcon.drawable?.mutate()
        EquipViewUtils.setImageTint(
            binding.ivIcon,
            DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
        )
        // Each branch changes the visibility of rootView or the banner root while tips are built
        // in list order. A later tip can override an earlier one, and an unknown type hides only
        // its own item.
        when (this.type) {
            "bargain_has_rule_based_cross_pdg_act" -> {
                this@MyTradeAreaTipHolder.binding.root.isVisible = true
                EquipViewUtils.setImageTint(
                    binding.ivIcon,
                    DarkModeManager.getAdaptiveColor(R.color.textColor2)
                )
                binding.tvTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding.tvTips.setTextColor(
                    DarkModeManager.getAdaptiveColor(R.color.textColor)
                )
                binding.tvTips.text = "还价中有专属限时跨服折扣"
                // The whole row is the click target here, not only the action text.
                binding.root.setOnClickListener {
                    onBargainClick()
                }
            }

            "collect_has_rule_based_cross_pdg_act" -> {
                this@MyTradeAreaTipHolder.binding.root.isVisible = true
                EquipViewUtils.setImageTint(
                    binding.ivIcon,
                    DarkModeManager.getAdaptiveColor(R.color.textColor2)
                )
                binding.tvTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding.tvTips.setTextColor(
                    DarkModeManager.getAdaptiveColor(R.color.textColor)
                )
                binding.tvTips.text = "收藏中有专属限时跨服折扣"
                binding.root.setOnClickListener {
                    onCollectClick()
                }
            }

            "agent_box" -> {
                rootView.isVisible = true
                binding.tvTips.text = "您有${info.pending_agent_equip_num}件物品待寄售"
                binding.tvAction.text = "立即寄售"
                binding.root.setOnClickListener {
                    onAgentBoxClick()
                }
                // The exposure is reported while the view is built, so every refresh that rebuilds
                // this tip reports it again.
                reportTipExposure(binding.tvTips.text.toString(), "game_register")
            }

            "recall_by_exposure" -> {
                binding.tvTips.text = HtmlColorUtil.toSpanned(
                    "有" + HtmlColorUtil.wrapAlertText("+${info.exposure_amount}次") + "曝光卡待领取"
                )
                binding.tvAction.text = "上架领取"
                binding.root.setOnClickListener {
                    onRecallExposureClick()
                }
                this@MyTradeAreaTipHolder.binding.root.isVisible = true
                reportTipExposure(binding.tvTips.text.toString(), "10")
            }

            "change_price_tips" -> {
                // When has_change_price_tips is false and the flag is not set, the item keeps the
                // layout's default text.
                if (priceTipsHidden) {
                    rootView.isVisible = false
                } else if (info.has_change_price_tips) {
                    this@MyTradeAreaTipHolder.binding.root.isVisible = true
                    binding.tvTips.text = "合理调价可更快售出"
                    binding.tvAction.text = "去调价"
                    // Unlike the other tips, the listener is set on the action label only, so
                    // tapping elsewhere on the row does nothing.
                    binding.tvAction.setOnClickListener {
                        onChangePriceClick()
                    }
                    reportTipExposure(binding.tvTips.text.toString(), "quick_sale_entry_1")
                }
            }

            "unsalable_equip" -> {
                rootView.isVisible = true
                EquipViewUtils.setImageTint(
                    binding.ivIcon,
                    DarkModeManager.getAdaptiveColor(R.color.textColor2)
                )
                // The count gets the 项 suffix and alert styling, then goes inside the surrounding
                // message.
                binding.tvTips.text = HtmlColorUtil.toSpanned(
                    "有" + HtmlColorUtil.wrapAlertText(info.unsalable_equip_wait_optimize_count.toString() + "项")
                            + "商品信息待优化，优化后更快售出"
                )
                // The action label is hidden, and a tap on the row opens the optimize page.
                binding.tvAction.isVisible = false
                binding.root.setOnClickListener {
                    onUnsalableClick(this)
                }
            }

            else -> binding.root.isVisible = false
        }
        return binding.root
    }

    //点击处理
    private fun onAgentBoxClick() {
        EventTracker.getInstance().track(ClickEvent.AGENT_BOX_CLICK)
        // The click is tracked even when roleData is null, but navigation is skipped.
        val p = roleData ?: return
        H5AppPathConfigGroup.H5Path.open(p.getConfig().h5AppPathConfig.getAgentBoxPage().getValue(), context)
    }

    private fun onRecallExposureClick() {
        EventTracker.getInstance().track(ClickEvent.RECALL_CLICK)
        // Opens tab 1 of the equipment screen. openMyEquip also detaches the banner.
        openMyEquip(1)

    }

    private fun onChangePriceClick() {
        // The flag is set before navigating, so the next refresh or loadNoticeList drops the price
        // tips.
        priceTipsHidden = true
        EventTracker.getInstance().track(ClickEvent.CHANGE_PRICE_CLICK)
        openMyEquip(0)
    }

    private fun onCollectClick() {
        val p = roleData ?: return
        val intent = Intent(context, FavorContainerActivity::class.java).apply {
            putExtra("key_is_collect_data_load", true)
            putExtra("tab_index_select", 1)
            // Single-page mode is used when the favor tab switch is closed. Tab 1 is selected
            // either way.
            putExtra("is_single_page", !p.getSwitchConfig().favorTabSwitch.isOpen())
        }
        context.startActivity(intent)
    }

    private fun onBargainClick() {
        val p = roleData ?: return
        NavigationUtil.openBargainPage(context, p)
    }

    private fun onUnsalableClick(userNoticeInfo: UserNoticeInfo) {
        EventTracker.getInstance().track(ClickEvent.UNSALABLE_CLICK)
        optimizeClicked = true
        // The optimize page opens only when a URL is present. Otherwise the tap only tracks the
        // click and sets optimizeClicked.
        if (userNoticeInfo.info.unsalable_equip_optimize_page_url != null) {
            WebNavigator.openUrl(context, userNoticeInfo.info.unsalable_equip_optimize_page_url)
        }
    }

    private fun openMyEquip(currentTab: Int) {
        MyEquipActivity.start(context, currentTab)
        // The banner is detached right after the screen starts, and a later refresh adds it back.
        removeTipView()
    }

    // 埋点
    private fun reportTipExposure(tipContent: String, tipCode: String) {
        val map = HashMap<String, String>().apply {
            put("tips_code", tipCode)
            put("tips_content", tipContent)
        }
        EventTracker.getInstance().track(
            ExposureHelper.createCommonExposure("suggest_tips", true, map)
        )
    }

}
