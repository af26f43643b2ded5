/*
 * Shows the publish dialog, which gathers the current product's sell entrances into one panel. The
 * user must be logged in first. The companion's show() waits for login before it builds the
 * dialog. onCreate inflates the binding and posts loadPublishData. That call runs initView, which
 * lays out the entrance grid, wires every row to a companion click handler and shows or hides rows
 * from cached counts and config. When sellGuide.showPublishTab() is open and cached
 * releasePageData exists, it then fills one "storage", "strategy" or "idle" section. Handlers that
 * open a screen after closing use dismissThen, and the shared params map carries game_ordersn into
 * their tracking events.
 */
package com.netease.cbg.dialog

import account.login.LoginManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import login.LoginListener
import com.netease.cbg.R
import com.netease.cbg.activities.ChooseRegisterRoleActivity
import com.netease.cbg.activities.MyEquipActivity
import com.netease.cbg.activities.MyRegisterActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.config.group.H5AppPathConfigGroup
import com.netease.cbg.databinding.DialogPublishEquipNewBinding
import com.netease.cbg.databinding.EquipListItemPublishIdelBinding
import com.netease.cbg.databinding.ListItemEquipNewBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.models.EquipWithFastSellPoint
import com.netease.cbg.models.PublishItemModel
import com.netease.cbg.module.idle.IdleEquipDetailActivity
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.viewholder.fastsell.NeedChangePriceViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.StringUtil
import com.netease.xyqcbg.activities.MessageDetailActivity
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.EquipWithExposureHolder
import com.netease.xyqcbg.viewholders.NewEquipHolder
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import app.ext.runIfFalse
import org.json.JSONObject
import tracking.ClickEvent
import java.util.HashMap

/**
 * The context must be an AppCompatActivity. It stays private and is exposed as activity, so the
 * companion's static-style handlers can reach it through the dialog argument.
 */
