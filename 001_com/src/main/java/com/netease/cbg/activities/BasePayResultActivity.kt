/*
 * Shows the outcome of a payment, built entirely from the launching intent's extras. onCreate
 * reads the pay item and the cancel flag, parses the pay-result JSON, binds the views, and fills
 * the promotion text and the payment-detail rows. It then starts the order countdown and, one
 * second later, may open the auto final-payment dialog. The countdown fields feed both the
 * cancel-order click handler and the check that suppresses the phone-binding prompt. Subclasses
 * supply the dismiss listener and can override the enter and exit hooks.
 */
package com.netease.cbg.activities

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.databinding.ActivityPayResultBinding
import com.netease.cbg.dialog.InvitationSecretFreeFinalPaymentDialog
import com.netease.cbg.module.order.CustomFeeViewHolder
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.ProductNavigator
import com.netease.cbg.util.SpannableTextHelper
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.pay.PayItem
import app.countdown.OrderCountdownFormatter
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import app.ext.setPaddingBottom
import app.ext.setVisibleIf
import org.json.JSONArray
import org.json.JSONObject
import app.payment.ui.PayCancelDialog
import com.netease.cbg.util.TextSpanHelper
import util.textview.setTextOrHide
import com.netease.cbgbase.utils.ThreadUtils
import java.util.ArrayList
import java.util.Collections

abstract class BasePayResultActivity : CbgBaseActivity() {

    /**
     * Null until onCreate binds it. Only subclasses can read it, and only through the public
     * getter.
     */
    var binding: ActivityPayResultBinding? = null
        private set
    private var countDownSeconds: Long = 0 // 倒计时秒
    private var countDownStartTime: Long = 0 // 倒计时开始时间
    /**
     * Taken from the intent with no default. Auto pay and the cancel dialog both dereference it
     * with !!, so it must be present whenever either runs.
     */
    private var payItem: PayItem? = null
    private var isPayCancel: Boolean = false
    /**
     * Holds the cancel dialog currently open, so that a repeated click can dismiss it before a new
     * one is created.
     */
    private var countDownHelper: PayCancelDialog? = null

    /**
     * Starts as an empty object, so optBoolean lookups return false when the extra is missing or
     * cannot be parsed.
     */
    private var payResult = JSONObject()

