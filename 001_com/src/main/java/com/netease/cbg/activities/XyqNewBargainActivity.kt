/*
 * Drives a bargain (counter-offer) screen for one equip with an MVI loop. User typing and clicks
 * are packed into ViewState values and sent over the BargainViewModel intent channel, and every
 * BargainState the view model publishes comes back through render to update the views. onCreate
 * must copy the intent extras before building views, then start observing state before it sends
 * the first ViewState carrying the launch Intent and product. The priceTextFilled flag is shared
 * between render and the price text watcher so a price written by render is told apart from
 * typing. The XyqBargainBusiness helper gets the same bargain info, scan action and equip, and
 * handles the record menu, the deposit button and the JSON-bound views.
 */
package com.netease.cbg.activities

import app.state.ViewState
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import bargain.BargainState
import com.netease.cbg.R
import com.netease.cbg.common.EquipPriceLabels
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.LayoutGiv2ActivityHeadBinding
import com.netease.cbg.helper.PendingFinishHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.mvi.Action
import com.netease.cbg.mvi.MviBaseActivity
import com.netease.cbg.mvi.model.BargainViewModel
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.model.BargainInfoEntity
import com.netease.xyqcbg.statis.action.ScanAction
import app.darkmode.DarkModeManager
import app.event.BaseLogEvent
import app.ext.runIfFalse
import app.ext.runIfTrue
import filter.InputLengthFilter
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracking.ClickEvent
import account.login.EquipHelper
import account.login.MenuPresenter

class XyqNewBargainActivity : MviBaseActivity<BargainState>(), View.OnClickListener {
    private var scanAction: ScanAction? = null

    private var equipNameView: TextView? = null
    private var bargainNumView: TextView? = null
    private var gradeView: TextView? = null
    private var oddsView: TextView? = null
    private var remainCountView: TextView? = null
    private var totalPriceView: PriceTextView? = null
    private var priceEdit: EditText? = null
    private var iconView: ImageView? = null
    private var sureBargainButton: Button? = null
    private var equipImageView: ImageView? = null

    private var bargainInfo: BargainInfoEntity? = null
    private var equip: Equip? = null

    private var discountButton1: Button? = null
    private var discountButton2: Button? = null
    private var discountButton3: Button? = null
    private var discountButton4: Button? = null
    private var oddsPriceTipsView: TextView? = null
    private var msgView: TextView? = null
    private var subMsgView: TextView? = null
    private var quickDiscountContainer: View? = null

    private var guideContainer: View? = null

    /**
     * Filled once by initBargainViews in the order of buttons 1 to 4, so list index i matches the
     * discount code i sent from onClick and the index used by render.
     */
    private val discountButtons by lazy { arrayListOf<Button>() }

    private var bargainBusiness: XyqBargainBusiness? = null

    /**
     * Built with this activity at construction; onCreate passes the context again through
     * setContext before any intent is sent.
     */
    private val viewModel: BargainViewModel = BargainViewModel(this)
    /**
     * Raised by render just before it writes a price into the edit box and cleared by the text
     * watcher, so the watcher can treat that one change as programmatic.
     */
    private var priceTextFilled = false
    /**
     * Becomes true the first time a non-empty guide message is rendered, so the guide block and
     * its exposure event happen at most once per activity instance.
     */
    private var guideShown = false
    /**
     * Kept as one instance so onPause can remove exactly the callback that onResume posted.
     */
    private val aiAssistantRequest = Runnable { sendAiAssistantRequest(this) }

