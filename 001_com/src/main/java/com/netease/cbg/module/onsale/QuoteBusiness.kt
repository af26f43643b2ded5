/*
 * Drives quote (offer) trading on the on-sale equipment screens. It binds the seller-time tip and
 * the quote or buy button from an Equip's equip_offer_tips, builds and parses the quote list
 * request, and creates view holders for quote messages and sell-while-play items. bindQuoteButton
 * is the main entry point: its click handlers branch on login state, then either open
 * BuyerQuoteDialog, whose confirmed price goes to requestBuyerQuote, or ask for confirmation
 * before onAddOrder. A separate SMS flow shows a PasswordDialog, sends a code once its window is
 * ready, and posts the entered code to a check endpoint. The object holds no state; callers pass
 * refresh and order callbacks that run after server or login success.
 */
package com.netease.cbg.module.onsale

import account.login.LoginManager
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.business.exposure.lifeCycleScope as launchInLifecycle
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.VerifyCodeSender
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ItemOnsaleSellWhilePlayBinding
import com.netease.cbg.databinding.LayoutQuoteMessageControlBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.widget.CountDownTextView
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.net.ApiResponse
import com.netease.cbg.http.cbgapi.EquipApi
import login.LoginListener
import me.drakeet.multitype.Items
import org.json.JSONException
import org.json.JSONObject
import params.paramMap
import app.ext.sizeSpan
import tracking.ClickEvent as ClickAction
import app.password.PasswordDialog
import java.util.HashMap

object QuoteBusiness {

    /**
     * Only acts on offer-trade equipment. A non-selling item hides the tip. An empty or missing
     * time description returns early and leaves the view's visibility unchanged.
     */
    fun bindSellerTips(yellowTipsView: TextView, equip: Equip) {
        if (!equip.is_equip_offer_trade) {
            return
        }
        if (!equip.isSellingStatus) {
            yellowTipsView.visibility = View.GONE
            return
        }
        val sellerDealQuoteTimeDesc = equip.equip_offer_tips?.sellerDealQuoteTimeDesc
        if (sellerDealQuoteTimeDesc.isNullOrEmpty()) {
            return
        }
        yellowTipsView.visibility = View.VISIBLE
        yellowTipsView.text = "卖家在线处理报价时间：${equip.equip_offer_tips?.sellerDealQuoteTimeDesc}"
    }

    fun createQuoteMessageViewHolder(productFactory: ProductFactory,
                                     container: ViewGroup,
                                     result: JSONObject): QuoteMessageDetailControlViewHolder? {
        // The container is cleared before any check, so a null return still leaves it empty rather
        // than showing a stale control.
        container.removeAllViews()

        // Returns null if message_info or offer_info is absent, or if offer_info is empty.
        val messageInfo = result.optJSONObject("message_info") ?: return null

        val offerInfoJson = result.optJSONObject("offer_info") ?: return null
        if (JsonBundleUtils.isEmpty(offerInfoJson)) {
            return null
        }

        // optInt yields 0 when msg_type is missing, so such a message falls through to the null
        // return below, like any type outside the three accepted values.
        val msgType = messageInfo.optInt("msg_type")
        if (msgType != 83 && msgType != 82 && msgType != 81) {
            return null
        }

        val inflater = LayoutInflater.from(container.context)
        // attachToParent is true, so the inflated layout is added to the container here and the
        // caller does not need to add it.
        val binding = LayoutQuoteMessageControlBinding.inflate(inflater, container, true)
        // The offer_info object is serialized back to a string so that JsonBundleUtils.parse can
        // map it onto QuoteMessageBean.
        return QuoteMessageDetailControlViewHolder(binding, productFactory,
                JsonBundleUtils.parse(offerInfoJson.toString(), QuoteMessageBean::class.java))
    }

    fun createSellWhilePlayViewHolder(view: View): SellWhilePlayViewHolder {
        val playBinding = ItemOnsaleSellWhilePlayBinding.bind(view)
        return SellWhilePlayViewHolder(playBinding)
    }

    /**
     * Always requests the first page with 15 entries per page. The status filter is only sent when
     * quoteStatus is non-empty, so null and "" both list quotes in every status.
     */
    fun generateQuoteListRequestConfig(productFactory: ProductFactory, serverId: Int, gameOrderSn: String, quoteStatus: String?): CbgRequestBuilder {
        val request = CbgRequestBuilder(productFactory, "cgi/api/offer/list_in_equip", paramMap {
            param("serverid", serverId.toString())
            param("game_ordersn", gameOrderSn)
            if (!quoteStatus.isNullOrEmpty()) {
                param("status", quoteStatus.toString())
            }
            param("page", 1)
            param("page_size", "15")
        })
        return request
    }