    //尝试自动支付
    private fun tryAutoPay() {
        // A product config switch turns auto pay off entirely, whatever the pay result says.
        if (mProductFactory.productConfig.disablePrepayAutoPay.isOn()) {
            return
        }
        val canAutoPay: Boolean = payResult.optBoolean("can_use_prepay_bargain_auto_pay")
        if (canAutoPay) {
            val finalPaymentDialog =
                InvitationSecretFreeFinalPaymentDialog(mProductFactory.asKt(), payResult, payItem!!)
            finalPaymentDialog.showIn(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        payItem = intent.getParcelableExtra("key_pay_item")
        isPayCancel = intent.getBooleanExtra("KEY_PAY_CANCEL", false)
        setupToolbar()

        // Must run before the delayed tryAutoPay, which reads payResult.
        parsePayResult()
        // Binds to the layout inflated just above. This must come after setContentView and before
        // the refresh and fill steps, which read binding.
        binding = ActivityPayResultBinding.bind(findViewById<View>(R.id.layout_activity_root))
        refreshPromotionInfo()
        fillPaymentDetails()
        countDownSeconds = intent.getLongExtra("KEY_COUNT_DOWN_SECONDS", 0)
        countDownStartTime = intent.getLongExtra("KEY_COUNT_DOWN_START_TIME", 0)
        // Relies on both countdown extras having been read just before.
        initCountDown()
        // Posted to the main handler, so the auto-pay dialog can appear only one second after
        // creation.
        ThreadUtils.getMainHandler().postDelayed({ tryAutoPay() }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (binding != null && binding!!.tvCountDown != null) {
            // Stops the countdown view when the activity is destroyed.
            binding!!.tvCountDown.stop()
        }
    }

    private fun initCountDown() {
        // A zero or missing countdown extra leaves the countdown layout and the click handler
        // untouched.
        if (countDownSeconds > 0) {
            if (binding != null && binding!!.layoutCountDown != null) {
                binding!!.layoutCountDown.setVisibility(View.VISIBLE)
            }
            if (binding != null && binding!!.tvCountDown != null) {
                TextSpanHelper.applyDefaultTextStyle(binding!!.tvCountDown)
                binding!!.tvCountDown.setDelayMilles(100)
                binding!!.tvCountDown.setTimeFormator(object : OrderCountdownFormatter() {
                    override fun formatTime(hour: Int, minute: Int, second: Int): CharSequence {
                        // The hour is not checked, so a display of 1:00:00 is dimmed to 0.4 alpha
                        // just as 0:00:00 is.
                        if (minute == 0 && second == 0) {
                            if (binding != null && binding!!.tvCountDown != null) {
                                binding!!.tvCountDown.setAlpha(0.4f)
                            }
                        }
                        return super.formatTime(hour, minute, second)
                    }
                })
                binding!!.tvCountDown.start(countDownSeconds)
                binding!!.tvCountDown.setOnClickListener(View.OnClickListener {
                    // The remaining time is the countdown length minus the time since the start
                    // value, clamped at zero. For example, 600 minus an elapsed 200 gives 400, and
                    // an elapsed 700 gives 0.
                    val remainTime: Long =
                        Math.max(0L, (countDownSeconds - (SystemClock.elapsedRealtime() - countDownStartTime)))
                    // While time remains, the cancel dialog opens with that remainder. Otherwise
                    // only a timeout message is shown.
                    if (remainTime > 0) {
                        if (countDownHelper != null) {
                            if (countDownHelper != null) {
                                countDownHelper!!.dismissDialog()
                            }
                        }
                        countDownHelper = PayCancelDialog(mProductFactory, getContext(), payItem!!)
                        countDownHelper!!.showWithCountdown(remainTime)
                    } else {
                        DialogHelper.showMessage(getContext(), "取消订单操作已超时")
                    }
                })
            }
        }
    }

    private fun fillPaymentDetails() {
        // Holds a JSON array string. When it is missing or empty, the method returns and the
        // detail layout is left as it is.
        val payMoneyDetail = intent.getStringExtra("epay_payment_detail")
        if (TextUtils.isEmpty(payMoneyDetail)) {
            return
        }
        try {
            val array = JSONArray(payMoneyDetail)
            // A non-empty array gets 5dp rounded corners and is shown. An empty array hides the
            // layout.
            if (array.length() > 0) {
                if (binding != null) {
                    with(ViewSpanUtils) { binding!!.layoutPayDetail.setRoundCorners(intDpToPx(5).toFloat()) }
                }
                if (binding != null && binding!!.layoutPayDetail != null) {
                    binding!!.layoutPayDetail.setVisibility(View.VISIBLE)
                }
            } else {
                if (binding != null && binding!!.layoutPayDetail != null) {
                    binding!!.layoutPayDetail.setVisibility(View.GONE)
                }
            }
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                // Each element creates one fee row against the detail layout, and the row is then
                // appended to it.
                val holder = CustomFeeViewHolder.create(this, binding?.layoutPayDetail!!)
                if (binding != null && binding!!.layoutPayDetail != null) {
                    binding!!.layoutPayDetail.addView(holder.mView)
                }
                holder.nameView.text = obj.optString("name")
                holder.nameView.setMaxLines(1)
                holder.nameView.ellipsize = TextUtils.TruncateAt.END
                holder.extraView.visibility = View.GONE
                // The amount string is shown as given, prefixed only by the currency symbol.
                holder.valueView.text = MoneyFormatter.currencySymbol + obj.optString("amount")
                holder.valueView.visibility = View.VISIBLE
                holder.valueView.setTextColor(DarkModeManager.getAdaptiveColor(R.color.textColor))
                // Only rows before the last get 10dp of bottom padding. With three items, rows 0
                // and 1 get 10dp and row 2 gets none, so the space falls only between rows.
                if (i == array.length() - 1) {
                    holder.mView.setPaddingBottom(0)
                } else {
                    holder.mView.setPaddingBottom(intDpToPx(10))
                }
            }
        } catch (e: Exception) {
            // On any parse error the whole detail layout is hidden, including rows already added.
            CrashReportManager.reportException(e)
            if (binding != null && binding!!.layoutPayDetail != null) {
                binding!!.layoutPayDetail.visibility = View.GONE
            }
        }
    }

    private fun refreshPromotionInfo() {
        if (binding == null) {
            return
        }
        val builder = SpannableStringBuilder()
        val promotionInfo = intent.getCharSequenceExtra("KEY_PROMOTION_INFO")
        // A missing promotion extra leaves the builder empty.
        if (promotionInfo != null) {
            builder.append(promotionInfo)
        }
        if (binding != null && binding!!.tvPromotionInfo != null) {
            binding!!.tvPromotionInfo.setTextOrHide(builder)
        }
        val isShowPasswordFreeTips = intent.getBooleanExtra("KEY_IS_OPEN_PASSWORD_FREE_PAY", false)
        // The password-free tips show only when the extra is true and the configured tips text is
        // non-empty. The text is converted from HTML.
        if (isShowPasswordFreeTips && !TextUtils.isEmpty(productFactory.productConfig.preAuthorizedPayTips.value())) {
            if (binding != null) {
                binding!!.tvPasswordFreeTips.setTextOrHide(
                    with(SpannableTextHelper) { productFactory.productConfig.preAuthorizedPayTips.value().fromHtml() }
                )
            }
            if (binding != null) {
                with(ViewSpanUtils) { binding!!.tvPasswordFreeTips.setRoundCorners(intDpToPx(5).toFloat()) }
            }
        } else {
            if (binding != null && binding!!.tvPasswordFreeTips != null) {
                binding!!.tvPasswordFreeTips.setVisibleIf(false)
            }
        }
    }

    /**
     * Both hooks do nothing by default.
     */
    open fun onPayResultEnter() {
    }

    open fun onPayResultExit() {
    }

    /**
     * True whenever a positive countdown extra was passed, even after the displayed time has
     * reached zero.
     */
    fun isCountDownActive(): Boolean {
        return countDownSeconds > 0
    }

    abstract fun createDismissListener(view: View): DialogInterface.OnDismissListener?

    // 支付完成后引导绑定手机
    fun checkUnbindAfterPay() {
        // The phone-binding prompt is skipped whenever a countdown was given.
        if (isCountDownActive()) {
            return
        }
        ProductNavigator.launchWithCallback(this, mProductFactory) { requestCode: Int, bundle: Bundle? ->
            if (requestCode == 0) {
                DialogHelper.builder(this)
                    .setTitle("绑定手机，交易更安全")
                    .setMessage(R.string.deposit_pay_bargain_tips_unbind_after_pay_deposit)
                    .setPositiveButton("前往绑定"
                    ) { dialog: DialogInterface?, which: Int ->
                        ProductNavigator.selectMobileServer(
                            this,
                            mProductFactory,
                            bundle!!
                        )
                    }
                    .setNegativeButton("暂不绑定", (null as DialogInterface.OnClickListener?))
                    .create().show()
            }
        }
    }

    fun parsePayResult() {
        // When the extra is absent or fails to parse, payResult keeps its previous value. The
        // failure is reported.
        if (intent.hasExtra("key_pay_result")) {
            try {
                payResult = JSONObject(
                    intent.getStringExtra(
                        "key_pay_result"
                    )!!
                )
            } catch (e: Exception) {
                CrashReportManager.reportException(e)
            }
        }
    }

    protected fun isPayCancel(): Boolean {
        return isPayCancel
    }

    /**
     * A null item is never supported. If either list is empty, the item counts as supported.
     * Otherwise it is supported only when the lists share a value: [1,2] against [2,3] passes, and
     * [1] against [3] fails.
     */
    fun isStorageTypeSupported(storageTypes: JSONArray, item: PayItem?): Boolean {
        if (item == null) {
            return false
        }
        LogHelper.log(
            TAG,
            "storageTypes=" + storageTypes + ", storageType=" + item.storageType
        )
        val isEmptyStorageTypes: Boolean = JsonBundleUtils.isEmptyArray(storageTypes)
        val emptyPayStorageTypes: Boolean = CollectionUtils.isEmpty(item.storageTypes)
        if (!isEmptyStorageTypes && !emptyPayStorageTypes) {
            val list = ArrayList<Int>()
            for (i in 0 until storageTypes.length()) {
                // optInt yields 0 for entries that are not integers.
                list.add(storageTypes.optInt(i))
            }
            return !Collections.disjoint(item.storageTypes, list)
        }
        return true
    }

    companion object {
        private const val TAG = "BasePayResultActivity"
    }
}