    private val mPriceTextWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            // Programmatic change from render: drop focus and put the cursor at the end, leaving
            // the discount highlight untouched.
            if (priceTextFilled) {
                priceTextFilled = false
                priceEdit?.clearFocus()
                priceEdit?.setSelection(editable.length)
            } else {
                // 折扣得按钮置灰
                for (button in discountButtons) {
                    updateDiscountButton(button, false)
                }
            }
            // Typed and programmatic changes are both forwarded, with SuccessState carrying the
            // current Editable to the view model.
            lifecycleScope.launch {
                val edit: ViewState = ViewState.SuccessState
                edit.editable = editable
                viewModel.getIntentChannel().send(edit)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.setContext(this)
        // initData runs before the layout is set because initView reads equip for the time-lock
        // icon and promotion header, and the helper needs the extras copied in first.
        initData()
        setContentView(R.layout.xyq_activity_bargain)
        initView()
        // Observation starts before the first intent is sent, so the state produced from it
        // reaches render.
        viewModel.getState().observe(this) { onStateChanged(this, it) }
        lifecycleScope.launch {
            // ErrorState is used here as the carrier of the launch Intent and the product holder
            // for the view model's first load.
            val holderIntent: ViewState = ViewState.ErrorState
            holderIntent.intent = intent
            holderIntent.holder = requireProduct()
            viewModel.getIntentChannel().send(holderIntent)
        }
    }

    /**
     * All four discount buttons are asserted non-null with !!, so the layout must contain every
     * btn_select_discount id or this throws.
     */
    private fun initBargainViews() {
        quickDiscountContainer = findViewById(R.id.bargain_quick_discount_container)
        discountButton1 = findViewById(R.id.btn_select_discount_1)
        discountButton1?.setOnClickListener(this)

        discountButton2 = findViewById(R.id.btn_select_discount_2)
        discountButton2?.setOnClickListener(this)

        discountButton3 = findViewById(R.id.btn_select_discount_3)
        discountButton3?.setOnClickListener(this)

        discountButton4 = findViewById(R.id.btn_select_discount_4)
        discountButton4?.setOnClickListener(this)

        discountButtons.add(discountButton1!!)
        discountButtons.add(discountButton2!!)
        discountButtons.add(discountButton3!!)
        discountButtons.add(discountButton4!!)

        oddsPriceTipsView = findViewById(R.id.tv_bargain_odds_price_tips)
        msgView = findViewById(R.id.tv_bargain_msg)
        guideContainer = findViewById(R.id.bargain_guide_container)
        subMsgView = findViewById(R.id.tv_bargain_sub_msg)
    }

    private fun initData() {
        // With a null intent nothing is read, bargainBusiness stays null and every later
        // bargainBusiness?.helper call does nothing.
        if (intent != null) {
            bargainInfo = intent.getParcelableExtra("bargain_info_entity")
            scanAction = intent.getParcelableExtra("key_scan_action")
            equip = intent.getParcelableExtra("key_equip")

            // The helper receives the same three extras, each of which is null if that extra was
            // absent.
            bargainBusiness = XyqBargainBusiness.fromProduct(requireProduct())
            bargainBusiness?.helper?.apply {
                this.bargainInfo = this@XyqNewBargainActivity.bargainInfo
                this.scanAction = this@XyqNewBargainActivity.scanAction
                this.equip = this@XyqNewBargainActivity.equip
            }
        }
    }

    private fun initView() {
        // setupToolbar creates menuHelper first so the server switch below can use it; without a
        // toolbar menuHelper stays unset and the switch has no effect.
        setupToolbar()
        if (currentProduct.config.bargainConfig.showServerSwitch.isOn()) {
            menuHelper?.setServerVisible(true)
        }
        title = "还价"

        initBargainViews()
        equipNameView = findViewById(R.id.tv_equip_name)
        totalPriceView = findViewById(R.id.tv_equip_total)
        bargainNumView = findViewById(R.id.tv_equip_bargain_num)
        gradeView = findViewById(R.id.tv_equip_gradle)
        remainCountView = findViewById(R.id.tv_remain_count)
        iconView = findViewById(R.id.imageview_icon_x)
        priceEdit = findViewById(R.id.et_price)
        sureBargainButton = findViewById(R.id.btn_sure_bargain)
        oddsView = findViewById(R.id.tv_bargain_odds)
        equipImageView = findViewById(R.id.equip_img)
        findViewById<ImageView>(R.id.iv_right_top_icon)?.let {
            // The top-right icon shows only when equip is non-null and is_time_lock is true.
            it.visibility = if (equip?.is_time_lock == true) View.VISIBLE else View.GONE
        }

        iconView?.setOnClickListener(this)
        priceEdit?.addTextChangedListener(mPriceTextWatcher)
        // Replaces any filters already on the field with the single InputLengthFilter.
        priceEdit?.filters = arrayOf<InputFilter>(InputLengthFilter())
        sureBargainButton?.setOnClickListener(this)

        val headBinding = LayoutGiv2ActivityHeadBinding.bind(findViewById(R.id.layout_giv2_activity_head))
        // With a null equip the promotion header keeps its layout-defined visibility.
        equip?.let { equip ->
            if (equip.isPromotionEquip) {
                headBinding.root.visibility = View.VISIBLE
                val currentLabel = EquipPriceLabels.getPriceLabel(currentProduct, equip)
                // For a label X the text reads "当前物品X仅", followed by the promotion price in fen
                // taken from choosePrice.
                headBinding.tvPromotionDesc.text = String.format("当前物品%s仅", currentLabel)
                headBinding.tvPromotionPrice.priceFen = equip.choosePrice
                headBinding.promotionEntry.setOnClickListener { onPromotionClick(this, equip, it) }
            } else {
                headBinding.root.visibility = View.GONE
            }
        }
    }