    fun parseQuoteList(context: Context, result: JSONObject, isEditMode: Boolean): Items {
        val items = Items()
        try {
            // optString returns an empty string when the key is missing, and that string goes to
            // parseList as is.
            val jsonArray = result.optString("equip_offer_list")
            items.addAll(JsonBundleUtils.parseList(jsonArray, Array<QuoteMessageBean>::class.java))
        } catch (e: JSONException) {
            ToastUtils.show(context, "数据解析错误")
        }
        // Each parsed bean receives the caller's edit-mode flag so list rows can render selection
        // state.
        for (item in items) {
            if (item is QuoteMessageBean) {
                item.isEditMode = isEditMode
            }
        }
        return items
    }

    /**
     * Shows a code-entry dialog for mobileDesc. The SMS code is sent only after the dialog's
     * window listener fires. On a successful check verifySuccessCallBack runs; a failed check
     * keeps the dialog open with an error message so the user can retry.
     */
    fun showVerifyMobileDialogInPlaySellOnSale(
        activity: Activity, productFactory: ProductFactory, mobileDesc: String,
        sendSmsParams: HashMap<String, String>,
        sendSmsCgi: String, checkSmsCgi: String, verifySuccessCallBack: () -> Unit
    ) {
        val enterVerifyCodeDialog = PasswordDialog(activity, mobileDesc)
        enterVerifyCodeDialog.setWindowListener {
            setupVerifyCodeSender(
                activity, enterVerifyCodeDialog, productFactory, sendSmsCgi,
                sendSmsParams, it
            )
        }
        enterVerifyCodeDialog.setPasswordListener(object : PasswordDialog.PasswordListener {
            override fun onPasswordEntered(password: String) {
                // The entered code is sent under both sms_code and verify_code.
                val checkSmsParams = paramMap {
                    param("sms_code", password)
                    param("verify_code", password)
                }
                // The send parameters are merged in after the code, so the check request carries
                // the same identifying fields as the send request. A same-named key in
                // sendSmsParams would replace the code.
                checkSmsParams.putAll(sendSmsParams)
                productFactory.http.post(checkSmsCgi, checkSmsParams,
                    object : BaseHttpCallback(activity, "验证中...") {
                        // After the base error handling, the keyboard is hidden and the inline
                        // error is shown, and the dialog stays open.
                        override fun onError(errorInfo: ApiResponse) {
                            super.onError(errorInfo)
                            enterVerifyCodeDialog.hideKeyboard()
                            enterVerifyCodeDialog.errorTextView.visibility = View.VISIBLE
                            enterVerifyCodeDialog.errorTextView.text = "验证码有误，请重新输入"
                        }

                        override fun onSuccess(result: JSONObject) {
                            verifySuccessCallBack()
                        }
                    })
            }

            override fun onCancel() {
                ToastUtils.show(activity, "验证失败")
                enterVerifyCodeDialog.hideKeyboard()
            }
        })
        enterVerifyCodeDialog.show()
    }

    private fun setupVerifyCodeSender(
        activity: Activity, enterVerifyCodeDialog: PasswordDialog,
        productFactory: ProductFactory, sendSmsCgi: String,
        sendSmsParams: HashMap<String, String>, window: Window
    ) {
        // The sender is bound to the dialog's send button, with labels for the first and repeat
        // requests, and posts to the full URL resolved from sendSmsCgi.
        val smsSender = VerifyCodeSender(
            activity, enterVerifyCodeDialog.sendSmsButton,
            "获取验证码", "重新获取", productFactory.http.getUrl(sendSmsCgi), productFactory
        )
        // The first code goes out automatically as soon as the window is ready; later codes are
        // sent only by clicking the button.
        smsSender.sendCode(sendSmsParams)

        enterVerifyCodeDialog.sendSmsButton
            .setOnClickListener({ v: View ->
                onResendSmsClicked(
                    enterVerifyCodeDialog, smsSender,
                    sendSmsParams, v
                )
            })
    }

    private fun onResendSmsClicked(
        enterVerifyCodeDialog: PasswordDialog,
        smsSender: VerifyCodeSender, sendSmsParams: HashMap<String, String>, anchor: View
    ) {
        // Hides any earlier "wrong code" message before a new code is requested.
        enterVerifyCodeDialog.errorTextView.visibility = View.GONE
        smsSender.sendCode(sendSmsParams)
    }

