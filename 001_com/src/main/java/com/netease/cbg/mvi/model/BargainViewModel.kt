/*
 * Runs the bargain (counter-offer) screen in a model-view-intent style. View events arrive as
 * ViewState values on an unbounded channel, which is collected on the IO dispatcher by
 * BargainIntentHandler and routed to the internal call* entry points. Those steps call BargainApi,
 * and each publishes a new BargainState through updateState, which posts to LiveData. The bargain
 * entity, product context, server id and order number are shared fields set by callInitFromIntent,
 * so that call must come before any request. Finished bargains leave the screen through a result
 * Intent delivered inside a state update.
 */
package com.netease.cbg.mvi.model

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bargain.BargainState
import com.netease.cbg.activities.XyqNewBargainActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.http.cbgapi.BargainApi
import com.netease.cbg.mvi.Action
import com.netease.cbg.mvi.IModels
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.utils.DialogHelper
import com.netease.xyqcbg.model.BargainInfoEntity
import com.netease.xyqcbg.statis.action.ScanAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.state.ViewState
import com.netease.cbg.mvi.model.handleBargainInfo as handleBargainInfoResult

/**
 * Keeps the activity so that price checks and input changes can enable or disable its bargain
 * button directly.
 */
@SuppressLint("StaticFieldLeak")
class BargainViewModel(internal val xyqNewBargainActivity: XyqNewBargainActivity) : ViewModel(), IModels<BargainState, ViewState> {

    /**
     * Unlimited capacity means sending an event never suspends or drops it; handlerIntent is the
     * only consumer.
     */
    private val intentChannel: Channel<ViewState> = Channel(Channel.UNLIMITED)

    private val stateData: MutableLiveData<BargainState> = MutableLiveData()

    /**
     * Assigned only by initFromIntent when a non-null product is passed; any BargainApi call made
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mProductFactory: ProductContext

    /**
     * Read only by the prepay confirmation dialog in sureBargain; set through setContext.
     */
    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null

    /**
     * Filled from the launch intent; buildBargainBundle and handleBargainInfo dereference it with
     * !!, so it must be present before a bargain is submitted.
     */
    internal var bargainInfo: BargainInfoEntity? = null

    private var scanAction: ScanAction? = null

    private var fromShareId: String? = null

    /**
     * When true, sureBargain asks for confirmation before submitting a normal bargain.
     */
    internal var prepayPending: Boolean = false

    /**
     * Written from the bargain response and read with !! by requestAcceptMessage, so SMS
     * acceptance only works after a bargain has returned an id.
     */
    private var bargainId: Int? = null

    /**
     * The pending debounced price check; it is cancelled on every new input, so only the last one
     * survives.
     */
    private var priceJob: Job? = null

    internal var discounts: ArrayList<Double>? = null

    /**
     * Taken from bargainInfo when the intent is parsed; it is sent with both the info request and
     * the price check.
     */
    private var equipServerId: String? = null

    private var orderSn: String? = null

    /**
     * The default state is seeded before collection starts, so observers see a value right away.
     */
    init {
        stateData.value = BargainState()
        handlerIntent()
    }


    /**
     * The count is embedded in the message text and also stored as an extra; flag becomes the
     * WeChat guide flag.
     */
    private fun buildCountIntent(count: Int, flag: Boolean): Intent {
        val result = "\u603b\u5269\u4f59\u8fd8\u4ef7\u6b21\u6570$count\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5356\u5bb6\u7684\u64cd\u4f5c\u7ed3\u679c"
        return buildResultIntent(result, flag, count)
    }

    /**
     * Packs the result extras; key_state is always "success" on this path.
     */
    private fun buildResultIntent(
        msg: String,
        showWeChatGuide: Boolean,
        count: Int
    ): Intent {
        val intent = Intent()
        intent.putExtra("key_msg", msg)
        intent.putExtra("key_state", "success")
        intent.putExtra("key_show_we_chat_guide", showWeChatGuide)
        intent.putExtra("key_left_bargain_count", count)
        return intent
    }

    /**
     * Waits 250 ms, then posts a state that carries the result intent.
     */
    private  fun goBackEquipSuccess(intent: Intent) {
        viewModelScope.launch {
            delay(250L)
            updateState(goBackEquipSuccessAction(intent))
        }
    }


