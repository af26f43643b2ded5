/*
 * Runs a slide-up publish panel on a view that already sits in the screen. Once the entrance
 * container has been laid out, it builds rows of entrance icons from the sub-tab list and wires
 * the fixed entries. When the sell-strategy flag is on, it also fills one section (idle, off-shelf
 * or strategy) from cached JSON. show slides the rounded panel in. dismiss slides it out, hides
 * the view when the animation ends, then runs an optional callback, and most navigation waits on
 * that callback. gameOrderSnMap is shared: the section fillers and idle clicks write its
 * "game_ordersn" entry, and the click trackers send it as extra params.
 */
package com.netease.cbg.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.MyEquipActivity
import com.netease.cbg.activities.MyRegisterActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.databinding.DialogPublishEquipBinding
import com.netease.cbg.databinding.ListItemEquipNewBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.models.EquipWithFastSellPoint
import com.netease.cbg.models.PublishItemModel
import com.netease.cbg.module.idle.IdleEquipDetailActivity
import com.netease.cbg.viewholder.fastsell.NeedChangePriceViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbgbase.utils.StringUtil
import com.netease.cbg.util.WebNavigator
import account.login.LoginManager
import login.LoginListener
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import app.ext.runIfFalse
import tracking.ClickEvent
import com.netease.xyqcbg.activities.MessageDetailActivity
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.EquipWithExposureHolder
import com.netease.xyqcbg.viewholders.NewEquipHolder
import org.json.JSONObject
import java.util.ArrayList