    /**
     * Binds the tip text and the button for offer-trade equipment; without equip_offer_tips
     * nothing is changed. If the seller has not accepted, the button opens a new quote. If the
     * seller has accepted and equipDataLock is 1, it starts a countdown buy button. Otherwise it
     * shows a disabled-looking wait state.
     */
    fun bindQuoteButton(productFactory: ProductFactory,
                        equip: Equip, buyTipsView: TextView, buyBtn: CountDownTextView,
                        onRefresh: () -> Unit, onAddOrder: () -> Unit) {
        if (!equip.is_equip_offer_trade) {
            return
        }
        val quoteModel = equip.equip_offer_tips ?: return

        if (quoteModel.hasSellerAccepted()) {
            buyTipsView.visibility = View.VISIBLE
            // After acceptance the tip depends on equipDataLock: 1 means the attributes have been
            // updated, any other value means they have not yet been updated.
            buyTipsView.text = if (quoteModel.equipDataLock == 1) {
                "此角色属性已更新，请仔细核实属性后购买"
            } else {
                "此角色属性暂未更新，请稍后数据更新再进行购买"
            }
        } else {
            val sellerDealQuoteTimeDesc = quoteModel.sellerDealQuoteTimeDesc
            if (sellerDealQuoteTimeDesc.isNullOrEmpty()) {
                buyTipsView.visibility = View.GONE
            } else {
                buyTipsView.visibility = View.VISIBLE
                buyTipsView.text = "卖家在线处理报价时间：${quoteModel.sellerDealQuoteTimeDesc}"
            }
        }

        // The item's price is copied onto the model, which later goes to BuyerQuoteDialog.launch.
        quoteModel.equipPrice = equip.price
        val validOffer = quoteModel.validOffer
        val quotePriceRange = quoteModel.quotePriceRange
        // Without a price range, lastQuotedPrice is 0, which selects the first-quote label.
        val lastQuotedPrice = if (quotePriceRange != null) quotePriceRange.lastQuotedPrice else 0L

        if (!quoteModel.hasSellerAccepted()) {
            // text keeps only the short label for click tracking, while the button may show a
            // two-line label that includes the price.
            var text = ""
            if (lastQuotedPrice <= 0L) {
                buyBtn.text = "报价购买"
                text = "报价购买"
            } else {
                text = "重新报价"
                val priceText = "重新报价\n" +
                        "上次报价￥" + MoneyFormatter.formatCentsWithComma(lastQuotedPrice, false)
                // For example, lastQuotedPrice 12345 is passed to formatCentsWithComma, and the
                // two-line label is styled with sizeSpan(16, true).
                buyBtn.text = priceText.sizeSpan(16, true)
            }
            buyBtn.setOnClickListener {
                onQuoteButtonClicked(text, buyTipsView, quoteModel, buyBtn, productFactory, equip, onRefresh, it)
            }
        } else {
            // A missing offer counts as 0 seconds remaining. For example, 90 seconds starts a
            // countdown of 90000 ms.
            val remainSeconds = (validOffer?.remainCanBuySeconds ?: 0)
            if (quoteModel.equipDataLock == 1) {
                btnTimeFormat(buyBtn)
                buyBtn.start(remainSeconds * 1000L)
                // When the buy window runs out, the caller's refresh reloads the state instead of
                // leaving a dead button.
                buyBtn.setOnCountEndListener {
                    onRefresh()
                }
                buyBtn.setOnClickListener {
                    onAddOrderClicked(buyTipsView, onAddOrder, onRefresh, it)
                }
            } else {
                buyBtn.setBackgroundResource(R.color.color_gray_1)
                buyBtn.text = "等待卖家更新数据"
                buyBtn.setOnClickListener {
                    onLockedBuyClicked(buyBtn, it)
                }
            }
        }
    }

    private fun btnTimeFormat(buyBtn: CountDownTextView) {
        // The format ignores the first (hour) argument and shows minutes and seconds zero-padded
        // to two digits, so 90 seconds reads 01:30.
        buyBtn.setTimeFormator { _, minute, second ->
            String.format("立即购买\n数据已刷新，可购买，剩余下单时间 %02d:%02d", minute, second).sizeSpan(16, true)
        }
    }

