/*
 * Drives the pay-type row on the order confirmation screen. It holds the selected pay type, the
 * server config and card JSON that decide which password-free options apply, and the views that
 * show the label, the promotion text and the tip image. Callers feed state in through setPayInfo,
 * setPayMethodInfo, setEpayEnabled and setPasswdFreeBlocked. refreshPayType then picks a type, and
 * setPayTypeFrom redraws the row and notifies the listener. Tapping the row opens a selection
 * dialog that is linked back to this helper, and the interceptors registered at construction are
 * checked through isIntercepted. fillPayItem and the parameter builders copy the current state
 * into a payment item and log events.
 */
package app.payment.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ext.setVisibleIf
import app.event.BaseLogEvent
import app.darkmode.DarkModeManager
import app.tracking.ClickEvent as TrackEvents
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutOrderPayTypeBinding
import com.netease.cbg.dialog.BottomWebViewDialog
import com.netease.cbg.dialog.PayTypeSelectDialog
import com.netease.cbg.models.Order
import com.netease.cbg.module.order.confirm.EpayRecommendInterceptor
import com.netease.cbg.module.order.confirm.PasswordFreePayDialogInterceptor
import com.netease.cbg.module.order.confirm.PasswordFreePayHandler
import com.netease.cbg.module.order.confirm.WalletLockedHandler
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.SpannableTextHelper
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.pay.PayItem
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import util.textview.setTextOrHide
import java.util.ArrayList

/**
 * 支付方式UI展示
 */
