package com.netease.cbg.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import account.login.LoginManager
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.pay.PayType
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.widget.LoadingDialog
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.utils.ToastUtil
import com.netease.epay.sdk.core.EpayHelper
import com.netease.epay.sdk.core.EpayInitParams
import com.netease.epay.sdk.core.UserCredentials
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult
import com.netease.xyqcbg.activities.TimeCardPayResultActivity
import com.netease.xyqcbg.model.TimeCardType
import org.json.JSONObject

/**
 * The time card pay desk: the card order that TimeCardPayActivity hands on (the account to charge,
 * the card type, count and price) is paid through the chosen channel. The bill is made with
 * new_bill (ECardAddOrderCallback), its trade number signed, then the channel's trade is made and
 * handed to the channel (the *ParamsResponse classes). The outcome opens TimeCardPayResultActivity.
 * Server answers arrive off the main thread, so the steps that touch views post to it.
 */
class TimeCardDeskActivity : CbgBaseActivity() {

    val tag = "TimeCardDeskActivity"
    /** The account the time card is bought for. */
    var urs: String = ""
        private set
    var payType: PayType = PayType.PAY_TYPE_EPAY
        private set
    var epayHelper: EpayHelper? = null
        private set
    private var cardType: TimeCardType? = null
    private var num = 0
    private var price = 0L
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_card_desk)
        setupToolbar()
        urs = intent.getStringExtra(KEY_URS) ?: ""
        cardType = intent.getParcelableExtra(KEY_TYPE)
        num = intent.getIntExtra(KEY_NUM, 0)
        price = intent.getLongExtra(KEY_PRICE, 0L)
        findViewById<TextView>(R.id.tv_desk_order).text =
            "${cardType?.name ?: ""} x$num  $urs  ¥${price / 100.0}"
        findViewById<RadioGroup>(R.id.rg_desk_pay_type).setOnCheckedChangeListener { _, id ->
            payType = when (id) {
                R.id.rb_desk_union -> PayType.PAY_TYPE_UP_PAY
                R.id.rb_desk_wx -> PayType.PAY_TYPE_WX
                R.id.rb_desk_alipay -> PayType.PAY_TYPE_ALI_PAY
                else -> PayType.PAY_TYPE_EPAY
            }
        }
        findViewById<RadioGroup>(R.id.rg_desk_pay_type).check(R.id.rb_desk_epay)
        findViewById<Button>(R.id.btn_desk_pay).setOnClickListener { pay() }
    }

    /** The signed-in account, which pays. */
    fun getUserName(): String = LoginInformation.getInstance().urs ?: ""

    fun isStatusOk200(json: JSONObject): Boolean = json.optInt("status") == 200

    /**
     * Pays again once the wallet account that an epay trade number needs was missing: without it
     * the pay ends with an error, so no bill is made in a loop.
     */
    fun retryPay() {
        dismissLoading()
        if (LoginManager.getInstance().getUrsAccountInfo(this) == null) {
            showPayError(JSONObject().put("msg", "登录信息已失效，请重新登录"))
            return
        }
        pay()
    }

    /** Makes the bill for the order; ECardAddOrderCallback goes on with the chosen channel. */
    private fun pay() {
        showLoading()
        val url = buildUrl("/script/interface/new_bill")
        val params = mapOf(
            "urs" to urs,
            "ecard_type" to (cardType?.type ?: 0).toString(),
            "ecard_game" to (cardType?.timeCardIdentifier ?: ""),
            "ecard_amount" to num.toString(),
            "price" to price.toString(),
            "pay_type" to payType.getPayTypeName()
        )
        send(ECardAddOrderCallback(this, url), params)
    }

    /** Signs the bill's trade number, then hands the signature and the bill to [next]. */
    fun fetchSignature(tradeNo: String, next: (JSONObject, JSONObject?) -> Unit, bill: JSONObject) {
        val url = buildUrl("/script/interface/sign")
        send(object : PayErrorCallback(url) {
            override fun onResponse(response: JSONObject) {
                if (!isStatusOk200(response)) {
                    dismissLoading()
                    showPayError(response)
                    reportPayError("/script/interface/sign", response)
                    return
                }
                next(response, bill)
            }
        }, mapOf("trade_no" to tradeNo, "bill_id" to bill.optString("bill_id")))
    }

    fun prepareUnionParams(sign: JSONObject, bill: JSONObject?) =
        prepareTrade("/script/game_quick_pay/add_union_trade", sign, bill) { UnionParamsResponse(this, it) }

    fun prepareWeixinParams(sign: JSONObject, bill: JSONObject?) =
        prepareTrade("/script/game_quick_pay/add_weixin_trade", sign, bill) { WeixinParamsResponse(this, it) }

    fun prepareAliParams(sign: JSONObject, bill: JSONObject?) =
        prepareTrade("/script/game_quick_pay/add_alipay_trade", sign, bill) { AliParamsResponse(this, it) }

    fun prepareEpayParams(sign: JSONObject, bill: JSONObject?) =
        prepareTrade("/script/game_quick_pay/add_epaysdk_trade", sign, bill) { EpayParamsResponse(this, it) }

    private fun prepareTrade(path: String, sign: JSONObject, bill: JSONObject?, response: (String) -> PayErrorCallback) {
        val url = buildUrl(path)
        send(response(url), mapOf("bill_id" to (bill?.optString("bill_id") ?: ""), "sign" to sign.optString("sign")))
    }

    /** Sets the wallet SDK up for the signed-in account with the trade's app params and sign. */
    fun initEpaySdk(appParam: String, platformSign: String): Boolean {
        val account = LoginManager.getInstance().getUrsAccountInfo(this) ?: return false
        val credentials = UserCredentials.BuildLoginId()
            .loginId(account.ursDevId)
            .loginToken(account.token)
            .loginKey("DefaultLoginKey")
            .build()
        EpayHelper.initParams(EpayInitParams(credentials, appParam, platformSign))
        epayHelper = EpayPayHelper.createEpayHelper(this) { event ->
            if (event.isSucc) showPaySuccess() else showPayResult(false, event.desp)
        }
        return true
    }

    fun showPaySuccess() = showPayResult(true, null)

    fun reportPayResult(ret: NEPAggregatePayResult) {
        CrashReportManager.addLog("$tag union pay result: ${ret.code} ${ret.channelDesc}")
    }

    fun reportPayError(path: String, json: JSONObject) {
        CrashReportManager.addLog("$tag $path $json")
    }

    fun showPayError(json: JSONObject) = runOnUiThread {
        ToastUtil.show(this, json.optString("msg").ifEmpty { getString(R.string.tip_pay_faile) })
    }

    private fun showLoading() {
        loadingDialog = LoadingDialog(this, "加载中...").also { it.show() }
    }

    fun dismissLoading() = runOnUiThread {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showPayResult(success: Boolean, tip: String?) = runOnUiThread {
        startActivity(
            Intent(this, TimeCardPayResultActivity::class.java)
                .putExtra("key_pay_result", success)
                .putExtra("key_pay_result_tip", tip)
        )
        finish()
    }

    private fun send(request: PayErrorCallback, params: Map<String, String>) {
        request.post(params)
        HttpClient.getCookieClient().enqueue(request)
    }

    companion object {
        private const val KEY_URS = "key_time_card_urs"
        private const val KEY_TYPE = "key_time_card_type"
        private const val KEY_NUM = "key_time_card_num"
        private const val KEY_PRICE = "key_time_card_price"

        /** The time card service's url for [path]: the host of the product's time_card page. */
        fun buildUrl(path: String): String {
            val product = ProductFactory.getCurrent() ?: return path
            val page = Uri.parse(product.networkClient.resolveApiUrl(product.productConfig.timeCardConfig.urlConfig.value()))
            return "${page.scheme}://${page.encodedAuthority}$path"
        }

        fun start(context: Context, urs: String, type: TimeCardType?, num: Int, price: Long) {
            context.startActivity(
                Intent(context, TimeCardDeskActivity::class.java)
                    .putExtra(KEY_URS, urs)
                    .putExtra(KEY_TYPE, type)
                    .putExtra(KEY_NUM, num)
                    .putExtra(KEY_PRICE, price)
            )
        }
    }
}