    private fun onQuoteButtonClicked(text: String, buyTipsView: TextView, quoteModel: QuoteBusinessBean,
                                     buyBtn: CountDownTextView,
                                     productFactory: ProductFactory,
                                     equip: Equip, onRefresh: () -> Unit,
                                     it: View) {
        // A logged-in role tracks the click and opens the quote dialog. Otherwise login is
        // requested, and onRefresh runs after a successful login so the button is rebound for the
        // new account.
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            EventTracker.getInstance().trackViewEvent(it,
                ClickAction.OFFER_BUTTON.clone().setText(text) as ClickAction
            )

            showBuyerQuoteDialog(
                quoteModel,
                buyBtn,
                productFactory,
                equip,
                onRefresh,
                it
            )
        } else {
            LoginManager.ensureLoggedIn(
                buyTipsView.context,
                OnLoginRefreshCallback(onRefresh)
            )
        }
    }

    /**
     * Only records the click and explains that the item is locked; no purchase starts from this
     * state.
     */
    private fun onLockedBuyClicked(buyBtn: CountDownTextView, it: View) {
        EventTracker.getInstance().trackViewEvent(it,
            ClickAction.OFFER_BUTTON.clone().setText(buyBtn.text.toString()) as ClickAction
        )

        ToastUtils.show(it.context, "此角色锁定处理中")
    }

    private fun onAddOrderClicked(buyTipsView: TextView,
                                  onAddOrder: () -> Unit,
                                  onRefresh: () -> Unit, it: View) {
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            // The purchase needs explicit confirmation: tracking and onAddOrder run only on the
            // positive button, and the negative button has no listener.
            DialogHelper.showDialogWithButtons(
                it.context,
                "角色的属性以此详情页最后刷新的属性数值为准，请确认后再购买此物品",
                "我已确认",
                "我再想想",
                { _, _ ->
                    EventTracker.getInstance().trackViewEvent(it,
                        ClickAction.OFFER_BUTTON.clone().setText("立即购买") as ClickAction
                    )
                    onAddOrder()
                }, null
            )
        } else {
            LoginManager.ensureLoggedIn(
                buyTipsView.context,
                OnLoginRefreshRetryCallback(onRefresh)
            )
        }
    }

    private fun showBuyerQuoteDialog(quoteModel: QuoteBusinessBean,
                                     buyBtn: CountDownTextView,
                                     productFactory: ProductFactory,
                                     equip: Equip, onRefresh: () -> Unit, it: View) {
        // Stops here with a message dialog when the per-item or daily quote limit is used up.
        if (!checkQuoteTimes(quoteModel, buyBtn)) return
        BuyerQuoteDialog.launch(quoteModel, it.context, object : BuyerQuoteDialog.OnPriceConfirmListener {
            // The dialog returns the chosen percentage and price, which are forwarded with the
            // item's server id and order serial number.
            override fun onPriceConfirmed(quotePercent: Int, quotePriceFen: Long) {
                requestBuyerQuote(productFactory, it.context, equip.serverid, equip.game_ordersn,
                    quotePercent, quotePriceFen, onRefresh
                )
            }
        })
    }

    private fun requestBuyerQuote(productFactory: ProductFactory, context: Context, serverId: Int,
                                  gameOrderSn: String, quotePercent: Int, quotePriceFen: Long, onRefresh: () -> Unit) {
        // The request runs in a lifecycle-bound coroutine of the context. A null result from
        // buyerQuote skips both the toast and the refresh.
        context.launchInLifecycle {
            EquipApi.buyerQuote(productFactory, context, serverId, gameOrderSn, quotePercent, quotePriceFen)?.let {
                ToastUtils.show(context, "报价成功，请耐心等待卖家确认")
                onRefresh()
            }

        }
    }

    // Returns false and shows the reason when the daily quote limit is reached.
    private fun checkQuoteTimes(quoteModel: QuoteBusinessBean, buyBtn: CountDownTextView): Boolean {
        // The per-item limit is checked before the daily total, so when both are exhausted the
        // per-item message wins. For example, alreadyQuotedTimesInEquip 3 yields a message naming
        // 3 quotes per item per day; 0 or missing info falls back to a generic limit message.
        if (quoteModel.equipLeftQuoteTimes <= 0) {
            val quoteTimeInfo = quoteModel.quoteTimeInfo
            val msg = if (quoteTimeInfo != null && quoteTimeInfo.alreadyQuotedTimesInEquip > 0) {
                "一天最多对同一物品报价" + quoteTimeInfo.alreadyQuotedTimesInEquip + "次，\n请明天再来哦~"
            } else {
                "该物品今天已达到报价次数上限"
            }
            DialogHelper.showMessage(buyBtn.context, msg)
            return false
        }
        if (quoteModel.totalLeftQuoteTimes <= 0) {
            val quoteTimeInfo = quoteModel.quoteTimeInfo
            val msg = if (quoteTimeInfo != null && quoteTimeInfo.alreadyQuotedTimesToday > 0) {
                "一天最多报价" + quoteTimeInfo.alreadyQuotedTimesToday + "次，\n请明天再来哦~"
            } else {
                "今天已达到报价次数上限"
            }
            DialogHelper.showMessage(buyBtn.context, msg)
            return false
        }
        return true
    }

    /**
     * Adapts a refresh lambda to LoginListener so it runs once login succeeds.
     */
    class OnLoginRefreshCallback(private val refresh: () -> Unit) : LoginListener() {
        override fun onLoginSuccess() {
            refresh()
        }
    }

    class OnLoginRefreshRetryCallback(private val refresh: () -> Unit) : LoginListener() {
        override fun onLoginSuccess() {
            refresh()
        }
    }

}