abstract class PayTypeHelper(
    private val context: Context,
    val productFactory: ProductFactory,
    val binding: LayoutOrderPayTypeBinding
) {

    /**
     * Order matters: isIntercepted stops at the first interceptor that returns true. The four
     * built-in handlers are added during init, so any added later through addChangeInterceptor are
     * asked after them.
     */
    private val interceptors = ArrayList<ChangeInterceptor>()
    /**
     * Server config flags, null until setPayInfo is called. While it is null, every optBoolean
     * read here gives false or null, so all password-free features read as off.
     */
    private var configJson: JSONObject? = null
    /**
     * Card info from setPayInfo. When it is null, card counts read as 0 and hasBindCard returns
     * false.
     */
    private var cardJson: JSONObject? = null

    /**
     * When true, this flag overrides the config: isPasswdFreeEnabled, supportsOpenAndPayPasswdFree
     * and supportsUpgradeQuotaPay all return false, whatever configJson says.
     */
    private var passwdFreeBlocked = false
    /**
     * Written only by setEpayEnabled. It decides whether defaultPayType is EPAY and whether the
     * EPAY channel-fee saving text can appear.
     */
    private var epayEnabled = false
    var lastOpenTime: Long = 0
        private set

    // 注册回调，通知外部支付方式改变
    private var changeListener: PayTypeChangeListener? = null

    // 当前用户选择的支付方式
    var payType: PayTypeSelectDialog.OrderPayType = PayTypeSelectDialog.OrderPayType.DEFAULT
        /**
         * Changed only inside this class, by setPayTypeFrom and by the fallback in refreshPayType.
         */
        private set

    /**
     * Passed as-is to the selection dialog and exposed through availablePayTypes as the same
     * mutable list, so entries added by callers show up in the dialog.
     */
    private var payTypes = ArrayList<PayTypeSelectDialog.OrderPayType>()

    private var statusText = ""

    /**
     * Decides whether pre-authorized pay is chosen. When it is null, isPayMethodAvailable and
     * hasPriorOption are both false.
     */
    private var payMethodJson: JSONObject? = null

    // 点击支付方式栏，弹出支付方式选择框
    private val clickListener = View.OnClickListener { view: View ->
        EventTracker.getInstance().trackEvent(
            view,
            TrackEvents.PAY_TYPE_CLICK.clone().putString("text", payType.label)
        )
        // The cast requires the row to live in a FragmentActivity, otherwise a ClassCastException
        // is thrown. The dialog gets the current type and list, and setPayTypeHelper links it back
        // to this helper.
        PayTypeSelectDialog.show(
            (view.context as FragmentActivity).supportFragmentManager,
            payType,
            payTypes
        ).setPayTypeHelper(this)
    }

    /**
     * This runs while the base class is being constructed, so subclass properties are not yet
     * initialised. The handlers receive this object before any subclass init has run.
     */
    init {
        registerInterceptors()
        setupViews()
    }

    /**
     * Hooks for subclasses. The base versions report no URS-only login and no checked wallet.
     */
    open fun isUrsOnlyLogin() = false
    /** Whether the wallet is checked to pay a part; only a helper with a wallet box has one. */
    open val isWalletChecked: Boolean get() = false
    open fun isPromptDue() = false

    /**
     * Copies the selection into the payment item. For friend pay it returns before touching
     * anything, and the prompt time is not saved either. allowCoupon and allowGift are written
     * only when password-free pay is selected; otherwise they keep the values the item already
     * had.
     */
    open fun fillPayItem(
        payItem: PayItem,
        orderConfirmOptions: OrderConfirmOptions,
    ) {
        if (orderConfirmOptions.isFriendPay) return
        payItem.allowBalance = canOpenPasswdFree()

        // True only when PASSWORD_FREE_PAY is the selected type.
        payItem.allowCredit = isPasswdFreePay
        if (payItem.allowCredit) {
            payItem.allowCoupon = isFixedPayType
            payItem.allowGift = supportsUpgradeQuotaPay()
        }
        payItem.cashierToken = getCouponBizParamInfo()
        payItem.allowPromo = canUpgradeSingleQuota()
        // True only for EPAY. The cashier version always comes from the selected type.
        payItem.allowInstall = payType == PayTypeSelectDialog.OrderPayType.EPAY
        payItem.extras.putString(PayItem.KEY_CASHIER_VERSION, payType.cashierVersion)
        // minLevel gets the credit-card count and maxLevel the debit-card count. Both are 0 when
        // there is no card JSON.
        payItem.minLevel = getCreditCardNum()
        payItem.maxLevel = getDebitCardNum()
        payItem.isPrepaid = hasBindCard()

        // Saving on every fill refreshes the timestamp that isPasswdFreeDefault measures its
        // interval from.
        savePasswdFreePromptTime()
    }

    /**
     * Offered only when password-free is not already enabled. It then needs the config flag, a
     * default or EPAY type, and auto-login.
     */
    private fun canOpenPasswdFree(): Boolean {
        if (isPasswdFreeEnabled) {
            return false
        }
        return (configJson?.optBoolean("is_can_open_passwd_free") == true
                && payType.isDefalyOrEpay
                && LoginInformation.getInstance().canAutoLogin())
    }

    /**
     * Same type and login checks as canOpenPasswdFree, but without the already-enabled check.
     */
    private fun canUpgradeSingleQuota(): Boolean {
        return (configJson?.optBoolean("is_can_upgrade_single_quota") == true
                && payType.isDefalyOrEpay
                && LoginInformation.getInstance().canAutoLogin())
    }

    /**
     * The blocked flag wins. Otherwise it needs both the open-and-pay config flag and auto-login.
     */
    private fun supportsOpenAndPayPasswdFree(): Boolean {
        if (passwdFreeBlocked) {
            return false
        }
        return configJson?.optBoolean("is_support_open_and_pay_passwd_free") == true
                && LoginInformation.getInstance().canAutoLogin()
    }

    /**
     * Same shape as supportsOpenAndPayPasswdFree, but reads the upgrade-quota flag.
     */
    private fun supportsUpgradeQuotaPay(): Boolean {
        if (passwdFreeBlocked) {
            return false
        }
        return configJson?.optBoolean("is_support_upgrade_quota_pay") == true
                && LoginInformation.getInstance().canAutoLogin()
    }

    /**
     * The order here fixes which handler gets the first chance to intercept a change.
     */
    private fun addInterceptors() {
        interceptors.add(PasswordFreePayHandler(productFactory, context, this))
        interceptors.add(WalletLockedHandler(context, this, productFactory))
        interceptors.add(PasswordFreePayDialogInterceptor(productFactory, context, this))
        interceptors.add(EpayRecommendInterceptor(productFactory, context, this))
    }

    /**
     * Each call appends a fresh set of the four handlers, and init already calls it once.
     */
    fun registerInterceptors() {
        addInterceptors()
    }

    /**
     * EPAY when EPAY is enabled, else DEFAULT. Subclasses may replace it, and refreshPayType uses
     * it as the fallback.
     */
    open val defaultPayType: PayTypeSelectDialog.OrderPayType
        get() = if (isEpayEligible()) {
            PayTypeSelectDialog.OrderPayType.EPAY
        } else PayTypeSelectDialog.OrderPayType.DEFAULT

    /**
     * Missing keys or missing card JSON give false here and 0 in the counters below.
     */
    fun hasBindCard(): Boolean {
        return cardJson?.optBoolean("has_bind_card") ?: false
    }

    open fun onPayTypeSelected() {}

    open fun onDefaultPayTypeSelected() {}

    open fun onRefresh() {}

    /**
     * Read-only alias of payType for subclasses.
     */
    protected val selectedPayType get() = payType

    val availablePayTypes get() = payTypes

    fun getDebitCardNum(): Int {
        return cardJson?.optInt("debit_card_num") ?: 0
    }

    fun getCreditCardNum(): Int {
        return cardJson?.optInt("credit_card_num") ?: 0
    }

    fun setStatusText(text: String) {
        statusText = text
    }

    fun setTimestamp(timestamp: Long) {
        lastOpenTime = timestamp
    }

    fun getTimestamp() = lastOpenTime

    /**
     * Read as cents by buildPromotionText. The base value of 0 means no EPAY saving text unless a
     * subclass overrides it.
     */
    open val channelFee: Long
        get() = 0L

    protected fun isEpayEligible(): Boolean {
        return epayEnabled
    }

    val isEpayEnabled: Boolean get() {
        return epayEnabled
    }

    val isFriendSubstitutePay: Boolean get() {
        return payType == PayTypeSelectDialog.OrderPayType.FRIEND_SUBSTITUTE_PAY
    }

    val isPasswdFreePay: Boolean get() {
        return payType == PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY
    }

    /**
     * Decides whether password-free should start selected. A prior pay method always wins and
     * gives false. With open-and-pay it is true only once the configured number of days has passed
     * since the last prompt: with 7 days configured, a prompt 3 days ago gives false and one 8
     * days ago gives true. After the time is reset to 0, the elapsed time is the whole epoch
     * offset, so it is true. Without open-and-pay it falls back to isPasswdFreeEnabled.
     */
    private fun isPasswdFreeDefault(): Boolean {
        if (hasPriorOption()) {
            return false
        }
        // 如果是 支持开免同付
        return if (supportsOpenAndPayPasswdFree()) {
            // 距离上次提示超过配置的天数
            (System.currentTimeMillis() - AppSettings.getInstance().lastPasswdFreePromptTime.value().toLong()) >
                    // The Int day count times the Long DAY_IN_MILLIS gives a Long product.
                    productFactory.productConfig.passwdFreeConfig.recoverIntervalConfig.value()
                        .toInt() * DateUtils.DAY_IN_MILLIS
        } else isPasswdFreeEnabled
    }

    /**
     * Both the zero-fee tab flag and the product-level switch must be on.
     */
    fun setEpayEnabled(zeroFeeTab: Boolean) {
        epayEnabled = zeroFeeTab && productFactory.productConfig.epayZeroFeeSwitch.isOn()
    }

    fun setPayMethodInfo(info: JSONObject?) {
        payMethodJson = info
    }

    /**
     * Requires the pay method to be available and its prior_option flag to be set.
     */
    private fun hasPriorOption(): Boolean {
        return isPayMethodAvailable && payMethodJson?.optBoolean("prior_option") ?: false
    }

    val isPayMethodAvailable: Boolean get() {
        return payMethodJson?.optBoolean("pay_method_available") ?: false
    }

    /**
     * True only when the config marks password-free pay disabled, it is not enabled through any
     * route, and auto-login is possible.
     */
    fun isPasswdFreePayDisabled(): Boolean {
        return (configJson?.optBoolean("is_passwd_free_pay_disabled") ?: false) &&
                !isPasswdFreeEnabled && LoginInformation.getInstance().canAutoLogin()
    }

    /**
     * Returns null without auto-login or without config. With config, a missing key gives
     * optString's empty default.
     */
    fun getPasswdFreeDisabledMsg(): String? {
        if (LoginInformation.getInstance().canAutoLogin()) {
            return configJson?.optString("passwd_free_pay_disabled_msg")
        }
        return null
    }

    /**
     * Blocked means false. Otherwise any one of the three config routes is enough, and auto-login
     * is always required. Elvis binds tighter than ||, so a null config only removes the first
     * route.
     */
    val isPasswdFreeEnabled: Boolean get() {
        if (passwdFreeBlocked) {
            return false
        }
        return (configJson?.optBoolean("is_support_passwd_free") ?: false
                || supportsOpenAndPayPasswdFree() || supportsUpgradeQuotaPay())
                && LoginInformation.getInstance().canAutoLogin()
    }

    /** Password-free pay is opened with this payment (open-and-pay), under its agreement. */
    val isPasswdFreeActive: Boolean
        get() = supportsOpenAndPayPasswdFree()

    /**
     * Setting the flag does not redraw anything; it takes effect on the next read, such as
     * refreshPayType or updateViews.
     */
    val isPasswdFreeBlocked: Boolean get() {
        return passwdFreeBlocked
    }

    fun setPasswdFreeBlocked(blocked: Boolean) {
        passwdFreeBlocked = blocked
    }

    /**
     * Returns the coupon's biz_param_info only when password-free is selected and it has promotion
     * text; otherwise null.
     */
    private fun getCouponBizParamInfo(): String? {
        var info: String? = null
        if (isPasswdFreePay
            && hasPromotionInfo(PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY)
        ) {
            val js = configJson?.optJSONObject("coupon")
            info = js?.optString("biz_param_info")
        }
        return info
    }

    fun setPayTypeChangeListener(listener: PayTypeChangeListener) {
        this.changeListener = listener
    }

    /**
     * Returns true as soon as one interceptor claims the change; the interceptors after it are not
     * asked.
     */
    fun isIntercepted(
        type: PayTypeSelectDialog.OrderPayType,
        delegate: OptionViewDelegate,
        checked: Boolean
    ): Boolean {
        for (interceptor in interceptors) {
            if (interceptor.intercept(type, delegate, checked)) {
                return true
            }
        }
        return false
    }

    /**
     * Always false for types other than EPAY and PASSWORD_FREE_PAY, since buildPromotionText
     * returns null for them.
     */
    fun hasPromotionInfo(type: PayTypeSelectDialog.OrderPayType): Boolean {
        val tip = buildPromotionInfo(type)
        return !TextUtils.isEmpty(tip)
    }

    /**
     * The order of these steps matters: store the type, run the subclass hook, redraw the subclass
     * view, then the description and tip, then the shared label and promotion. The listener comes
     * last, so it sees the finished state.
     */
    fun setPayTypeFrom(type: PayTypeSelectDialog.OrderPayType) {
        payType = type
        onPayTypeSelected()

        updatePayTypeView()
        setTextStatus(type)
        updateViews()
        changeListener?.onPayTypeChanged(this)
    }

    /**
     * For password-free, the description is hidden and the tip image is picked from the ad's extra
     * config, first match wins: cancel supported with open-and-pay and an unopened image; cancel
     * supported with an opened image; no cancel with open-and-pay and its unopened image; no
     * cancel with its opened image; otherwise hidden. For example, with open-and-pay off and
     * cancel supported, the opened image shows if its key is non-empty.
     */
    private fun setTextStatus(type: PayTypeSelectDialog.OrderPayType) {
        if (type == PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY) {
            binding.layoutPayTypeDesc.visibility = View.GONE

            val advertise: Advertise? = productFactory.configLoader.orderConfirmPasswordFreeAd.firstAdvertise
            // With no ad, the tip view keeps whatever visibility it had before.
            if (advertise != null) {
                binding.ivPasswdFreeTip.setOnClickListener { p: View -> onPromptClicked(p) }
                if (supportsOpenAndPayPasswdFree() && !TextUtils.isEmpty(
                        getAdvertiseText(
                            advertise,
                            "epay_passwd_free_image_tip_unopened"
                        )
                    )
                    && isCancelOrderSupported()
                ) {
                    binding.ivPasswdFreeTip.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayWebp(
                        binding.ivPasswdFreeTip,
                        getAdvertiseText(advertise, "epay_passwd_free_image_tip_unopened")
                    )
                } else if (!TextUtils.isEmpty(
                        getAdvertiseText(
                            advertise,
                            "epay_passwd_free_image_tip_opened"
                        )
                    )
                    && isCancelOrderSupported()
                ) {
                    binding.ivPasswdFreeTip.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayWebp(
                        binding.ivPasswdFreeTip,
                        getAdvertiseText(advertise, "epay_passwd_free_image_tip_opened")
                    )
                } else if (supportsOpenAndPayPasswdFree() && !TextUtils.isEmpty(
                        getAdvertiseText(
                            advertise,
                            "no_support_cancel_epay_passwd_free_image_tip_unopened"
                        )
                    ) && !isCancelOrderSupported()
                ) {
                    binding.ivPasswdFreeTip.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayWebp(
                        binding.ivPasswdFreeTip,
                        getAdvertiseText(
                            advertise,
                            "no_support_cancel_epay_passwd_free_image_tip_unopened"
                        )
                    )
                } else if (!TextUtils.isEmpty(
                        getAdvertiseText(
                            advertise,
                            "no_support_cancel_epay_passwd_free_image_tip_opened"
                        )
                    ) && !isCancelOrderSupported()
                ) {
                    binding.ivPasswdFreeTip.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayWebp(
                        binding.ivPasswdFreeTip, getAdvertiseText(
                            advertise,
                            "no_support_cancel_epay_passwd_free_image_tip_opened"
                        )
                    )
                } else {
                    binding.ivPasswdFreeTip.visibility = View.GONE
                }
            }
        } else {
            // EPAY shows its own description text, and pre-authorized pay shows the hint from
            // getPayTypeHint. Every other non-password-free type hides both views.
            if (type == PayTypeSelectDialog.OrderPayType.EPAY) {
                binding.ivPasswdFreeTip.visibility = View.GONE
                binding.layoutPayTypeDesc.visibility = View.VISIBLE
                binding.tvPayTypeDesc.setText(type.desc)
            } else if (type == PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY) {
                binding.ivPasswdFreeTip.visibility = View.GONE
                binding.layoutPayTypeDesc.visibility = View.VISIBLE
                binding.tvPayTypeDesc.text = getPayTypeHint(type)
            } else {
                binding.layoutPayTypeDesc.visibility = View.GONE
                binding.ivPasswdFreeTip.visibility = View.GONE
            }
        }
    }

    /**
     * Tapping the tip opens the dialog in non-switching mode, so there is only one button and no
     * callback.
     */
    private fun onPromptClicked(p: View) {
        showCancelDialog(false, null)
    }

    fun isCancelOrderSupported(): Boolean {
        return configJson?.optBoolean("is_passwd_free_pay_support_cancel_order") ?: false
    }

    /**
     * In dark mode the key gets a "_dark" suffix, so "epay_passwd_free_image_tip_opened" is read
     * as "epay_passwd_free_image_tip_opened_dark".
     */
    private fun getAdvertiseText(advertise: Advertise, s: String): String {
        val value: String? = if (DarkModeManager.isDarkMode()) {
            advertise.extraConfig.getString("${s}_dark")
        } else {
            advertise.extraConfig.getString(s)
        }
        // Expects the key, or its "_dark" variant in dark mode, to be present. A null value gives
        // an empty string here.
        return value ?: ""
    }

    /**
     * Password-free returns the open tip when open-and-pay is supported, else the use tip, both
     * from product config. Pre-authorized pay returns fixed text, and any other type returns null.
     */
    fun getPayTypeHint(type: PayTypeSelectDialog.OrderPayType): String? {
        if (type == PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY) {
            return if (supportsOpenAndPayPasswdFree()) {
                productFactory.productConfig.passwdFreeConfig.openTipConfig.value()
            } else {
                productFactory.productConfig.passwdFreeConfig.useTipConfig.value()
            }
        }
        if (type == PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY) {
            return "资金授权冻结付款，未中签极速退"
        }
        return null
    }

    /**
     * Called from setPayTypeFrom before the shared views are updated; each subclass redraws its
     * own part of the row.
     */
    abstract fun updatePayTypeView()

    /**
     * The second promotion line shows the EPAY promotion only while password-free is selected; for
     * any other type it is hidden.
     */
    protected fun updateViews() {
        binding.tvPayTypeLabel.text = payType.label
        val sequence = buildPromotionInfo(payType)
        binding.tvPromotionInfo.setTextOrHide(sequence)
        binding.tvPromotionInfo.setVisibleIf(!TextUtils.isEmpty(sequence))
        if (payType == PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY) {
            binding.tvPromotionInfo2.setTextOrHide(buildPromotionInfo(PayTypeSelectDialog.OrderPayType.EPAY))
        } else {
            binding.tvPromotionInfo2.setVisibleIf(false)
        }
    }

    /**
     * Delegates to the companion builder with this helper's config. avoidConflict changes only the
     * sizing of the parts, not the text.
     */
    fun buildPromotionInfo(
        type: PayTypeSelectDialog.OrderPayType,
        avoidConflict: Boolean = false
    ): CharSequence? {
        return PayTypeHelper.buildPromotionText(this, type, configJson, avoidConflict)
    }

    // 免密支付授权协议文案
    fun appendAgreementText(builder: SpannableStringBuilder) {
        // Appends only when open-and-pay password-free is selected; otherwise the builder is left
        // untouched. The linked span opens the agreement page through openAgreement.
        if (isFixedPayType && isPasswdFreePay) {
            builder.append(
                SpannableTextHelper.colorText(
                    "您已阅读",
                    DarkModeManager.getAdaptiveColor(R.color.textColor)
                )
            )
            val text = SpannableTextHelper.linkText(
                "《网易支付付款授权服务协议》",
                { view: View -> openAgreement(view) },
                isPlainText = false
            )
            builder.append(TextSpanHelper.colorBlueText(text))
            builder.append(
                SpannableTextHelper.colorText(
                    "，并同意开通免密支付",
                    DarkModeManager.getAdaptiveColor(R.color.textColor)
                )
            )
        }
    }

    private fun openAgreement(v: View) {
        WebNavigator.openUrl(context, productFactory.productConfig.passwdFreeConfig.epayServiceUrlConfig.value())
    }

    /**
     * True when open-and-pay is supported and password-free is the selected type. Subclasses may
     * override it.
     */
    open val isFixedPayType: Boolean get() = supportsOpenAndPayPasswdFree() && isPasswdFreePay

    /**
     * Only stores the JSON; nothing is redrawn or reselected until refreshPayType or a view update
     * runs.
     */
    fun setPayInfo(cardInfo: JSONObject?, config: JSONObject?) {
        configJson = config
        cardJson = cardInfo
    }

    /**
     * Returns an empty map when password-free is not enabled. When it is enabled, the map holds
     * the two display flags plus the coupon entry if there is promotion text.
     */
    fun buildNonSecretParams(): Map<String, String> {
        val params = HashMap<String, String>()
        if (isPasswdFreeEnabled) {
            params["is_non_secret_pay_dispaly"] = "1"
            params["is_non_secret_pay_default_display"] = if (isPasswdFreeDefault()) "1" else "0"
            putCouponInfo(params)
        }
        return params
    }

    /**
     * Log codes: 3 when selected with a coupon promotion, 1 when selected without one, 4 when
     * shown but not selected with a promotion, 2 when shown without one, and 0 when not shown.
     */
    fun addSelectParam(action: BaseLogEvent): BaseLogEvent {
        if (isPasswdFreePay) {
            // 免密支付 展示且默认选中
            if (hasPromotionInfo(PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY)) {
                action.putString("non_secret_select", "3")
            } else {
                action.putString("non_secret_select", "1")
            }
        } else if (isPasswdFreeEnabled) {
            // 免密支付 展示非默认选中
            if (hasPromotionInfo(PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY)) {
                action.putString("non_secret_select", "4")
            } else {
                action.putString("non_secret_select", "2")
            }
        } else {
            // 免密支付 不展示
            action.putString("non_secret_select", "0")
        }
        return action
    }

    /**
     * Writes a JSON string shaped {"type":1 or 2,"couponInfo":{"amount":...,"type":...}}. type is
     * 1 for open-and-pay and 2 otherwise.
     */
    fun putCouponInfo(params: HashMap<String, String>) {
        if (isPasswdFreeEnabled && hasPromotionInfo(PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY)) {
            val js = configJson?.optJSONObject("coupon")

            val passwordFreeExtParams = JSONObject()
            if (supportsOpenAndPayPasswdFree()) {
                passwordFreeExtParams.put("type", 1)
            } else {
                passwordFreeExtParams.put("type", 2)
            }

            val couponInfo = JSONObject()
            js?.let {
                couponInfo.put("amount", it.optString("coupon_amount"))
                couponInfo.put("type", it.optString("coupon_type"))
            }
            passwordFreeExtParams.put("couponInfo", couponInfo)
            params["non_secret_pay_couponInfo"] = passwordFreeExtParams.toString()
        }
    }

    /**
     * Returns null unless the event is a native page visit with page_type "0".
     */
    fun getPageVisitParams(action: BaseLogEvent): Map<String, String>? {
        if (!action.isParamEqual("log", "page_visit_native")) {
            return null
        }
        if (!action.isParamEqual("page_type", "0")) {
            return null
        }
        return buildNonSecretParams()
    }

    /**
     * Without reset, a current password-free, URS-only or friend-pay state keeps the current type;
     * the one exception is that password-free falls back to the default once it is no longer
     * enabled. Otherwise the order is pre-authorized, then password-free if it should start
     * selected, then defaultPayType with the hook. For example, reset=false with EPAY selected and
     * no URS-only login still runs the full choice.
     */
    fun refreshPayType(reset: Boolean) {
        val ursOnlyLogin = isUrsOnlyLogin()
        val passwdFreePay = isPasswdFreePay
        val friendSubstitutePay = isFriendSubstitutePay
        if (!reset && (passwdFreePay || ursOnlyLogin || friendSubstitutePay)) {
            if (!isPasswdFreeEnabled && payType == PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY) {
                payType = defaultPayType
            }
            setPayTypeFrom(payType)
            return
        }
        val type = if (isPayMethodAvailable && hasPriorOption()) {
            PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY
        } else if (isPasswdFreeEnabled && isPasswdFreeDefault()) {
            PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY
        } else {
            val defaultType = defaultPayType
            onDefaultPayTypeSelected()
            defaultType
        }
        setPayTypeFrom(type)
    }

    /**
     * Unlike setPayTypeFrom, this does not run updatePayTypeView or setTextStatus, and the
     * listener is told before the views change.
     */
    fun notifyPayTypeChanged() {
        changeListener?.onPayTypeChanged(this)
        updateViews()
    }

    /**
     * Added after the built-in handlers, so it is asked last.
     */
    fun addChangeInterceptor(changeInterceptor: ChangeInterceptor) {
        interceptors.add(changeInterceptor)
    }

    private fun setupViews() {
        tracking.ClickEvent.attach(binding.layoutPayType)
        bindClickListener()
    }

    /**
     * Public so the row can be re-bound; it shows the arrow and makes the whole row open the
     * selection dialog.
     */
    fun bindClickListener() {
        binding.icArrowRight.setVisibleIf(true)
        binding.layoutPayType.setOnClickListener(clickListener)
    }

    /**
     * True only when password-free is selected and the config asks for confirmation.
     */
    fun needsConfirm(): Boolean {
        return isPasswdFreePay && configJson?.optBoolean(
            "is_passwd_free_pay_need_confirm"
        ) ?: false
    }

    /**
     * Does nothing without an ad, and the callback is then never invoked. In switching mode the
     * positive button passes true and the negative button passes false; otherwise there is a
     * single button and nothing is reported.
     */
    fun showCancelDialog(switching: Boolean, callback: ((Boolean) -> Unit)?) {
        val advertise: Advertise? = productFactory.configLoader.orderConfirmPasswordFreeAd.firstAdvertise
        // The listener is built before the dialog exists, so it reads the dialog through this ref,
        // which is filled right after show.
        val ref = Ref.ObjectRef<BottomWebViewDialog>()
        if (advertise != null) {
            val options = BottomWebViewDialog.Options().apply {
                url = advertise.url
                slideToCancel = false
                if (switching) {
                    positiveButtonText = "继续使用"
                    negativeButtonText = "仍要切换"
                } else {
                    positiveButtonText = "我知道了"
                }
                listener = AgreementDialogListener(ref, switching, callback)
            }
            val fragment = BottomWebViewDialog.show(
                (context as FragmentActivity).supportFragmentManager,
                options
            )
            ref.element = fragment
            // Back presses and outside taps cannot close it, so only the buttons end the dialog.
            fragment.isCancelable = false
        }
    }

    /**
     * A null or empty list returns an empty builder, with no trailing sentence. For named orders A
     * and B, the result is the notice, then “A、B”, then 订单。.
     */
    fun getMultiOrderFriendPayTip(orders: List<Order>?): StringBuilder {
        val builder = StringBuilder()
        if (CollectionUtils.isEmpty(orders)) {
            return builder
        }
        builder.append("“好友帮我付”功能暂不支持“多笔支付”，继续使用“好友帮我付”功能将取消使用")
        if (orders != null) {
            for (i in orders.indices) {
                val equipName = orders[i].equipName
                if (!TextUtils.isEmpty(equipName)) {
                    if (i == 0) {
                        builder.append("“")
                    }
                    if (i > 0) {
                        builder.append("、")
                    }
                    builder.append(equipName)
                    if (i == orders.size - 1) {
                        builder.append("”")
                    }
                }
            }
        }
        return builder.append("订单。")
    }

    /**
     * A null or empty list leaves the event untouched. The order numbers are joined with commas,
     * and is_draw is added only if any order is in a random-draw period.
     */
    fun addOrderParams(action: BaseLogEvent, orders: List<Order>?): BaseLogEvent {
        if (orders.isNullOrEmpty()) {
            return action
        }
        val gameOrderSns = orders.map { it.equip.game_ordersn }
        val isDraw = orders.firstOrNull { it.equip.is_random_draw_period } != null
        action.putString("game_ordersn", UrlUtils.joinNonEmpty(gameOrderSns, ","))
        if (isDraw) {
            action.putString("is_draw", "1")
        }
        return action
    }

    // 记录开免同付的提示时间，开通后清零
    fun savePasswdFreePromptTime() {
        // Stamps the time when open-and-pay was offered but another type was chosen, which delays
        // the next default selection. Clearing it to 0 makes isPasswdFreeDefault's interval count
        // as passed.
        if (supportsOpenAndPayPasswdFree() && !isPasswdFreePay) {
            AppSettings.getInstance().lastPasswdFreePromptTime.setValue(System.currentTimeMillis())
        } else if (isFixedPayType) {
            AppSettings.getInstance().lastPasswdFreePromptTime.setValue(0L)
        }
    }

    /**
     * Every button dismisses through the ref, and the callback fires only in switching mode.
     */
    internal class AgreementDialogListener(
        private val ref: Ref.ObjectRef<BottomWebViewDialog>,
        private val switching: Boolean,
        private val callback: ((Boolean) -> Unit)?
    ) : BottomWebViewDialog.Options.Listener {

        override fun onPositive() {
            if (switching) {
                callback?.invoke(true)
            }
            ref.element?.dismiss()
        }

        override fun onNegative() {
            if (switching) {
                callback?.invoke(false)
            }
            ref.element?.dismiss()
        }

        override fun onDismiss() {
            ref.element?.dismiss()
        }
    }

    /**
     * Return true to claim a pay-type option change; the delegate lets the interceptor set the
     * option's checked state.
     */
    interface ChangeInterceptor {
        fun intercept(
            type: PayTypeSelectDialog.OrderPayType,
            delegate: OptionViewDelegate,
            checked: Boolean
        ): Boolean
    }

    interface PayTypeChangeListener {
        fun onPayTypeChanged(helper: PayTypeHelper)
    }

    interface OptionViewDelegate {
        fun setChecked(isChecked: Boolean)
    }

    /**
     * The null fallback makes a missing key return null instead of an empty string.
     */
    fun getCanNotUseReason(): String? {
        return configJson?.optString("can_not_use_reason", null)
    }

    companion object {

        /**
         * Lives in the companion but can still call the host's protected isEpayEligible. EPAY
         * gives saving text only when eligible with a fee above 0; for example a fee of 150 cents
         * is formatted by MoneyFormatter. Password-free gives null without config or coupon. Types
         * other than these two get null.
         */
        fun buildPromotionText(
            host: PayTypeHelper,
            type: PayTypeSelectDialog.OrderPayType,
            configJson: JSONObject?,
            avoidConflict: Boolean
        ): CharSequence? {
            if (type == PayTypeSelectDialog.OrderPayType.EPAY) {
                if (host.isEpayEligible() && host.channelFee > 0) {
                    return "省" + MoneyFormatter.formatCents(host.channelFee) + "元通道费"
                }
            } else if (type == PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY) {
                val sb = SpannableStringBuilder()
                configJson ?: return null
                // With a coupon that has neither an amount nor the RANDOM type, an empty, non-null
                // builder is returned, which hasPromotionInfo treats as no promotion.
                val couponJs = configJson.optJSONObject("coupon") ?: return null
                var couponAmount: CharSequence = couponJs.optString("coupon_amount")
                if (!TextUtils.isEmpty(couponAmount)) {
                    var tip: CharSequence = if ("RANDOM" == couponJs.optString("coupon_type")) {
                        "随机最高减"
                    } else {
                        "立减"
                    }
                    var unit: CharSequence = "元"
                    // Only the relative sizes of tip, amount and unit change, through scaleText;
                    // the text itself stays the same.
                    if (avoidConflict) {
                        tip = SpannableTextHelper.scaleText(tip, 0.636f)
                        couponAmount = SpannableTextHelper.scaleText(couponAmount, 1.1818f)
                        unit = SpannableTextHelper.scaleText("元", 0.636f)
                    }
                    sb.append(tip)
                    sb.append(couponAmount)
                    sb.append(unit)
                } else if ("RANDOM" == couponJs.optString("coupon_type")) {
                    sb.append("随机立减")
                }
                return sb
            }
            return null
        }
    }
}