    override fun handleAction(intent: Action) {
        lifecycleScope.launch {
            // Non-ViewState actions are dropped; the rest go to the view model on lifecycleScope,
            // which is cancelled when the activity is destroyed.
            if (intent !is ViewState) return@launch
            viewModel.getIntentChannel().send(intent)
        }
    }

    fun trackExposure(extraArgs: HashMap<String, String>) {
        // Does nothing without an equip; otherwise equip fields form the base parameters and
        // extraArgs are added last, so they override any base key with the same name.
        if (equip == null) return
        val args = HashMap<String, String>()
        equip?.let { equip ->
            args["sub_type"] = "suggest_tips"
            args["is_show"] = "true"
            args["equipid"] = equip.equipid.toString()
            args["game_ordersn"] = equip.game_ordersn
            args["price"] = "${equip.price}"
            args["storage_type"] = "${equip.storage_type}"
            args["kindid"] = "${equip.kindid}"
            args["equip_level"] = "${equip.equip_level}"
            args["status"] = "${equip.status}"
            args["selling_time"] = equip.selling_time
            args["serverid"] = "${equip.serverid}"
            args["server_name"] = equip.server_name.toString()
        }
        args.putAll(extraArgs)
        val logEvent = BaseLogEvent("common_exposure", "", true)
        logEvent.addStringParams(args)
        EventTracker.getInstance().track(logEvent)
    }

    fun bindBargainInfo(info: JSONObject) {
        // Without a business helper nothing is bound; otherwise the helper fills views under the
        // bargain container from the JSON.
        val helper = bargainBusiness?.helper ?: return
        val rootView = findViewById<View>(R.id.xyq_activity_bargain_container)
        helper.bindView(rootView, info, this)
    }