    /**
     * Runs for the lifetime of viewModelScope; each ViewState is passed in order to
     * BargainIntentHandler.
     */
    private fun handlerIntent() {
        viewModelScope.launch(Dispatchers.IO) {
            intentChannel.receiveAsFlow().collect(BargainIntentHandler(this@BargainViewModel))
        }
    }

    /**
     * Order matters: the product context comes first, then parsing sets the server id and order
     * number that getBargainInfo sends.
     */
    private fun initFromIntent(intent: Intent, productFactory: ProductContext?) {
        productFactory?.also { this.mProductFactory = it }
        this.initIntent(intent)
        this.getBargainInfo()
    }


    /**
     * A null intent skips the init state update entirely.
     */
    private fun initIntent(intent: Intent) {
        if (!this.parseIntent(intent)) return

        viewModelScope.launch {
            updateState(initIntentAction(this@BargainViewModel))
        }
    }

    /**
     * Returns false only for a null intent; missing extras still return true and simply leave the
     * fields null.
     */
    private fun parseIntent(intent: Intent?): Boolean {
        intent?.apply {
            bargainInfo = getParcelableExtra("bargain_info_entity")
            scanAction = getParcelableExtra("key_scan_action")
            fromShareId = getStringExtra("key_from_share_id")
            equipServerId = bargainInfo?.serverId.toString()
            orderSn = bargainInfo?.equipOrderSn.toString()
        } ?: return false
        return true
    }


    /**
     * Empty input cancels any pending check and posts the empty state. Other input first posts the
     * invalid state and disables the button, then converts the price to cents and schedules a
     * check after 500 ms. Example: "12.5" becomes 1250 and is sent as "1250". Text that cannot be
     * parsed, such as "abc", leaves realPrice empty, so nothing is scheduled and the invalid state
     * stays.
     */
    private suspend fun inputPrice(s: Editable?) {
        if (TextUtils.isEmpty(s.toString())) {
            priceJob?.cancel()
            viewModelScope.launch {
                updateState(emptyPriceState())
                updateBargainButton()
            }
        } else {
            viewModelScope.launch {
                updateState(invalidPriceState())
                updateBargainButton()
            }
            var realPrice = ""
            try {
                val d = s.toString().trim().toDouble()
                // price in cents
                val i = Math.round(d * 100)
                realPrice = i.toString()
            } catch (ignored: Exception) {
            }
            // Cancelling before relaunching debounces typing: only a value left unchanged for 500
            // ms reaches the network.
            priceJob?.cancel()
            if (!TextUtils.isEmpty(realPrice)) {
                priceJob = viewModelScope.launch {
                    delay(500L)
                    checkPriceTipsForNet(realPrice)
                }
            }
        }
    }

    private suspend fun quickBargainDiscount(disCount: Double?, disCountIndex: Int?) {
        viewModelScope.launch {
            updateState(quickBargainDiscountAction(this@BargainViewModel, disCount, disCountIndex))
        }
    }

    /**
     * Sends the bargain id with accept_text_message set to 1. Both outcomes return to the previous
     * screen with the remaining count. On failure a toast is shown first and the message names
     * only the in-site notice.
     */
    private suspend fun requestAcceptMessage(bargainIntent: ViewState) {
        // On the main thread: the request's callback shows its progress dialog when it starts.
        viewModelScope.launch {
            val bundle: Bundle = Bundle()
            bundle.putInt("bargainid", bargainId!!)
            bundle.putInt("accept_text_message", 1)
            val isSuccess: Boolean = BargainApi.sendBargainChangeAcceptSms(mProductFactory, bundle)
            if (isSuccess) {
                val result = "总剩余还价次数" + bargainIntent.count + "，卖家反馈将通过短信、站内信通知您"
                goBackEquipSuccess(buildResultIntent(result, bargainIntent.flag, bargainIntent.count))
            } else {
                showToast(BargainState(), "指令接收失败，老夫就不发短信给少侠您了。")
                val result = "总剩余还价次数" + bargainIntent.count + "，卖家反馈将通过站内信通知您"
                goBackEquipSuccess(buildResultIntent(result, bargainIntent.flag, bargainIntent.count))
            }
        }
    }

    /**
     * Returns with the remaining count and the WeChat flag carried by the ViewState that triggered
     * it.
     */
    private fun goBackWithBargainResult(viewState: ViewState) {
        val result = "总剩余还价次数" + viewState.count + "，卖家反馈将通过站内信通知您 "
        goBackEquipSuccess(buildResultIntent(result, viewState.flag, viewState.count))
    }