class PublishEquipDialog(
    private val context: AppCompatActivity,
    val productFactory: ProductContext
) :
    BaseDialog(context) {

    val activity: AppCompatActivity get() = context
    /**
     * Assigned in onCreate. Every method here that touches binding runs from onCreate's posted
     * callback or later, so it is never read uninitialized.
     */
    private lateinit var binding: DialogPublishEquipNewBinding
    /**
     * Read once when the dialog is built. layoutEquipRows places these items two per row.
     */
    private val publishItems: List<PublishItemModel> =
        productFactory.productConfig.publishTabSaleEntranceV2.datas//挂出去

    /**
     * Lazy, so the holder is built only when a "strategy" tab is rendered. getChangePriceHolder
     * always returns this same instance.
     */
    private val needChangePriceViewHolder by lazy { NeedChangePriceViewHolder(activity) }

    /**
     * 事件上报的额外参数
     */
    private val params = HashMap<String, String>()

    companion object {

        fun show(activity: AppCompatActivity, productFactory: ProductContext) {
            // The dialog is built and shown only inside onLoginSuccess. If login does not succeed,
            // nothing is shown.
            LoginManager.ensureLoggedIn(activity, object : LoginListener() {
                override fun onLoginSuccess() {
                    BikeHelper.sendEmpty("bike_dismiss_tips_key")
                    PublishEquipDialog(activity, productFactory).show()

                }
            })
        }

        private fun onGoOnsaleClick(
            dialog: PublishEquipDialog,
            view: View
        ) {
            // Through dismissThen, the role-choice screen opens from the dismiss listener, after
            // the dialog has closed.
            dialog.dismissThen {
                ChooseRegisterRoleActivity.open(dialog.activity)
            }
        }

        private fun onStorageItemClick(
            dialog: PublishEquipDialog,
            view: View
        ) {
            // Tracked before dismissing, so the event carries the game_ordersn that the "storage"
            // branch put into params.
            EventTracker.getInstance()
                .track(
                    ClickEvent.PUBLISH_OFF_SALE.clone()
                        .addStringParams(dialog.params)
                        .setText("已下架物品")
                )
            dialog.dismissThen {
                // Page index 1, the same index onUndercarriageClick passes. The sell-guide paths
                // use 0.
                MyEquipActivity.start(dialog.activity, 1)
            }

        }

        private fun onRootClick(
            dialog: PublishEquipDialog,
            view: View
        ) {
            // Registered on binding.root in initView. Child views with their own listeners handle
            // their own clicks, so this fires only for taps that reach the root.
            EventTracker.getInstance().trackEvent(view, ClickEvent.PUBLISH_CLOSE)
            dialog.dismiss()
        }

        private fun onReplaceUpgradeClick(
            dialog: PublishEquipDialog,
            equipList: List<Equip>,
            position: Int,
            tabData: JSONObject,
            view: View
        ) {
            // The clicked row's order number replaces any earlier game_ordersn, so this event and
            // later ones report it.
            dialog.params["game_ordersn"] =
                equipList[position].game_ordersn
            EventTracker.getInstance().track(
                ClickEvent.IDLE_UPGRADE.clone().addStringParams(dialog.params)
                    .setText("置换升级")
            )
            dialog.dismissThen {
                // This check runs inside the dismiss callback, so it reads the config at dismiss
                // time, not at click time.
                if (dialog.productFactory.productConfig.sellGuide.idleMessageDetail()
                        .isOpen()
                ) {
                    // The message id always comes from the first entry of equip_list, whatever
                    // position was clicked. Both opt calls return null when the entry is missing,
                    // so msgId can be null.
                    val item = tabData.optJSONArray("equip_list")?.optJSONObject(0)
                    val msgId = item?.optString("msgid")
                    val intent = Intent(dialog.activity, MessageDetailActivity::class.java)
                    intent.putExtra("key_title", "置换升级")
                    intent.putExtra("key_param_msg_id", msgId)
                    dialog.activity.startActivity(intent)
                } else {
                    val config = IdleEquipDetailActivity.PageConfig()
                    config.actionName = dialog.productFactory.productConfig.sellGuide.idleActionName().value()
                    config.bottomText = dialog.productFactory.productConfig.sellGuide.idleBottomText().value()
                    // The bottom button appears only when a non-empty action name is configured.
                    // The same value also becomes actionName.
                    config.showBottomButton =
                        !TextUtils.isEmpty(dialog.productFactory.productConfig.sellGuide.idleActionName().value())
                    config.showTopServerArea = false
                    IdleEquipDetailActivity.startWithConfig(
                        dialog.activity,
                        equipList[position].equip_sn,
                        equipList[position].serverid,
                        ScanAction.noRefer,
                        config
                    )
                }
            }
        }

        private fun onSellSuggestionClick(
            dialog: PublishEquipDialog,
            sellSuggestionContainer: View,
            view: View?
        ) {
            val event = ClickEvent.PUBLISH_SELL_GUIDE.clone()
            // There are two modes. With the publish tab open, the event gets params and text, then
            // either MyEquipActivity page 0 opens (no action configured) or the configured action
            // is dispatched. Otherwise the sell-tips page opens, and only if a URL is configured.
            // In both modes the screen starts before dismiss() is called.
            if (dialog.productFactory.productConfig.sellGuide.showPublishTab().isOpen()) {
                event.addStringParams(dialog.params).setText("出售攻略")
                if (dialog.productFactory.productConfig.sellGuide.sellGuideAction().isEmpty()) {
                    MyEquipActivity.start(sellSuggestionContainer.context, 0)
                } else {
                    UrlActionRouter.getInstance().dispatchEvent(
                        sellSuggestionContainer.context,
                        ActionEvent(dialog.productFactory.productConfig.sellGuide.sellGuideAction().value())
                    )
                }
            } else {
                val sellTipsUrl = dialog.productFactory.productConfig.sellTipsUrl
                sellTipsUrl.isEmpty().runIfFalse {
                    // The product key is appended as a query parameter: a base value B and key K
                    // give "B?product=K", with no encoding of K.
                    val url =
                        "${sellTipsUrl.value()}?product=${dialog.productFactory.productKey}"
                    WebNavigator.open(sellSuggestionContainer.context, url, "出售锦囊")
                }
            }
            EventTracker.getInstance().trackEvent(view, event)
            dialog.dismiss()

        }

        private fun onPrepareSaleClick(
            prepareSaleContainer: View,
            dialog: PublishEquipDialog,
            view: View
        ) {
            // Tracking happens at once, but the register list opens only after a successful login.
            // dismiss() does not wait for login, so the dialog closes while login may still be
            // pending.
            EventTracker.getInstance().trackEvent(view, ClickEvent.PUBLISH_PREPARE_SALE)
            LoginManager.ensureLoggedIn(prepareSaleContainer.context, object : LoginListener() {
                override fun onLoginSuccess() {
                    MyRegisterActivity.start(
                        prepareSaleContainer.context,
                        prepareSaleContainer.context.getString(R.string.register_product),
                        "register_list",
                        2
                    )
                }
            })
            dialog.dismiss()
        }

        private fun onEntranceIconClick(
            item: PublishItemModel,
            dialog: PublishEquipDialog,
            view: View
        ) {
            EventTracker.getInstance()
                .trackEvent(view, ClickEvent.PUBLISH_ENTRANCE.clone().setText(item.btn_text))
            // Routes the item's jump_inner_action. The event text is the item's btn_text, so each
            // entrance card is told apart in tracking.
            UrlActionRouter.getInstance().openUrl(
                dialog.activity,
                dialog.productFactory.asProductFactory(),
                item.jump_inner_action
            )
            dialog.dismiss()

        }

        private fun onIdleEquipClick(dialog: PublishEquipDialog, equip: Equip, view: View) {
            // Opens the registerConfirm H5 path with roleid set to the equip's equip_sn, after the
            // dialog has closed.
            dialog.dismissThen {
                val queryParam = HashMap<String, String>()
                queryParam["roleid"] = equip.equip_sn
                dialog.productFactory.productConfig.h5AppPaths.registerConfirm.builder()
                    .setQueryParams(queryParam).open(dialog.activity)
            }
        }

        private fun onCloseClick(dialog: PublishEquipDialog, view: View) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.PUBLISH_CLOSE)
            dialog.dismiss()
        }

        private fun loadPublishData(dialog: PublishEquipDialog) {
            // initView runs first because it resets the entrance grid and header layout. Tab data
            // is then applied only when the publish tab is open and releasePageData was cached.
            // Otherwise the tab sections stay cleared.
            dialog.initView()
            if (dialog.productFactory.productConfig.sellGuide.showPublishTab().isOpen()) {
                val tabData = dialog.productFactory.cacheSource.userData.releasePageData
                if (tabData != null)
                    dialog.setPublishTabData(tabData)
            }
        }

        // Unlike most handlers, this one leaves the dialog open after dispatching the configured
        // tip action.
        private fun onTipClick(dialog: PublishEquipDialog, view: View) {
            EventTracker.getInstance().trackEvent(
                view,
                ClickEvent.PUBLISH_ENTRANCE.clone()
                    .setText(dialog.productFactory.productConfig.sellGuide.tipText().value())
            )
            UrlActionRouter.getInstance().dispatchEvent(
                dialog.activity,
                ActionEvent(dialog.productFactory.productConfig.sellGuide.tipAction().value())
            )
        }

        private fun onUndercarriageClick(
            dialog: PublishEquipDialog,
            undercarriageLayout: ConstraintLayout,
            view: View
        ) {
            EventTracker.getInstance().trackEvent(
                view,
                ClickEvent.PUBLISH_OFF_SALE.clone()
                    .addStringParams(dialog.params).setText("已下架物品")
            )
            // Starts the screen and then dismisses. onStorageItemClick reaches the same page index
            // through dismissThen instead.
            MyEquipActivity.start(undercarriageLayout.context, 1)
            dialog.dismiss()
        }

        private fun onBoughtEntryClick(
            boughtEntryLayout: ConstraintLayout,
            dialog: PublishEquipDialog,
            view: View
        ) {
            // The dialog stays open after the bought-entry action is routed.
            EventTracker.getInstance().trackEvent(view, ClickEvent.PUBLISH_BOUGHT_ENTRY.clone().setText("我买到的"))
            UrlActionRouter.getInstance().openUrl(
                boughtEntryLayout.context,
                dialog.productFactory.asProductFactory(),
                dialog.productFactory.productConfig.boughtEntryAction.value()
            )
        }
    }

    /**
     * Callers must pass a non-empty list: setPublishTabData returns early on an empty list, which
     * makes list[0] here safe. The isXyq() branch renders only the first equip. The other branch
     * renders up to the configured count, one row each.
     */
    private fun showIdleEquips(list: List<Equip>, tabData: JSONObject) {
        binding.layoutIdle.visibility = View.VISIBLE
        binding.lineIdle.visibility = View.VISIBLE
        if (productFactory.isXyq()) {
            val equip = list[0]
            // Inflated with attachToParent true, so the row lands in layoutIdleEquips directly.
            // The container and the whole idle section share one listener for position 0.
            val equipNewInfoBinding =
                ListItemEquipNewBinding.inflate(
                    LayoutInflater.from(activity),
                    binding.layoutIdleEquips, true
                )
            val equipCommonHolder =
                NewEquipHolder.create(
                    equipNewInfoBinding.root
                )
            equipCommonHolder.mView.background =
                DarkModeManager.getAdaptiveDrawable(
                    R.drawable.bg_content_gray_round_8dp
                )
            equipCommonHolder.setShowExtraInfo(false)
            equipCommonHolder.setShowCollectDescLayout(false)
            equipCommonHolder.setEquip(equip)
            equipCommonHolder.bindEquipDetail(equip)
            val listener =
                createItemClickListener(0, list, tabData)
            binding.layoutIdleEquips.setOnClickListener(listener)
            binding.layoutIdle.setOnClickListener(listener)
        } else {
            // The config value is parsed with toInt(), so a non-integer value throws. It is then
            // capped at the list size. For example, "3" with two equips gives 2 rows, and 0 or a
            // negative value renders no rows.
            val showCount = productFactory.productConfig.sellGuide.idleShowCount().value().toInt()
                .coerceAtMost(list.size)
            var pos = 0
            while (pos < showCount) {
                // Inflated unattached and added explicitly. The padding_large inflate below passes
                // a root and so attaches itself, which adds a spacer after each row.
                val equipInflate = EquipListItemPublishIdelBinding.inflate(
                    LayoutInflater.from(binding.layoutIdleEquips.context),
                    binding.layoutIdleEquips, false
                )
                binding.layoutIdleEquips.addView(equipInflate.root)
                val equipCommonHolder =
                    HomeEquipNewStyleHolder.createCommonHolder(equipInflate.layoutEquipItemContainer)
                val data = list[pos]
                // The row's holder gets its data and index/style drawables, then its view gets its
                // own listener and an 8dp bottom margin. setBackgroundResource below clears the
                // background to transparent after setStyle.
                equipCommonHolder.setData(data, true, 0)
                equipCommonHolder.setIndex(R.drawable.bg_shape_content_white_4dp)
                equipCommonHolder.setStyle(R.drawable.bg_content_white_round_5dp)
                val layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.bottomMargin = 8.intDpToPx()
                val listener =
                    createItemClickListener(pos, list, tabData)
                equipCommonHolder.mView.setOnClickListener(listener)
                equipCommonHolder.mView.setBackgroundResource(R.color.transparent)
                equipInflate.layoutEquipItemContainer.addView(equipCommonHolder.mView, layoutParams)
                LayoutInflater
                    .from(activity)
                    .inflate(R.layout.padding_large, binding.layoutIdleEquips)
                if (productFactory.isYys()) {
                    // The price-range line is shown only when exactly two bounds exist. pos must
                    // be incremented before continue, or the while loop would repeat the same row
                    // forever.
                    if (data.simi_equip_price_range == null || data.simi_equip_price_range.size != 2) {
                        pos++
                        continue
                    }
                    equipInflate.layoutSimiPrice.visibility = View.VISIBLE
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append(
                        ResourceUtils.getString(
                            R.string.idle_text_simi_equip_price_range
                        )
                    )
                    // Builds "\n¥low-¥high" from the two bounds as formatted by MoneyFormatter.
                    // TextSpanHelper.truncateText receives it with the adaptive primary color, and
                    // the result is appended after the label string.
                    val secondStringBuilder = java.lang.StringBuilder()
                    secondStringBuilder.apply {
                        append("\n")
                        append("¥")
                        append(
                            MoneyFormatter.formatAmount(
                                data.simi_equip_price_range[0],
                                false,
                                true
                            )
                        )
                        append("-")
                        append("¥")
                        append(
                            MoneyFormatter.formatAmount(
                                data.simi_equip_price_range[1],
                                false,
                                true
                            )
                        )
                    }
                    spannableStringBuilder.append(
                        TextSpanHelper.truncateText(
                            secondStringBuilder.toString(),
                            DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
                        )
                    )
                    equipInflate.tvSimiPrice.text = spannableStringBuilder
                    ClickEvent.IDLE_PRICE_RANGE.attachToView(equipInflate.btnSimiPrice)
                    // data is a fresh val on each pass, so each button opens register-confirm for
                    // its own equip.
                    equipInflate.btnSimiPrice.setOnClickListener {
                        onIdleEquipClick(this, data, it)
                    }

                }
                pos++
            }
            // The go-onsale row is appended once, after all equip rows, and only for isYys() when
            // at least one row was shown.
            if (productFactory.isYys() && showCount > 0) {
                val layoutGotoOnsale = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_publish_equip_go_onsale, binding.layoutIdleEquips, false)
                binding.layoutIdleEquips.addView(layoutGotoOnsale)

                LayoutInflater
                    .from(activity)
                    .inflate(R.layout.padding_large, binding.layoutIdleEquips)

                val goOnsaleButton = layoutGotoOnsale.findViewById<View>(R.id.layout_goto_onsale)
                // Rounds the button with a 57dp corner radius.
                with(ViewSpanUtils) { goOnsaleButton.setRoundCorners(57.intDpToPx().toFloat()) }

                ClickEvent.IDLE_GO_ONSALE.attachToView(goOnsaleButton)
                goOnsaleButton.setOnClickListener {
                    onGoOnsaleClick(this, it)
                }
            }
        }


    }

    private fun initView() {
        val container = binding.root
        // Clears the grid before layoutEquipRows adds rows, so a repeated call does not duplicate
        // them.
        binding.layoutPublishEntrance.removeAllViews()

        layoutEquipRows()
        container.setOnClickListener { view ->
            onRootClick(this, view)
        }

        // 出售攻略
        val sellSuggestionContainer = container.findViewById<View>(R.id.sell_suggestion_container)
        sellSuggestionContainer.setOnClickListener { view ->
            onSellSuggestionClick(this, sellSuggestionContainer, view)
        }

        val prepareSaleContainer =
            container.findViewById<View>(R.id.prepare_put_on_sale_container)
        prepareSaleContainer.setOnClickListener { view ->
            onPrepareSaleClick(prepareSaleContainer, this, view)
        }
        val roundLayout = container.findViewById<RoundLinearLayout>(R.id.publish_round_layout)
        roundLayout.run {
            setRoundMode(3)
            setCornerRadius(16.intDpToPx())
        }
        val undercarriageLayout = binding.layoutUndercarriage
        undercarriageLayout.setOnClickListener { view ->
            onUndercarriageClick(this, undercarriageLayout, view)
        }
        container.findViewById<View>(R.id.publish_dialog_close)
            .setOnClickListener { view ->
                onCloseClick(this, view)
            }
        // The prepare-sale row and its divider show only when agents are waiting and
        // GameListConfig marks the product as a mobile game.
        if (productFactory.cacheSource.getWaitAgentNum() > 0 && GameListConfig.getInstance()
                .isMobileGame(productFactory.productKey)
        ) {
            container.findViewById<View>(R.id.prepare_put_on_sale_line).visibility = View.VISIBLE
            prepareSaleContainer.visibility = View.VISIBLE
        } else {
            container.findViewById<View>(R.id.prepare_put_on_sale_line).visibility =
                View.GONE
            prepareSaleContainer.visibility = View.GONE
        }

        // The undercarriage row is hidden when nothing waits for onsale. A later "storage" tab can
        // still make layoutUndercarriage visible, because setPublishTabData runs after initView.
        if (productFactory.cacheSource.getWaitOnsaleNum() <= 0) {
            container.findViewById<View>(R.id.undercarriage_line).visibility = View.GONE
            undercarriageLayout.visibility = View.GONE
        } else {
            container.findViewById<View>(R.id.undercarriage_line).visibility =
                View.VISIBLE
            undercarriageLayout.visibility = View.VISIBLE
        }
        // The layout's default title stays unless a non-empty title is configured.
        if (!productFactory.productConfig.publishDialogTitle.isEmpty())
            container.findViewById<TextView>(R.id.publish_dialog_title)
                .setText(productFactory.productConfig.publishDialogTitle.value())
        // Runs after layoutEquipRows. When the bought entry is visible, its configured description
        // overwrites the fixed text that layoutEquipRows set on tvBoughtEntryDesc.
        bindSellEntrance()
    }

    // 我买到的入口
    private fun bindSellEntrance() {
        // True means no bought-entry action is configured, so the entry and its divider are
        // hidden.
        val necessarySellEntranceFlag =
            productFactory.productConfig.boughtEntryAction.isEmpty()
        if (necessarySellEntranceFlag) {
            binding.lineBoughtEntry.visibility = View.GONE
            binding.layoutBoughtEntry.visibility = View.GONE
        } else {
            binding.lineBoughtEntry.visibility = View.VISIBLE
            binding.layoutBoughtEntry.run {
                visibility = View.VISIBLE
                // Inside run, this is layoutBoughtEntry, while this@PublishEquipDialog is the
                // dialog passed to the handler.
                this.setOnClickListener { view ->
                    // 我买到的跳转
                    onBoughtEntryClick(this, this@PublishEquipDialog, view)
                }
            }
            // Dark mode is checked once, at bind time, to pick the icon.
            ImageLoader.getInstance()
                .displayWebp(
                    binding.ivBoughtEntry,
                    if (DarkModeManager.isDarkMode())
                        productFactory.productConfig.boughtEntryDarkIcon.value()
                    else productFactory.productConfig.boughtEntryIcon.value()
                )
            binding.tvBoughtEntryTitle.text = productFactory.productConfig.boughtEntryTitle.value()
            binding.tvBoughtEntryDesc.text = productFactory.productConfig.boughtEntryDesc.value()
        }
    }

    /**
     * 将发布入口按{publishItems} 两个一排进行排列
     */
    private fun layoutEquipRows() {
        // Read directly, so the entrance container must already have been measured. A width of 0
        // would give every icon zero size, which is why onCreate defers the call.
        val playWidth = binding.layoutPublishEntrance.width
        // Steps over the list two at a time. An empty list yields the range 0..-1 and no rows.
        // Five items give rows at 0, 2 and 4, and the last row holds one item.
        for (i in 0..publishItems.size - 1 step 2) {
            val horizontalLayout = LinearLayout(activity)
            horizontalLayout.orientation = LinearLayout.HORIZONTAL
            if (i > 0) {
                horizontalLayout.setPadding(0, 6.intDpToPx(), 0, 0)
            }
            val hasNext = i + 1 < publishItems.size
            // With playWidth 1000px and 8dp = 24px: a pair gets (1000-24)/2 = 488px each at height
            // 488/2.48 = 196px after toInt. A lone item gets 1000px at height 198px.
            val iconWidth =
                if (hasNext) (playWidth - 8.intDpToPx()) / 2 else playWidth

            // 宽高比:两个一排 2.48,单独一排 5.05
            val iconHeight = if (hasNext) {
                iconWidth / 2.48f
            } else {
                iconWidth / 5.05f
            }
            horizontalLayout.addView(
                createEntranceIcon(publishItems[i]),
                LinearLayout.LayoutParams(iconWidth, iconHeight.toInt())
            )
            if (hasNext) {
                // An empty 8dp-wide, 1px-tall view acts as the gap between the two icons.
                horizontalLayout.addView(
                    View(activity),
                    ViewGroup.LayoutParams(
                        8.intDpToPx(), 1
                    )
                )
                horizontalLayout.addView(
                    createEntranceIcon(publishItems[i + 1]),
                    LinearLayout.LayoutParams(iconWidth, iconHeight.toInt())
                )
            }
            binding.layoutPublishEntrance.addView(horizontalLayout)
        }

        // With the publish tab open, the sell tips are hidden and the descriptions get fixed text.
        // The header then gets 24dp with no top margin and the grid is hidden when a tip action
        // exists, or when cached releasePageData exists under isYys(). Otherwise the header wraps
        // content with a 24dp top margin.
        if (productFactory.productConfig.sellGuide.showPublishTab().isOpen()) {
            binding.layoutSellTips.visibility = View.GONE
            binding.tvSellSuggestionDesc.text = "合理调价获取更多曝光"
            binding.tvBoughtEntryDesc.text = "长时间持有的物品可以升级"
            binding.tvPrepareSaleDesc.text = "即刻上架更快售出"
            // The cast requires the header's parent to be a LinearLayout. Any other parent throws
            // ClassCastException.
            val undercarriageParams = binding.layoutPublishHeader.layoutParams as LinearLayout.LayoutParams
            if (!TextUtils.isEmpty(productFactory.productConfig.sellGuide.tipAction().value())) {
                binding.layoutTip.visibility = View.VISIBLE
                if (DarkModeManager.isDarkMode()) {
                    ImageLoader.getInstance().displayWebp(
                        binding.ivTip,
                        productFactory.productConfig.sellGuide.tipDarkIcon().value()
                    )
                } else {
                    ImageLoader.getInstance().displayWebp(
                        binding.ivTip,
                        productFactory.productConfig.sellGuide.tipIcon().value()
                    )
                }
                binding.tvTip.text = productFactory.productConfig.sellGuide.tipText().value()
                binding.layoutTip.setOnClickListener { view ->
                    onTipClick(this, view)
                }
                undercarriageParams.height = 24.intDpToPx()
                binding.layoutPublishEntrance.visibility = View.GONE
                undercarriageParams.topMargin = 0.intDpToPx()
            } else {
                binding.layoutTip.visibility = View.GONE
                if (productFactory.cacheSource.userData.releasePageData != null && productFactory.isYys()) {
                    binding.layoutPublishEntrance.visibility = View.GONE
                    undercarriageParams.height = 24.intDpToPx()
                    undercarriageParams.topMargin = 0.intDpToPx()
                } else {
                    binding.layoutPublishEntrance.visibility = View.VISIBLE
                    undercarriageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    undercarriageParams.topMargin = 24.intDpToPx()
                }
            }
            // Assigning the params back is what applies the changed height and margin to the
            // header.
            binding.layoutPublishHeader.layoutParams = undercarriageParams
        } else {
            binding.layoutTip.visibility = View.GONE
            // In the closed-tab mode, any earlier tab content is removed and the default sell tips
            // and grid are shown.
            clearTabViews()
            val params = binding.layoutPublishHeader.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.layoutPublishHeader.layoutParams = params
            binding.layoutSellTips.visibility = View.VISIBLE
            binding.layoutPublishEntrance.visibility = View.VISIBLE
        }
    }

    private fun clearTabViews() {
        // Empties every tab container and hides the idle and strategy sections.
        // layoutUndercarriage is left alone, because initView owns its visibility.
        binding.layoutIdleEquips.removeAllViews()
        binding.undercarriageEquipContainer.removeAllViews()
        binding.layoutStrategy.removeAllViews()
        binding.layoutStrategy.visibility = View.GONE
        binding.layoutIdle.visibility = View.GONE
        binding.lineIdle.visibility = View.GONE
    }

    private fun setPublishTabData(tabData: JSONObject) {
        val tabType = tabData.optString("type")
        // The list is parsed before clearing. An empty or missing list returns right after
        // clearing, so no section shows. An unknown type also renders nothing.
        val equipList = Equip.parseList(tabData.optJSONArray("equip_list"))
        clearTabViews()
        if (equipList.isEmpty()) {
            return
        }
        when (tabType) {
            "storage" -> {
                binding.layoutUndercarriage.visibility = View.VISIBLE
                val holder = EquipWithExposureHolder(activity, binding.undercarriageEquipContainer)
                // Only the first equip is shown, and its order number goes into params for the
                // storage click event.
                params["game_ordersn"] = equipList[0].game_ordersn
                holder.setEquip(equipList[0])
                holder.mView.setOnClickListener { view ->

                    onStorageItemClick(this, view)
                }
            }

            "strategy" -> {
                binding.layoutStrategy.visibility = View.VISIBLE
                // The same JSON array is parsed a second time, into EquipWithFastSellPoint, for
                // the change-price holder.
                val equipWithInfo =
                    JsonBundleUtils.parseList(
                        tabData.optJSONArray("equip_list")?.toString(),
                        Array<EquipWithFastSellPoint>::class.java
                    )
                val gameOrderSNList = equipWithInfo.map { it.game_ordersn }
                // Order numbers are joined with "|", so "A" and "B" become "A|B".
                params["game_ordersn"] =
                    StringUtil.join(gameOrderSNList, "|")
                getChangePriceHolder().bindEquips(equipWithInfo)
                // Safe to add again on a second call: clearTabViews has already removed this
                // reused view from layoutStrategy.
                binding.layoutStrategy.addView(getChangePriceHolder().mView)
                binding.layoutStrategy.setTouchEventResult(true)
                // The lambda tracks the sell-guide click, opens MyEquipActivity page 0 after
                // dismiss, and returns true.
                binding.layoutStrategy.setIntercept {
                    EventTracker.getInstance().track(
                        ClickEvent.PUBLISH_SELL_GUIDE.clone()
                            .addStringParams(params)
                            .setText("出售攻略")
                    )
                    dismissThen {
                        MyEquipActivity.start(activity, 0)
                    }
                    true
                }
            }

            "idle" -> {
                showIdleEquips(equipList, tabData)
            }
        }
    }

    private fun getChangePriceHolder(): NeedChangePriceViewHolder {
        return needChangePriceViewHolder
    }


    /**
     * 入口卡片
     */
    private fun createEntranceIcon(item: PublishItemModel): ImageView {
        val imageView = ImageView(activity)
        // With adjustViewBounds, the image view keeps the loaded image's aspect ratio within the
        // bounds set by layoutEquipRows.
        imageView.adjustViewBounds = true
        ImageLoader.getInstance().displayWebp(imageView, item.sale_entrance_icon)
        imageView.setOnClickListener { view ->
            onEntranceIconClick(item, this, view)
        }
        return imageView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPublishEquipNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // loadPublishData is queued on the message queue instead of called directly, so it runs
        // after onCreate returns. layoutEquipRows needs the measured width of
        // layoutPublishEntrance.
        binding.layoutPublishEntrance.postDelayed(
            {
                loadPublishData(this)
            }, 0
        )
    }

    fun dismissThen(action: () -> Unit) {
        // Replaces any earlier dismiss listener, so only the most recent action runs once the
        // dialog has dismissed.
        setOnDismissListener { di -> onDismissCallback(action, di) }
        dismiss()
    }

    private fun createItemClickListener(
        position: Int,
        equipList: List<Equip>,
        tabData: JSONObject
    ): View.OnClickListener {
        // The dialog is captured for the listener, which passes it to the companion handler along
        // with its own position.
        val self = this
        return View.OnClickListener { view ->
            onReplaceUpgradeClick(
                self,
                equipList,
                position,
                tabData,
                view
            )
        }
    }

    private fun onDismissCallback(
        action: (() -> Unit)?,
        di: DialogInterface?
    ) {
        // A null action is ignored. The DialogInterface argument is not used.
        if (null != action) action()
    }
}