    override fun render(state: BargainState) {
        super.render(state)

        // Each nullable state field is applied only when set, so a state with null in a field
        // leaves that view as it was.
        state.equipName?.let {
            equipNameView?.text = it
        }
        state.ivClearVisibility?.let {
            iconView?.visibility = it
        }
        state.priceFen?.let {
            totalPriceView?.priceFen = it.toLong()
        }
        state.price?.let {
            // The flag is raised before setText because setText calls the text watcher
            // synchronously.
            priceTextFilled = true
            priceEdit?.setText(it)
        }
        state.bargainOdds?.let {
            oddsView?.text = it
        }
        state.bargainOddsColor?.let {
            oddsView?.setTextColor(it)
        }
        state.subTitle?.let {
            gradeView?.text = it
        }
        state.priceHint?.let {
            priceEdit?.hint = it
        }
        state.bargainNum?.let {
            bargainNumView?.text = it
        }

        // Non-empty tips show the tips view and log an exposure with tips_code 2 on every render
        // that carries them; empty or null tips hide the view.
        TextUtils.isEmpty(state.bargainPriceTips).runIfFalse {
            oddsPriceTipsView?.visibility = View.VISIBLE
            trackExposure(hashMapOf<String, String>().apply {
                put("tips_code", "2")
                put("tips_content", "${state.bargainPriceTips}")
            })
            oddsPriceTipsView?.text = state.bargainPriceTips
        }.runIfTrue {
            oddsPriceTipsView?.visibility = View.GONE
        }

        state.icon?.let {
            ImageLoader.getInstance().displayWebp(equipImageView, it)
        }

        // Once the guide has been shown, or with the guide switch off, render leaves the guide
        // block alone.
        if (!guideShown && requireProduct().config.bargainGuideSwitch.isOn()) {
            TextUtils.isEmpty(state.mBargainMsg).runIfFalse {
                trackExposure(hashMapOf<String, String>().apply {
                    put("tips_code", "1")
                    put("tips_content", "${state.mBargainMsg}")
                })
                // Guarded by !guideShown, this always sets the flag to true.
                guideShown = !guideShown
                guideContainer?.visibility = View.VISIBLE
                msgView?.text = state.mBargainMsg
                // An empty sub message keeps whatever text subMsgView already had.
                TextUtils.isEmpty(state.mBargainSubMsg).runIfFalse {
                    subMsgView?.text = state.mBargainSubMsg
                }
            }.runIfTrue {
                guideContainer?.visibility = View.GONE
            }
        }

        state.remainCount?.let {
            remainCountView?.text = it
        }

        // Shows one button per discount item, labelled as the item times ten; for example "0.8"
        // gives 0.8 * 10 = 8.0 and the label "8.0折". Buttons past the list's length keep their
        // previous visibility.
        state.discount?.let { discount ->
            quickDiscountContainer?.visibility = View.VISIBLE
            discount.forEachIndexed { index, item ->
                discountButtons[index].visibility = View.VISIBLE
                discountButtons[index].text = "${item.toDouble() * 10}折"
            }
        }

        // Highlights only the button whose index equals the selection; an index outside 0 to 3
        // greys all four.
        state.setSelectQuickBtnIndex?.let { index ->
            discountButtons.forEachIndexed { i, button ->
                updateDiscountButton(button, index == i)
            }
        }
    }

    /**
     * Swaps between the red selected style and the grey unselected style, with text colors
     * resolved through DarkModeManager for the current mode.
     */
    private fun updateDiscountButton(button: Button, enable: Boolean) {
        val darkModeManager = DarkModeManager
        if (enable) {
            button.background = ContextCompat.getDrawable(context, R.drawable.selector_btn_red_corner_red)
            button.setTextColor(darkModeManager.getAdaptiveColor(context, R.color.colorPrimary))
        } else {
            button.background = ContextCompat.getDrawable(context, R.drawable.selector_btn_red_corner_grey)
            button.setTextColor(darkModeManager.getAdaptiveColor(context, R.color.textGrayColor))
        }
    }