    /**
     * With a prepay order pending, the bargain runs only from the dialog's confirm callback
     * through sureBargainAction. Otherwise the trimmed text is submitted at once.
     */
    private fun sureBargain(price: Editable?) {
        if (prepayPending) {
            DialogHelper.showOkDialog(
                context,
                "普通还价后将取消预付待支付订单，是否继续普通还价",
            ) { _, _ ->
                viewModelScope.launch {
                    sureBargainAction(this@BargainViewModel, price)
                }
            }
        } else {
            viewModelScope.launch {
                val priceText = price.toString().trim()
                toBargain(priceText)
            }
        }
    }

    /**
     * The bundle is flattened to a string map for the query; a null response ends the flow without
     * any state change.
     */
    private suspend fun toBargain(price: String) {
        val bundle = buildBargainBundle(price)
        val params = UrlUtils.bundleToStringMap(bundle)
        val data = BargainApi.queryBargainByEid(mProductFactory, params)
        data?.let { handleBargainInfo(it) }
    }

    /**
     * Always passes false, so the button stays disabled until a later price check re-enables it.
     */
    private fun updateBargainButton() {
        xyqNewBargainActivity.updatableBargainButton(false)
    }

    /**
     * Sends the server id and order number set by parseIntent; the response, which may be null,
     * goes to handleBargainInfoResult.
     */
    private fun getBargainInfo() {
        viewModelScope.launch {
            val bundle = Bundle()
            bundle.putString("equip_serverid", getEquipServerId())
            bundle.putString("game_ordersn", getOrderSn())
            val data = BargainApi.getBargainInfo(mProductFactory, bundle)
            viewModelScope.launch {
                bargainInfoAction(data, this@BargainViewModel)
            }
        }
    }

    fun getState(): LiveData<BargainState> {
        return getStateData()
    }

    /**
     * Wraps the base behaviour in a new coroutine so the caller does not wait for the dialog.
     */
    override suspend fun showDialog(
        state: BargainState,
        text: String?,
        confirmText: String?,
        cancelText: String?,
        confirm: Action?,
        cancel: Action?
    ) {
        viewModelScope.launch {
            super.showDialog(state, text, confirmText, cancelText, confirm, cancel)
        }
    }

    override suspend fun showToast(state: BargainState, text: String?) {
        viewModelScope.launch {
            super.showToast(state, text)
        }
    }

    override suspend fun reduce(reducer: suspend BargainState.() -> BargainState) = updateState(reducer)

    /**
     * The reducer runs against a new default BargainState, not the current value, so each reducer
     * must set every field it needs. postValue makes this callable from the IO collector; several
     * posts before the main thread runs deliver only the last one.
     */
    suspend fun updateState(
        block: suspend BargainState.() -> BargainState
    ) {
        getStateData().postValue(BargainState().block())
    }

    /**
     * view_loc defaults to "hag_msg" and is replaced by the scan action's key when one exists;
     * accept_text_message 0 is the counterpart of the 1 sent by requestAcceptMessage.
     */
    fun buildBargainBundle(price: String): Bundle {
        return Bundle().apply {
            putString("price", price)
            putInt("obj_serverid", bargainInfo!!.serverId)
            putString("eid", bargainInfo!!.eid)
            putString("view_loc", "hag_msg")
            scanAction?.let { putString("view_loc", it.rawKey) }
            putInt("new_bargain", 1)
            putInt("accept_text_message", 0)
            if (!TextUtils.isEmpty(fromShareId)) {
                putString("from_shareid", fromShareId)
            }
        }
    }

    /**
     * priceStr is in cents. A response updates the tips state and sets the button from is_valid
     * and the prepay deposit amount, which optLong reads as 0 when absent; a null response changes
     * nothing.
     */
    private suspend fun checkPriceTipsForNet(priceStr: String) {
        val bundle = Bundle().apply {
            putString("equip_serverid", equipServerId)
            putString("game_ordersn", orderSn)
            putString("bargain_price", priceStr)
        }
        val data = BargainApi.checkBargainPrice(mProductFactory, bundle)
        data?.apply {
            updateState(priceTipsAction(this))
            xyqNewBargainActivity.updatableBargainButton(
                optBoolean("is_valid"), optLong("bargain_prepay_deposit_amount")
            )
        }
    }

