/*
 * Drives a wallet panel: it fills balance, lock, coupon, service-grid and banner views found under
 * one root view, and routes their clicks to dialogs, pages and payment flows. The constructor
 * looks up every view, wires listeners and tracking tags, and shows the banner once. bindUserData
 * then renders a UserWalletInfo and keeps it, so the withdrawal and lock-icon handlers can read
 * its frozen and locked flags later. The balanceOpened flag is shared by setBalanceOpened,
 * updateCheckedQuestion and the question popup, and decides which of the two question icons is in
 * use. The companion dialogs can also be shown without an instance.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.adapter.WalletServerAdapter
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LinkRouter
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.UserWalletInfo
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.widget.ExpandGridView
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.activities.MyCouponActivity
import com.netease.xyqcbg.dialog.SampleTipPopup
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.pay.EpayPayHelper
import condition.ConditionalPicker
import com.netease.cbg.util.WebNavigator
import tracking.ClickEvent

/**
 * Every ID looked up in init must exist under rootView, because each result is stored in a
 * property declared non-null.
 */
class WalletPanelHelper(
    private val rootView: View,
    private val productFactory: ProductFactory
) : View.OnClickListener {
    /**
     * Taken from the root view and used for inflating, dialogs and starting activities; the
     * bank-card flow runs only when this is an Activity.
     */
    private val context: Context = rootView.context

    private val walletBalanceView: PriceTextView
    private val freeBalanceView: PriceTextView
    private val checkingBalanceView: PriceTextView
    private val withdrawalsView: TextView
    private val checkedQuestionView: ImageView
    private val checkedQuestion2View: ImageView
    private val speedUpView: TextView
    private val lockedView: ImageView
    private val walletQuestionView: View
    private val moneyShowLayout: View
    private val freeBalanceTipView: TextView
    private val bankCardItem: View
    private val paymentsItem: View
    private val couponItem: View
    private val pastDueFlagView: TextView
    private val couponMsgView: TextView
    private val serverGrid: ExpandGridView
    private val bannerLayout: View
    private val bannerImage: ImageView
    private val walletTipsView: TextView
    private val balanceTitleView: TextView

    private val serverAdapter: WalletServerAdapter
    /**
     * Stays null until bindUserData runs, and the click handlers read it with safe calls. Before
     * any bind, a withdrawal tap therefore goes straight to openWithdrawals, and a lock-icon tap
     * shows the locked dialog.
     */
    private var userData: UserWalletInfo? = null
    /**
     * Starts false. bindUserData passes it back through setBalanceOpened, so binding new data
     * keeps whatever open state was set before.
     */
    private var balanceOpened = false

    init {
        walletBalanceView = rootView.findViewById(R.id.tv_wallet_balance)
        freeBalanceView = rootView.findViewById(R.id.tv_price_free)
        checkingBalanceView = rootView.findViewById(R.id.tv_wallet_checking)
        withdrawalsView = rootView.findViewById(R.id.tv_balance_withdrawals)
        checkedQuestionView = rootView.findViewById(R.id.iv_checked_question)
        checkedQuestion2View = rootView.findViewById(R.id.iv_checked_question2)
        speedUpView = rootView.findViewById(R.id.tv_speed_up)
        lockedView = rootView.findViewById(R.id.iv_locked)
        walletQuestionView = rootView.findViewById(R.id.iv_wallet_question)
        moneyShowLayout = rootView.findViewById(R.id.layout_wallet_money_show_ui)
        freeBalanceTipView = rootView.findViewById(R.id.tv_free_balance_not_support_tip)
        bankCardItem = rootView.findViewById(R.id.item_my_bank_card)
        paymentsItem = rootView.findViewById(R.id.item_wallet_payments)
        couponItem = rootView.findViewById(R.id.item_wallet_my_coupon)
        pastDueFlagView = rootView.findViewById(R.id.tv_past_due_flag)
        couponMsgView = rootView.findViewById(R.id.tv_my_coupon_msg)
        serverGrid = rootView.findViewById(R.id.gv_wallet_server)
        bannerLayout = rootView.findViewById(R.id.layout_banner)
        bannerImage = rootView.findViewById(R.id.iv_banner)
        walletTipsView = rootView.findViewById(R.id.tv_wallet_tips)
        balanceTitleView = rootView.findViewById(R.id.tv_wallet_balance_title)

        // Created once here; refreshServerList gives it data and attaches it to the grid.
        serverAdapter = WalletServerAdapter(context, productFactory)

        walletQuestionView.setOnClickListener(this)
        withdrawalsView.setOnClickListener(this)
        checkedQuestionView.setOnClickListener(this)
        checkedQuestion2View.setOnClickListener(this)
        bankCardItem.setOnClickListener(this)
        paymentsItem.setOnClickListener(this)
        couponItem.setOnClickListener(this)
        lockedView.setOnClickListener(this)
        // The speed-up entry is bound to its tracking event directly and has its own lambda
        // listener, so onClick never handles it.
        ClickEvent.SPEED_UP.bindView(speedUpView)
        speedUpView.setOnClickListener { openSpeedUpPage(it) }

        // Each tag stores the click event to log under the tree_click_event_log_action key; the
        // withdrawals view gets no tag here.
        walletQuestionView.setTag(R.id.tree_click_event_log_action, ClickEvent.WALLET_QUESTION)
        checkedQuestionView.setTag(R.id.tree_click_event_log_action, ClickEvent.CHECKED_QUESTION)
        checkedQuestion2View.setTag(R.id.tree_click_event_log_action, ClickEvent.CHECKED_QUESTION)
        bankCardItem.setTag(R.id.tree_click_event_log_action, ClickEvent.BANK_CARD)
        paymentsItem.setTag(R.id.tree_click_event_log_action, ClickEvent.PAYMENTS)
        couponItem.setTag(R.id.tree_click_event_log_action, ClickEvent.COUPON)
        lockedView.setTag(R.id.tree_click_event_log_action, ClickEvent.LOCKED)

        // The banner is set up once, at construction.
        refreshBanner()
    }

    /**
     * Stores the data first, so later taps see the latest frozen and locked flags. Withdrawals are
     * enabled only when freeBalance is above zero: a freeBalance of 0 leaves the button disabled.
     */
    fun bindUserData(data: UserWalletInfo) {
        this.userData = data
        val realName = data.verifiedAccountName

        if (!TextUtils.isEmpty(realName)) {
            balanceTitleView.text = realName + ""
        } else {
            balanceTitleView.text = ""
        }

        walletBalanceView.priceFen = data.balance
        freeBalanceView.priceFen = data.freeBalance
        checkingBalanceView.priceFen = data.checkingBalance
        withdrawalsView.isEnabled = data.freeBalance > 0
        // One icon covers both states; showLockDialog picks the dialog to show when it is tapped.
        lockedView.visibility =
            if (data.isLocked || data.isPayFrozen) View.VISIBLE else View.GONE

        paymentsItem.visibility = View.VISIBLE
        // With the new-wallet switch on, the money layout replaces the tip text. The
        // checked-question icon then shows only when walletHelp text is configured. With the
        // switch off, the tip is filled with the game name and the old question icon is used.
        if (productFactory.productConfig.newWalletSwitch.isEnabled) {
            moneyShowLayout.visibility = View.VISIBLE
            freeBalanceTipView.visibility = View.GONE
            walletQuestionView.visibility = View.GONE

            if (!TextUtils.isEmpty(productFactory.productConfig.walletHelp.get())) {
                updateCheckedQuestion(true)
            } else {
                updateCheckedQuestion(false)
            }
        } else {
            moneyShowLayout.visibility = View.GONE
            freeBalanceTipView.visibility = View.VISIBLE
            freeBalanceTipView.text = String.format(
                "%s钱包可以展示考察期售出资金啦！通过考察期后，将自动为您提现至网易支付余额！",
                productFactory.gameName
            )

            walletQuestionView.visibility = View.VISIBLE
            updateCheckedQuestion(false)
        }
        // Runs after updateCheckedQuestion, so that when the panel is opened, a visible first icon
        // is swapped for the second one.
        setBalanceOpened(balanceOpened)
        updateCouponRow(data)

        // Each flag is marked before its dialog opens, so each dialog appears at most once per
        // setting. If the wallet is both frozen and locked, both dialogs open in the same call.
        if (data.isPayFrozen && !AppSettings.getInstance().hasShowWalletLockedAlias.get()) {
            AppSettings.getInstance().hasShowWalletLockedAlias.mark()
            showConfirmDialog(context, productFactory)
        }
        if (data.isLocked && !AppSettings.getInstance().hasShowWalletLockedV2.get()) {
            AppSettings.getInstance().hasShowWalletLockedV2.mark()
            showLockedDialog(context, productFactory)
        }
        val notice = productFactory.productConfig.tipWalletBalance.get()
        if (!notice.isNullOrEmpty()) {
            walletTipsView.visibility = View.VISIBLE
            walletTipsView.text = notice
        } else {
            walletTipsView.visibility = View.GONE
        }
    }

    /**
     * The list always begins with the synthetic epay card, followed by any platform adverts. An
     * exposure event is tracked for every advert each time this runs, and the adapter is
     * reattached to the grid each time.
     */
    fun refreshServerList() {
        val list = buildAdvertiseList()
        val adAdvertiseList = productFactory.platformAdapter.advertiseList
        if (!adAdvertiseList.isNullOrEmpty()) {
            list += adAdvertiseList
        }
        serverAdapter.setDatas(list)
        serverGrid.adapter = serverAdapter

        // An empty list passes this check but loops zero times, so only a null list skips the
        // loop.
        if (adAdvertiseList != null) {
            for (item in adAdvertiseList) {
                EventTracker.getInstance().track(
                    ExposureHelper.createAdExposure(item)
                )
            }
        }
    }

    /**
     * The open state picks which icon the show flag applies to. For example, show=true while
     * closed makes the first icon visible and hides the second. While open, the first icon is not
     * changed here; setBalanceOpened handles it.
     */
    private fun updateCheckedQuestion(show: Boolean) {
        if (balanceOpened) {
            checkedQuestion2View.visibility = if (show) View.VISIBLE else View.GONE
            walletQuestionView.visibility = View.GONE
        } else {
            checkedQuestionView.visibility = if (show) View.VISIBLE else View.GONE
            checkedQuestion2View.visibility = View.GONE
        }
    }

    /**
     * Opening shows the speed-up entry and moves a visible first question icon to the second slot.
     * Closing only hides speed-up and leaves both icons as they are.
     */
    fun setBalanceOpened(max: Boolean) {
        balanceOpened = max
        speedUpView.visibility = if (max) View.VISIBLE else View.GONE

        // When opened, the question icon moves next to the speed-up entry
        if (balanceOpened) {
            if (checkedQuestionView.visibility == View.VISIBLE) {
                checkedQuestionView.visibility = View.GONE
                checkedQuestion2View.visibility = View.VISIBLE
            }
        }
    }

    fun notifyServerChanged() {
        serverAdapter.notifyDataSetChanged()
    }

    /**
     * Opens the H5 page configured for reducing the checked balance.
     */
    private fun openSpeedUpPage(view: View) {
        productFactory.productConfig.h5AppPathConfigGroup.reduceCheckedBalance.builder().open(context)
    }

    /**
     * Returns a mutable list so refreshServerList can append adverts after this single epay entry.
     */
    private fun buildAdvertiseList(): ArrayList<Advertise> {
        val list = ArrayList<Advertise>()
        val card = Advertise()
        card.title = ""
        card.type = "epay"
        list.add(card)
        return list
    }

    /**
     * A newly received coupon takes priority over an expiring one for the flag. The exposure sends
     * whichever text is showing: the flag if it is visible, otherwise the count. It is tracked on
     * every bind while the coupon switch is on.
     */
    private fun updateCouponRow(data: UserWalletInfo) {
        if (productFactory.productConfig.couponSwitch.isEnabled) {
            // 展示优惠券
            couponItem.visibility = View.VISIBLE
            if (data.hasNewGetCoupon()) {
                pastDueFlagView.text = ""
                pastDueFlagView.visibility = View.VISIBLE
            } else if (data.hasWillExpireCoupon()) {
                pastDueFlagView.text = ""
                pastDueFlagView.visibility = View.VISIBLE
            } else {
                pastDueFlagView.visibility = View.GONE
            }

            if (data.couponAndCardNum > 0) {
                couponMsgView.text = data.couponAndCardNum.toString() + ""
            } else {
                couponMsgView.text = ""
            }

            val args = HashMap<String, String>()
            args["tips_code"] = "5"
            args["tips_content"] =
                (if (pastDueFlagView.visibility == View.VISIBLE) pastDueFlagView else couponMsgView).text.toString()
            EventTracker.getInstance().track(
                ExposureHelper.createCommonExposure("suggest_tips", true, args)
            )
        } else {
            couponItem.visibility = View.GONE
        }
    }

    /**
     * Inflates the tip content and anchors it to the tapped view; its help link opens the
     * configured help URL.
     */
    private fun showWalletTips(view: View) {
        val tip = LayoutInflater.from(context).inflate(R.layout.layout_cbg_wallet_tips, null)
        val tipsView = tip.findViewById<TextView>(R.id.tv_tips)
        tipsView.text = productFactory.productConfig.walletHelpTip.get()

        val helpView = tip.findViewById<View>(R.id.tv_help)
        helpView.setOnClickListener { onHelpClick(it) }
        TipPopupHelper.showTipWindow(view, tip)
    }

    /**
     * The popup is anchored to whichever question icon matches balanceOpened and is shifted 135dp
     * to the left. The event is then tracked on both icons, whichever one was tapped, with a
     * separate event for the xyq product.
     */
    private fun showQuestionPopup() {
        SampleTipPopup(
            context,
            productFactory.productConfig.walletHelp.get()
        ).apply {
            applyRightArrowStyle()
            showAsDropDown(
                ConditionalPicker.pick(
                    balanceOpened,
                    checkedQuestion2View,
                    checkedQuestionView
                ), -DisplayUtil.dpToPx(context, 135f), 0
            )
        }
        if (productFactory.isXyq) {
            EventTracker.getInstance().trackEvent(checkedQuestionView, ClickEvent.SPEED_UP_TIP_XYQ)
            EventTracker.getInstance().trackEvent(
                checkedQuestion2View,
                ClickEvent.SPEED_UP_TIP_XYQ
            )
        } else {
            EventTracker.getInstance().trackEvent(checkedQuestionView, ClickEvent.SPEED_UP_TIP)
            EventTracker.getInstance().trackEvent(checkedQuestion2View, ClickEvent.SPEED_UP_TIP)
        }
    }

    /**
     * Dispatches by view ID among the views registered in init; IDs not listed here are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_balance_withdrawals -> {
                onWithdrawalsClick()
            }
            R.id.iv_checked_question, R.id.iv_checked_question2 -> {
                showQuestionPopup()
            }

            R.id.iv_wallet_question -> {
                showWalletTips(view)
            }

            R.id.item_my_bank_card -> {
                onBankCardClick()
            }
            R.id.item_wallet_payments -> {
                onPaymentsClick()
            }
            R.id.item_wallet_my_coupon -> {
                onCouponClick()
            }
            R.id.iv_locked -> {
                showLockDialog()
            }
        }
    }

    private fun onBankCardClick() {
        if (context is Activity) {
            EpayPayHelper.bindBankCardWithRefer(
                context,
                productFactory,
                "walletBank"
            )
        }
    }

    private fun onPaymentsClick() {
        productFactory.platformAdapter.showPaymentsDialog(context, paymentsItem)
    }

    private fun onCouponClick() {
        EventTracker.getInstance().trackEvent(couponItem, ClickEvent.COUPON_ENTRY)
        context.startActivity(Intent(context, MyCouponActivity::class.java))
    }

    /**
     * A frozen wallet takes precedence over a locked one, and either returns early with its
     * dialog. An exception while checking is printed, and control then falls through to opening
     * withdrawals.
     */
    private fun onWithdrawalsClick() {
        try {
            if (userData?.isPayFrozen == true) {
                showConfirmDialog(context, productFactory)
                return
            } else if (userData?.isLocked == true) {
                showLockedDialog(context, productFactory)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        productFactory.platformAdapter.openWithdrawals(context, withdrawalsView)
    }

    /**
     * Only a frozen wallet shows the confirm dialog; any other case, including null userData,
     * shows the locked dialog.
     */
    private fun showLockDialog() {
        if (userData?.isPayFrozen == true) {
            showConfirmDialog(context, productFactory)
        } else {
            showLockedDialog(context, productFactory)
        }
    }

    /**
     * With no advert, the whole banner layout is hidden. Otherwise the image loads, its click
     * opens the advert, and exposure is checked on the wrapped image view.
     */
    private fun refreshBanner() {
        val adCard = productFactory.platformAdapter.advertise
        if (adCard != null) {
            bannerLayout.visibility = View.VISIBLE
            ImageLoader.getInstance().displayWebp(bannerImage, adCard.icon)
            bannerImage.setOnClickListener { onBannerClick(adCard, it) }
            val adExposure = ExposureHelper.createAdExposure(adCard)
            ExposureHelper.checkExposure(
                ExposureHelper.wrapWithExposureView(
                    bannerImage, adExposure
                )
            )
        } else {
            bannerLayout.visibility = View.GONE
        }
    }

    private fun onBannerClick(advertise: Advertise, view: View) {
        productFactory.platformAdapter.openAdvertise(context, advertise)
    }

    private fun onHelpClick(view: View) {
        val url = productFactory.productConfig.walletHelpUrl.get()
        WebNavigator.PageRouter.openWebPage(context, url, "")
    }

    companion object {
        /**
         * The phone number is underlined and anti-aliased. Its listener is set after show so it
         * can use the created dialog: a tap tracks the event, closes the dialog and dials the
         * configured service number.
         */
        fun showLockedDialog(context: Context, productFactory: ProductFactory) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_wallet_lock,
                null
            )
            val phoneView = view.findViewById<TextView>(R.id.tv_call_mobile)
            val message = String.format("", productFactory.productConfig.gameServiceMobile.get())
            phoneView.text = message
            phoneView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            phoneView.paint.isAntiAlias = true
            val dialog = DialogHelper.builder(context)
                .setContentView(view)
                .setButtonColor(R.color.colorPrimary)
                .setPositiveButton("", null)
                .create()
            dialog.show()

            phoneView.setOnClickListener {
                EventTracker.getInstance().trackEvent(it, ClickEvent.CALL_MOBILE)
                dialog.dismiss()
                EquipUtil.dialPhone(context, productFactory.productConfig.gameServiceMobile.get())
            }
        }

        /**
         * Reads the freeze text and link from the cached user data, not from any bound
         * UserWalletInfo. Without a link, only a message is shown; with one, the button callback
         * opens the link in the browser.
         */
        fun showConfirmDialog(context: Context, productFactory: ProductFactory) {
            if (TextUtils.isEmpty(productFactory.cacheSource.userData.freezeLink)) {
                DialogHelper.showMessage(
                    context,
                    productFactory.cacheSource.userData.freezeRemind
                )
            } else {
                DialogHelper.showThreeButtonDialog(
                    context,
                    productFactory.cacheSource.userData.freezeRemind,
                    "",
                    ""
                ) { _, _ ->
                    LinkRouter.openLink(
                        context, productFactory,
                        productFactory.cacheSource.userData.freezeLink,
                        LinkRouter.LinkOptions().apply { openInBrowser = true }
                    )
                }
            }
        }
    }
}