    /**
     * Also passes the flag and price to the helper's deposit button; price is 0 when the caller
     * gives none.
     */
    fun updatableBargainButton(enabled: Boolean, price: Long = 0) {
        sureBargainButton?.isEnabled = enabled
        bargainBusiness?.helper?.updateDepositButton(enabled, price)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageview_icon_x -> {
                EventTracker.getInstance().trackEvent(v, ClickEvent.CLEAR_BARGAIN_PRICE)
                lifecycleScope.launch {
                    // The clear icon sends RefreshState with no payload.
                    viewModel.getIntentChannel().send(ViewState.RefreshState)
                }
            }

            R.id.btn_sure_bargain -> {
                EventTracker.getInstance().trackEvent(v, ClickEvent.SURE_BARGAIN)
                lifecycleScope.launch {
                    val loading: ViewState = ViewState.LoadingState
                    // Confirm carries the current price text in LoadingState.
                    loading.editable = priceEdit?.editableText
                    viewModel.getIntentChannel().send(loading)
                }
            }

            R.id.btn_select_discount_1 -> {
                EventTracker.getInstance().trackEvent(
                    v,
                    ClickEvent.SELECT_DISCOUNT.clone().setText((v as Button).text.toString())
                        .putString("game_ordersn", viewModel.getOrderSn())
                )
                // Discount buttons 1 to 4 send EmptyState with code 0 to 3, matching their index
                // in discountButtons, plus the current price text; the click is tracked with the
                // button label and order serial.
                val discount: ViewState = ViewState.EmptyState
                discount.editable = priceEdit?.editableText
                discount.code = 0
                handleDiscount(discount)
            }

            R.id.btn_select_discount_2 -> {
                EventTracker.getInstance().trackEvent(
                    v,
                    ClickEvent.SELECT_DISCOUNT.clone().setText((v as Button).text.toString())
                        .putString("game_ordersn", viewModel.getOrderSn())
                )
                val discount: ViewState = ViewState.EmptyState
                discount.code = 1
                discount.editable = priceEdit?.editableText
                handleDiscount(discount)
            }

            R.id.btn_select_discount_3 -> {
                EventTracker.getInstance().trackEvent(
                    v,
                    ClickEvent.SELECT_DISCOUNT.clone().setText((v as Button).text.toString())
                        .putString("game_ordersn", viewModel.getOrderSn())
                )
                val discount: ViewState = ViewState.EmptyState
                discount.code = 2
                discount.editable = priceEdit?.editableText
                handleDiscount(discount)
            }

            R.id.btn_select_discount_4 -> {
                EventTracker.getInstance().trackEvent(
                    v,
                    ClickEvent.SELECT_DISCOUNT.clone().setText((v as Button).text.toString())
                        .putString("game_ordersn", viewModel.getOrderSn())
                )
                val discount: ViewState = ViewState.EmptyState
                discount.code = 3
                discount.editable = priceEdit?.editableText
                handleDiscount(discount)
            }
        }
    }

    private fun handleDiscount(discount: ViewState) {
        handleAction(discount)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without lastProduct no bargain record item is added; the super result is returned either
        // way.
        val p = lastProduct ?: return super.onCreateOptionsMenu(menu)
        bargainBusiness?.helper?.addBargainRecordMenu(context, p, menu)
        return super.onCreateOptionsMenu(menu)
    }

    companion object {
        /**
         * Companion helpers take the activity as an explicit argument instead of using this.
         */
        private fun onStateChanged(activity: XyqNewBargainActivity, it: BargainState) {
            activity.render(it)
        }

        private fun onPromotionClick(activity: XyqNewBargainActivity, equip: Equip, view: View) {
            EquipHelper.openEquipDetail(activity.context, equip, null)
            EventTracker.getInstance().trackEvent(view, ClickEvent.PROMOTION_EQUIP)
        }

        /**
         * Refreshes the product's AI assistant with the bargain scene, order serial and server id;
         * a null equip puts the text "null" into server_id through the string template.
         */
        private fun sendAiAssistantRequest(activity: XyqNewBargainActivity) {
            val aiAssistantInfo = hashMapOf<String, String>()
            aiAssistantInfo["scenes"] = "bargain"
            aiAssistantInfo["game_ordersn"] = "${activity.viewModel.getOrderSn()}"
            aiAssistantInfo["server_id"] = "${activity.equip?.serverid}"
            val ai = activity.currentProduct.aiAssistant
            ai.refreshBaseInfo(aiAssistantInfo, true)
        }
    }

    override fun onResume() {
        super.onResume()
        val finishHelper = PendingFinishHelper
        if (finishHelper.needFinish) {
            // The shared pending-finish flag is cleared before finishing, so one request finishes
            // one activity.
            finishHelper.needFinish = false
            finish()
        }
        if (currentProduct.config.bargainConfig.aiAssistantSwitch.isOn()) {
            // Posts the AI request 2000 ms later on the main thread; each resume posts again and
            // onPause cancels any pending one, so leaving within two seconds sends nothing.
            ThreadUtils.getMainHandler().postDelayed(aiAssistantRequest, 2000)
        }
    }

    override fun onPause() {
        ThreadUtils.getMainHandler().removeCallbacks(aiAssistantRequest)
        super.onPause()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        setupMenuHelper()
    }

    override fun setupMenuHelper() {
        // Without a toolbar menuHelper keeps its previous value.
        if (mToolbar == null) return
        menuHelper = MenuPresenter(this)
    }
}