    /**
     * A missing bargainid reads as -1. A negative id or a repeat bargain returns immediately. A
     * first bargain at a price of 30000 or more opens a dialog whose confirm action carries
     * CancelState and whose cancel action carries RetryState, each holding the remaining count and
     * flag. Example: toayRemainBargainCount 3 gives a count of 2 in the message or state.
     */
    private suspend fun handleBargainInfo(data: JSONObject) {
        bargainId = data.optInt("bargainid", -1)
        val isFirst = data.optBoolean("is_first_bargain")
        val bargainId = data.optInt("bargainid", -1)
        val flag = data.optBoolean("is_push_wechat_guide")
        getState().value!!.bargainId = bargainId
        if (bargainId < 0 || !isFirst) {
            goBackEquipSuccess(buildCountIntent(bargainInfo!!.toayRemainBargainCount - 1, flag))
            return
        }
        if (bargainInfo!!.price >= 30000) {
            val title = "您希望卖家给您短信反馈吗？"
            val state = getState().value!!
            val viewState = state.copy()
            val cancelState = ViewState.CancelState
            cancelState.count = bargainInfo!!.toayRemainBargainCount - 1
            cancelState.flag = flag
            val retryState = ViewState.RetryState
            retryState.count = bargainInfo!!.toayRemainBargainCount - 1
            retryState.flag = flag
            showDialog(viewState, title, "接受", "拒绝", cancelState, retryState)
        } else {
            goBackEquipSuccess(buildCountIntent(bargainInfo!!.toayRemainBargainCount - 1, flag))
        }
    }

    /**
     * Posts the state produced by xButtonIntentState and disables the bargain button.
     */
    private fun xButtonIntent() {
        viewModelScope.launch {
            updateState(xButtonAction())
            updateBargainButton()
        }
    }

    /**
     * Internal entry points that let the intent handler reach the private steps.
     */
    internal suspend fun callSureBargain(price: Editable?) = sureBargain(price)

    internal suspend fun callInputPrice(s: Editable?) = inputPrice(s)

    internal fun callXButtonClicked() = xButtonIntent()

    internal suspend fun callToBargain(price: String) = toBargain(price)

    internal suspend fun callRequestAcceptMessage(state: ViewState) = requestAcceptMessage(state)

    internal fun callGoBackWithBargainResult(state: ViewState) = goBackWithBargainResult(state)

    internal fun callInitFromIntent(intent: Intent, product: ProductContext?) = initFromIntent(intent, product)

    internal suspend fun callQuickBargainDiscount(disCount: Double?, index: Int?) = quickBargainDiscount(disCount, index)

    /**
     * Each factory returns a reducer that updateState applies to a fresh BargainState.
     */
    private fun goBackEquipSuccessAction(intent: Intent): suspend BargainState.() -> BargainState = { goBackEquipSuccessResult(this, intent) }

    private fun initIntentAction(model: BargainViewModel): suspend BargainState.() -> BargainState = { model.initIntentState(this) }

    private fun emptyPriceState(): suspend BargainState.() -> BargainState = { inputPrice2State(this) }

    private fun invalidPriceState(): suspend BargainState.() -> BargainState = { inputPrice3State(this) }

    private fun quickBargainDiscountAction(model: BargainViewModel, disCount: Double?, index: Int?): suspend BargainState.() -> BargainState =
        { model.quickBargainDiscountState(this, disCount, index) }

    /**
     * Runs sureBargainState directly rather than through updateState.
     */
    private suspend fun sureBargainAction(model: BargainViewModel, price: Editable?) = model.sureBargainState(price)

    private suspend fun bargainInfoAction(data: JSONObject?, model: BargainViewModel) = model.handleBargainInfoResult(data)

    private fun priceTipsAction(result: JSONObject): suspend BargainState.() -> BargainState = { checkPriceTipsForNetResult(this, result) }

    private fun xButtonAction(): suspend BargainState.() -> BargainState = { xButtonIntentState(this) }

    fun getStateData(): MutableLiveData<BargainState> {
        return stateData
    }

    /**
     * The view sends its ViewState events here; they are consumed in send order.
     */
    fun getIntentChannel(): Channel<ViewState> {
        return intentChannel
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setDiscounts(discounts: ArrayList<Double>?) {
        this.discounts = discounts
    }

    fun setPrepayPending(prepayPending: Boolean) {
        this.prepayPending = prepayPending
    }

    fun getDiscounts(): ArrayList<Double>? {
        return discounts
    }

    fun getEquipServerId(): String? {
        return equipServerId
    }

    fun getOrderSn(): String? {
        return orderSn
    }
}