@SuppressLint("InflateParams")
class PublishTabPopWindow(
    private val context: Activity,
    private val publishSubTabs: List<PublishItemModel>,
    private val productFactory: ProductFactory,
    private val contentView: View,
) {
    /**
     * Bound to the caller's contentView rather than inflated here, so the other lookups in this
     * class search that same view tree.
     */
    private val binding: DialogPublishEquipBinding = DialogPublishEquipBinding.bind(contentView)
    private val publishTypeContainer: LinearLayout = binding.publishTypeContainer
    private val needChangePriceViewHolder = NeedChangePriceViewHolder(context)
    /**
     * Only the "game_ordersn" key is ever written. Its value is one order serial, or several
     * joined by "|", and each new section or idle click overwrites the last.
     */
    private val gameOrderSnMap = hashMapOf<String, String>()

    /**
     * Both containers are assigned in initView, which runs in the posted initContent, so they must
     * not be read before that runs.
     */
    private lateinit var preparePutOnSaleContainer: View
    private lateinit var undercarriageContainer: View

    /**
     * Deferring to post lets the first layout pass finish, so publishTypeContainer.width is real.
     * Run earlier, the width would be 0 and every icon would get a zero size.
     */
    init {
        //需要等宽, 在布局确定之后再渲染下面的tab文字图标
        publishTypeContainer.post {
            initContent()
        }
    }

    /**
     * Places the sub-tabs two per row. With 5 tabs the range is 0, 2, 4, giving rows [0,1], [2,3]
     * and a single [4]. An empty list gives an empty range, so no rows are added.
     */
    private fun buildItemRows() {
        val pTabWidth = publishTypeContainer.width
        val range = 0..(publishSubTabs.size - 1) step 2
        for (i in range) {
            val rower = LinearLayout(context)
            rower.orientation = LinearLayout.HORIZONTAL
            if (i > 0) {
                // Only rows after the first get the 6dp top gap.
                rower.setPadding(0, 6.intDpToPx(), 0, 0)
            }
            val w2 = i + 1 < publishSubTabs.size
            // Worked example: with a 700px container and 8dp = 24px, a paired tab is (700-24)/2 =
            // 338px wide and 338/2.48 = 136px tall. A lone tab is 700px wide and 700/5.05 = 138px
            // tall, so single and paired rows come out at nearly the same height.
            val tabWidth = if (w2) (pTabWidth - 8.intDpToPx()) / 2 else pTabWidth
            // 两列时宽高比2.48, 单列时5.05
            val ratio = (if (w2) 2.48f else 5.05f)
            val tabHeight = (tabWidth / ratio).toInt()
            rower.addView(createSubTabIcon(publishSubTabs[i]), LinearLayout.LayoutParams(tabWidth, tabHeight))
            if (w2) {
                // This empty view is the 8dp horizontal gap between the two icons of a pair.
                rower.addView(View(context), ViewGroup.LayoutParams(8.intDpToPx(), 1))
                rower.addView(createSubTabIcon(publishSubTabs[i + 1]), LinearLayout.LayoutParams(tabWidth, tabHeight))
            }
            publishTypeContainer.addView(rower)
        }
        // 如果开启了出售攻略
        if (productFactory.config.mainTabPublishGroup.sellStrategyEnabled.value()) {
            binding.publishTipsLayout.visibility = View.GONE
            binding.sellSuggestionDesc.text = "合理调价获取更多曝光"
            binding.idleDesc.text = "长时间持有的物品可以升级"
            binding.publishDesc.text = "即刻上架更快售出"
            // The cast requires the header's parent to be a LinearLayout. The params are changed
            // in place and assigned back afterwards so the new size takes effect.
            val lp = binding.publishTypeHeader.layoutParams as LinearLayout.LayoutParams
            if (!TextUtils.isEmpty(productFactory.config.mainTabPublishGroup.bannerAction.value())) {
                binding.publishBannerLayout.visibility = View.VISIBLE
                if (DarkModeManager.isDarkMode()) {
                    ImageLoader.getInstance().displayImage(binding.publishBannerIcon, productFactory.config.mainTabPublishGroup.bannerIconDark.value())
                } else {
                    ImageLoader.getInstance().displayImage(binding.publishBannerIcon, productFactory.config.mainTabPublishGroup.bannerIcon.value())
                }
                binding.publishBannerTitle.text = productFactory.config.mainTabPublishGroup.bannerTitle.value()
                binding.publishBannerLayout.setOnClickListener {
                    EventTracker.getInstance().trackEvent(it, ClickEvent.PUBLISH_ENTRANCE.clone()
                        .setText(productFactory.config.mainTabPublishGroup.bannerTitle.value()))
                    // The banner click tracks with the banner title and hands the configured
                    // action to the router. It does not dismiss the panel.
                    UrlActionRouter.getInstance().dispatchEvent(context, ActionEvent(productFactory.config.mainTabPublishGroup.bannerAction.value()))
                }
                lp.height = 24.intDpToPx()
                binding.publishTypeContainer.visibility = View.GONE
            } else {
                binding.publishBannerLayout.visibility = View.GONE
                binding.publishTypeContainer.visibility = View.VISIBLE
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.topMargin = 24.intDpToPx()
            }
            binding.publishTypeHeader.layoutParams = lp
        } else {
            binding.publishBannerLayout.visibility = View.GONE

            // With the flag off, no section data is loaded in initContent, so any section views
            // left over are cleared and hidden here.
            clearContainers()
            val lp= binding.publishTypeHeader.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.publishTypeHeader.layoutParams = lp

            binding.publishTipsLayout.visibility = View.VISIBLE
            binding.publishTypeContainer.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        // Clearing first means a repeat call rebuilds the rows instead of appending a second set.
        publishTypeContainer.removeAllViews()
        buildItemRows()
        // A tap on the backdrop itself, outside the rounded panel, closes the panel.
        contentView.setOnClickListener {
            EventTracker.getInstance().trackEvent(it, ClickEvent.PUBLISH_CLOSE)
            dismiss()
        }
        contentView.findViewById<View>(R.id.sell_suggestion_container).setOnClickListener {
            // 出售建议
            val _event = ClickEvent.PUBLISH_SELL_GUIDE.clone()
            // 出售攻略
            if (productFactory.config.mainTabPublishGroup.sellStrategyEnabled.value()) {
                // In strategy mode the click carries the recorded order serials. An empty strategy
                // action falls back to opening MyEquipActivity with 0, the same screen the
                // strategy section opens.
                _event.addStringParams(gameOrderSnMap)
                _event.setText("出售攻略")
                if (productFactory.config.mainTabPublishGroup.sellStrategyAction.isEmpty()) {
                    MyEquipActivity.start(it.context, 0)
                } else {
                    UrlActionRouter.getInstance().dispatchEvent(it.context, ActionEvent(productFactory.config.mainTabPublishGroup.sellStrategyAction.value()))
                }
            } else {
                // 出售建议
                val entry = productFactory.config.sellTipsUrl
                entry.isEmpty().runIfFalse {
                    // The product key is appended to the configured tips URL as a query parameter.
                    val s1 = entry.value() +
                            "?product=" + productFactory.productKey
                    WebNavigator.open(it.context, s1, "出售锦囊")
                }
            }
            // Tracking runs after navigation starts. dismiss is called without a callback, so its
            // animation overlaps the new screen.
            EventTracker.getInstance().trackEvent(it, _event)
            dismiss()
        }
        preparePutOnSaleContainer = contentView.findViewById(R.id.prepare_put_on_sale_container)
        preparePutOnSaleContainer.setOnClickListener {
            //正在寄售
            EventTracker.getInstance().trackEvent(it, ClickEvent.PUBLISH_PREPARE_SALE)

            // The panel is dismissed at once, whatever the login outcome. The register list opens
            // only from onLoginSuccess.
            LoginManager.ensureLoggedIn(it.context, object : LoginListener() {
                override fun onLoginSuccess() {
                    MyRegisterActivity.start(it.context, it.context.getString(R.string.register_product), "register_list", 2)
                }
            })
            dismiss()
        }
        val roundLayout = contentView.findViewById<RoundLinearLayout>(R.id.publish_round_layout)
        roundLayout.setRoundMode(3)
        roundLayout.setCornerRadius(16.intDpToPx())

        undercarriageContainer = contentView.findViewById(R.id.undercarriage_container)
        // This entry and onUndercarriageItemClick send the same event and open MyEquipActivity
        // with 1. Here the activity starts before the panel has finished sliding out.
        undercarriageContainer.setOnClickListener {
            EventTracker.getInstance().trackEvent(it, ClickEvent.PUBLISH_OFF_SALE.clone().addStringParams(gameOrderSnMap).setText("已下架物品"))
            MyEquipActivity.start(it.context, 1)
            dismiss()
        }
        contentView.findViewById<View>(R.id.publish_dialog_close).setOnClickListener {
            EventTracker.getInstance().trackEvent(it, ClickEvent.PUBLISH_CLOSE)
            dismiss()
        }

        // The waiting-agent entry and its divider line are shown only when the cached count is
        // positive and the product is a mobile game.
        if (productFactory.cacheSource.getWaitAgentNum() > 0 && GameListConfig.getInstance().isMobileGame(productFactory.productKey)) {
            contentView.findViewById<View>(R.id.prepare_put_on_sale_line).visibility = View.VISIBLE
            preparePutOnSaleContainer.visibility = View.VISIBLE
        } else {
            contentView.findViewById<View>(R.id.prepare_put_on_sale_line).visibility = View.GONE
            preparePutOnSaleContainer.visibility = View.GONE
        }

        // The off-shelf entry and its divider are shown only when the cached waiting-onsale count
        // is positive.
        if (productFactory.cacheSource.getWaitOnsaleNum() > 0) {
            contentView.findViewById<View>(R.id.undercarriage_line).visibility = View.VISIBLE
            undercarriageContainer.visibility = View.VISIBLE
        } else {
            contentView.findViewById<View>(R.id.undercarriage_line).visibility = View.GONE
            undercarriageContainer.visibility = View.GONE
        }
        // When the configured title is empty, the layout's own title stays.
        if (!productFactory.config.publishDialogTitle.isEmpty()) {
            contentView.findViewById<TextView>(R.id.publish_dialog_title).text = productFactory.config.publishDialogTitle.value()
        }
        bindIntroBanner()
    }

    /**
     * The "bought" entry and its line appear only when an intro action is configured. The icon
     * uses the dark variant in dark mode, and a click tracks and opens that action through the
     * router.
     */
    private fun bindIntroBanner() {
        if (!productFactory.config.publishIntroAction.isEmpty()) {
            contentView.findViewById<View>(R.id.publish_tab_intro_line).visibility = View.VISIBLE
            val introContainer = contentView.findViewById<View>(R.id.publish_tab_intro_container)
            introContainer.visibility = View.VISIBLE
            introContainer.setOnClickListener {
                EventTracker.getInstance().trackEvent(it, ClickEvent.PUBLISH_BOUGHT_ENTRY.clone().setText("我买到的"))
                UrlActionRouter.getInstance().openUrl(introContainer.context, productFactory, productFactory.config.publishIntroAction.value())
            }
            val iconIv = contentView.findViewById<ImageView>(R.id.publish_tab_intro_icon)
            ImageLoader.getInstance().displayImage(iconIv, if (DarkModeManager.isDarkMode()) productFactory.config.publishIntroIconDark.value()
            else productFactory.config.publishIntroIcon.value())
            contentView.findViewById<TextView>(R.id.publish_tab_intro_title).text = productFactory.config.publishIntroTitle.value()
            contentView.findViewById<TextView>(R.id.publish_tab_intro_sub_title).text = productFactory.config.publishIntroSubTitle.value()
        } else {
            contentView.findViewById<View>(R.id.publish_tab_intro_line).visibility = View.GONE
            contentView.findViewById<View>(R.id.publish_tab_intro_container).visibility = View.GONE
        }
    }

    /**
     * The JSON "type" picks which single section to fill. Containers are cleared first, so an
     * empty equip list or an unmatched type leaves every section hidden.
     */
    private fun setPublishTabData(jsonData: JSONObject) {
        // 售卖列表类型
        val type = jsonData.optString("type")
        val equipList = Equip.parseList(jsonData.optJSONArray("equip_list"))
        clearContainers()
        if (equipList.isEmpty()) {
            return
        }
        when (type) {
            // 闲置设备
            "idle" -> {
                binding.idleTitleLayout.visibility = View.VISIBLE
                binding.idleDivider.visibility = View.VISIBLE
                // For Xyq products only the first equip is shown. The container and the title row
                // share one listener for index 0, and the early return skips the generic list.
                if (productFactory.isXyq()) {
                    val equip = equipList[0]
                    // attachToRoot is true, so the inflated item is added straight into
                    // idleEquipContainer.
                    val viewBinding = ListItemEquipNewBinding.inflate(
                        LayoutInflater.from(context), binding.idleEquipContainer, true)
                    val holder = NewEquipHolder.create(viewBinding.root)
                    holder.mView.background = DarkModeManager.getAdaptiveDrawable(R.drawable.bg_content_gray_round_8dp)
                    holder.setShowExtraInfo(false)
                    holder.setShowCollectDescLayout(false)
                    holder.setEquip(equip)
                    holder.bindEquipDetail(equip)
                    createIdleItemClickListener(0, equipList, jsonData).let {
                        binding.idleEquipContainer.setOnClickListener(it)
                        binding.idleTitleLayout.setOnClickListener(it)
                    }
                    return
                }
                // 设备列表个数, 只显示前n个
                val displayEquipCount: Number = productFactory.config.mainTabPublishGroup.idleEquipCount.value()
                // The configured count caps the rows. For example, a count of 3 with 5 equips
                // shows 3, and a count of 0 or less shows none.
                val actualCount = Math.min(displayEquipCount.toInt(), equipList.size)
                if (actualCount > 0) {
                    for (i in 0 until actualCount) {
                        val equipHolder = HomeEquipNewStyleHolder.createCommonHolder(binding.idleEquipContainer).apply {
                            setData(equipList[i], false, 0)
                            setIndex(R.drawable.bg_shape_content_white_4dp)
                            setStyle(R.drawable.bg_content_white_round_5dp)
                        }
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.bottomMargin = 8.intDpToPx()
                        // Each listener captures its own index, so a click opens the matching
                        // equip and records that equip's serial.
                        createIdleItemClickListener(i, equipList, jsonData).let {
                            equipHolder.mView.setOnClickListener(it)
                        }
                        binding.idleEquipContainer.addView(equipHolder.mView, params)
                    }
                }
            }

            //storage => "下架物品"
            "storage" -> {
                binding.undercarriageEquipLayout.visibility = View.VISIBLE
                val holder = EquipWithExposureHolder(context, binding.undercarriageEquipContainer)
                // Only the first equip is shown. Its serial is recorded so the off-shelf click
                // tracking includes it.
                gameOrderSnMap["game_ordersn"] = equipList[0].game_ordersn
                holder.setEquip(equipList[0])
                holder.mView.setOnClickListener {
                    onUndercarriageItemClick()
                }
            }

            //strategy => 出售攻略
            "strategy" -> {
                binding.sellStrategyContainer.visibility = View.VISIBLE
                // The same JSON array is parsed again as EquipWithFastSellPoint for the
                // price-change view. Serials ["A","B"] become "A|B" for tracking.
                val myEquipList = JsonUtil.parseList(
                    jsonData.optJSONArray("equip_list")?.toString(), Array<EquipWithFastSellPoint>::class.java)
                val gameOrderSnArray = ArrayList<String>().apply {
                    myEquipList.forEach {
                        add(it.game_ordersn)
                    }
                }
                //game_ordersn 用 | 分隔使用
                val gameOrderSnStr = StringUtil.join(gameOrderSnArray, "|")
                gameOrderSnMap["game_ordersn"] = gameOrderSnStr
                needChangePriceViewHolder.bindEquips(myEquipList)
                // One holder view is reused across calls. clearContainers has already removed it
                // from this container, so it can be added again.
                binding.sellStrategyContainer.addView(needChangePriceViewHolder.mView)
                binding.sellStrategyContainer.setTouchEventResult(true)
                // Every intercepted touch tracks the strategy click, then opens MyEquipActivity
                // with 0 after the slide-out ends. The lambda returns true.
                binding.sellStrategyContainer.setIntercept {
                    EventTracker.getInstance().track(ClickEvent.PUBLISH_SELL_GUIDE.clone()
                        .addStringParams(gameOrderSnMap)
                        .setText("出售攻略"))
                    dismiss {
                        MyEquipActivity.start(context, 0)
                    }
                    true
                }
            }
        }
    }

    /**
     * Slides the rounded panel down by its own height over 200ms. contentView is hidden only in
     * onAnimationEnd, and then the optional callback c runs, so work passed as c starts after the
     * panel is gone.
     */
    fun dismiss(c: (() -> Unit)? = null) {
        val animate = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f
        )
        animate.duration = 200
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                contentView.visibility = View.GONE
                c?.invoke()
            }
        })
        contentView.findViewById<View>(R.id.publish_round_layout).startAnimation(animate)
    }

    /**
     * Builds one entrance icon from the tab's image URL. A click tracks the button text, opens
     * jump_inner_action through the router and dismisses the panel.
     */
    private fun createSubTabIcon(publishTabV2Bean: PublishItemModel): ImageView {
        return ImageView(context).apply {
            adjustViewBounds = true
            ImageLoader.getInstance().displayImage(this, publishTabV2Bean.sale_entrance_icon)
            setOnClickListener {
                EventTracker.getInstance().trackEvent(it, ClickEvent.PUBLISH_ENTRANCE.clone()
                    .setText(publishTabV2Bean.btn_text))
                UrlActionRouter.getInstance().openUrl(this@PublishTabPopWindow.context, productFactory, publishTabV2Bean.jump_inner_action)
                dismiss()
            }
        }
    }

    /**
     * Wraps onIdleItemClick so one listener instance can be shared by several views, as in the Xyq
     * branch.
     */
    private fun createIdleItemClickListener(index: Int, equipList: List<Equip>, jsonData: JSONObject) = View.OnClickListener {
        onIdleItemClick(index, equipList, jsonData, it)
    }

    /**
     * Records the clicked equip's serial and tracks the upgrade click. After the slide-out, the
     * config flag picks the next screen: the message detail page, or the idle detail page. The
     * idle page shows its bottom button only when a bottom action is configured.
     */
    private fun onIdleItemClick(index: Int, equipList: List<Equip>, jsonData: JSONObject, v: View?) {
        gameOrderSnMap["game_ordersn"] = equipList[index].game_ordersn
        EventTracker.getInstance().track(ClickEvent.IDLE_UPGRADE.clone()
            .addStringParams(gameOrderSnMap)
            .setText("置换升级"))
        dismiss {
            if (productFactory.config.mainTabPublishGroup.idleUseMessageDetail.value()) {
                val eqList = jsonData.optJSONArray("equip_list")
                // Reads msgid from the raw JSON at the same index. If the array or the entry is
                // missing, msgId is null and is still put in the intent.
                val msgId = eqList?.optJSONObject(index)?.optString("msgid")
                val intent = Intent(context, MessageDetailActivity::class.java)
                intent.putExtra("key_title", "置换升级")
                intent.putExtra("key_param_msg_id", msgId)
                context.startActivity(intent)
            } else {
                val config = IdleEquipDetailActivity.PageConfig()
                config.actionName = productFactory.config.mainTabPublishGroup.idleDetailBottomAction.value()
                config.bottomText = productFactory.config.mainTabPublishGroup.idleDetailBottomTitle.value()
                config.showBottomButton = !TextUtils.isEmpty(productFactory.config.mainTabPublishGroup.idleDetailBottomAction.value())
                config.showTopServerArea = false
                IdleEquipDetailActivity.startWithConfig(
                    context, equipList[index].equip_sn, equipList[index].serverid,
                    ScanAction.FROM_PUBLISH_TAB, config)
            }
        }
    }

    private fun onUndercarriageItemClick() {
        EventTracker.getInstance().track(ClickEvent.PUBLISH_OFF_SALE.clone()
            .addStringParams(gameOrderSnMap)
            .setText("已下架物品"))
        dismiss {
            MyEquipActivity.start(context, 1)
        }
    }

    /**
     * Makes the view visible before starting the 300ms slide-up from one panel height below.
     * bringToFront raises it above its siblings.
     */
    fun show() {
        val animate = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        animate.duration = 300
        contentView.visibility = View.VISIBLE
        contentView.findViewById<View>(R.id.publish_round_layout).startAnimation(animate)
        contentView.bringToFront()
    }

    /**
     * Section data is filled only when the strategy flag is on and cached releasePageData exists.
     * Otherwise only the static entries built in initView are shown.
     */
    private fun initContent() {
        initView()
        if (productFactory.config.mainTabPublishGroup.sellStrategyEnabled.value()) {
            productFactory.cacheSource.userData.releasePageData?.let {
                setPublishTabData(it)
            }
        }
    }

    /**
     * Empties the idle, off-shelf and strategy containers and hides the strategy container and
     * idle header. undercarriageEquipLayout keeps its visibility and is only emptied of its
     * contents.
     */
    private fun clearContainers() {
        binding.idleEquipContainer.removeAllViews()
        binding.undercarriageEquipContainer.removeAllViews()
        binding.sellStrategyContainer.removeAllViews()
        binding.sellStrategyContainer.visibility = View.GONE
        binding.idleTitleLayout.visibility = View.GONE
        binding.idleDivider.visibility = View.GONE
    }
}
