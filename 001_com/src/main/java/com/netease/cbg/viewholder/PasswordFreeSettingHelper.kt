/*
 * Drives the password-free payment section of a pay-settings screen. The section shows only when
 * cached user data allows epay, and it displays the enabled status plus the deduction-order and
 * limit rows. bindView styles the rows, wires clicks to the companion functions and binds status
 * from cached user data. onUserDataChanged rebinds with new data and, when password-free pay is
 * enabled, fetches info from the server. The fetched JSON in passwordFreeInfo is shared by
 * binding, which reads the limit tips, and by the click handlers, which read passwdFreePayId; the
 * order and limit rows stay hidden until it exists.
 */
package com.netease.cbg.viewholder

import android.view.View
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.common.UserWalletInfo
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.databinding.FragmentPaySettingPasswordFreePaymentBinding
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.widget.HorizontalItem
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import app.darkmode.DarkModeManager
import ext.visibleIf
import org.json.JSONObject
import util.textview.setTextOrHide
import tracking.ClickEvent

/**
 * 免密支付设置助手类
 * 负责管理免密支付相关的UI交互逻辑
 */
class PasswordFreeSettingHelper(
    val productFactory: ProductFactory,
    private val viewBinding: FragmentPaySettingPasswordFreePaymentBinding
) : AbsViewHolder(viewBinding.root) {

    private var refreshPending = false
    /**
     * Null until a fetch succeeds, and reset to null whenever bindPayStatus sees password-free pay
     * disabled. While it is null, the fetch callback is built with true as its second argument;
     * later refreshes pass false.
     */
    private var passwordFreeInfo: JSONObject? = null

    /**
     * 初始化并绑定视图
     */
    fun bindView() {
        // Only the section root is hidden here; styling, listeners and status binding below still
        // run either way.
        if (productFactory.getCacheSource().userData.canUseEpay()) {
            viewBinding.root.visibility = View.VISIBLE
        } else {
            viewBinding.root.visibility = View.GONE
        }
        // 设置扣款顺序和免密限额的文字颜色
        val darkModeManager = DarkModeManager
        (viewBinding.itemPasswordFreeOrder as HorizontalItem).getTextView().setTextColor(
            darkModeManager.getAdaptiveColor(R.color.textColor3)
        )
        (viewBinding.itemPasswordFreeLimit as HorizontalItem).getTextView().setTextColor(
            darkModeManager.getAdaptiveColor(R.color.textColor3)
        )

        // 设置结算优先级文本
        (viewBinding.itemPasswordFreeOrder as HorizontalItem).thirdTextView.setTextOrHide("按设置的顺序扣款")

        // 设置点击事件监听器
        setupClickListeners()

        // 绑定支付状态
        bindPayStatus(productFactory.getCacheSource().userData)
    }

    /**
     * 设置点击事件监听器
     */
    fun setupClickListeners() {
        // 免密支付入口，打开H5页面
        viewBinding.itemPasswordFreePayment.setOnClickListener { view ->
            onHelpClick(this, view)
        }

        // One local variable is reused for both rows: each row is registered for click tracking,
        // skipped if the ClickEvent constant is null, and then given its listener.
        var item: View = viewBinding.itemPasswordFreeOrder
        ClickEvent.PASSWORD_FREE_ORDER?.track(item)
        item.setOnClickListener { view -> onOrderItemClick(this, view) }

        item = viewBinding.itemPasswordFreeLimit
        ClickEvent.PASSWORD_FREE_LIMIT?.track(item)
        item.setOnClickListener { view -> onLimitItemClick(this, view) }
    }

    /**
     * 加载免密支付信息
     */
    private fun loadPasswordFreeInfo() {
        // On success the result replaces passwordFreeInfo and status is rebound from the cached
        // user data, not from any UserWalletInfo passed to onUserDataChanged.
        GlobalManualCenterConfig.getInstance().networkClient.getApi(
            "/cgi/epay/get_passwd_free_pay_info", null,
            object : BaseHttpCallback(mContext, passwordFreeInfo == null) {
                override fun onSuccess(result: JSONObject) {
                    this@PasswordFreeSettingHelper.passwordFreeInfo = result
                    bindPayStatus(productFactory.getCacheSource().userData)
                }
            })
    }

    /**
     * 绑定支付状态
     * @param userInfo 用户钱包信息
     */
    private fun bindPayStatus(userInfo: UserWalletInfo) {
        // 默认显示免密支付开关
        viewBinding.itemPasswordFreePayment.visibility = View.VISIBLE
        (viewBinding.itemPasswordFreePayment as HorizontalItem).thirdTextView.visibility = View.VISIBLE

        // Enabled case: the order and limit rows appear only once info exists. For example,
        // enabled with no fetch yet hides both rows; after onSuccess, a second bind shows them
        // with the limitTips text.
        if (userInfo.isEpayPasswdFreePayEnabled()) {
            // 已开通免密支付状态
            (viewBinding.itemPasswordFreePayment as HorizontalItem).thirdTextView.text = "已开通"
            (viewBinding.itemPasswordFreePayment as HorizontalItem).thirdTextView.setTextColor(
                DarkModeManager.getAdaptiveColor(R.color.textColor3)
            )

            // 如果数据没有拉到，先隐藏
            if (passwordFreeInfo == null) {
                viewBinding.itemPasswordFreeLimit.visibleIf(false)
                viewBinding.itemPasswordFreeOrder.visibleIf(false)

            } else {
                viewBinding.itemPasswordFreeLimit.visibleIf(true)
                viewBinding.itemPasswordFreeOrder.visibleIf(true)
                // 设置限额信息
                (viewBinding.itemPasswordFreeLimit as HorizontalItem).thirdTextView.setTextOrHide(passwordFreeInfo?.optString("limitTips"))
            }

        } else {
            // 未开通免密支付状态
            (viewBinding.itemPasswordFreePayment as HorizontalItem).thirdTextView.setText("抢购支付更快捷")
            (viewBinding.itemPasswordFreePayment as HorizontalItem).thirdTextView.setTextColor(
                DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
            )

            // 清空免密支付信息并隐藏相关视图
            this.passwordFreeInfo = null
            // Clearing the info in the disabled case means a later re-enable keeps both rows
            // hidden until a fresh fetch returns, so no stale limit or id is shown.
            viewBinding.itemPasswordFreeLimit.visibleIf(false)
            viewBinding.itemPasswordFreeOrder.visibleIf(false)

        }
    }

    /**
     * 处理用户数据变化
     * @param userDataNew 用户钱包信息
     */
    fun onUserDataChanged(userDataNew: UserWalletInfo) {
        // 安排刷新
        scheduleRefresh(userDataNew.isEpayPasswdFreePayEnabled())

        // 如果用户开通了免密支付，重新加载信息
        if (userDataNew.isEpayPasswdFreePayEnabled()) {
            // The fetch is asynchronous, so the bindPayStatus call just after it runs first with
            // whatever info is already stored; onSuccess then binds again with the new result.
            loadPasswordFreeInfo()
        }
        bindPayStatus(userDataNew)
    }

    /**
     * 安排刷新
     * @param opened 是否已开通免密支付
     */
    private fun scheduleRefresh(opened: Boolean) {
        // The flag is set true and cleared on the main thread about 10 ms later by resetPending.
        refreshPending = true
        ThreadUtils.getMainHandler().postDelayed({ resetPending() }, 10)
    }

    /**
     * 重置刷新状态
     */
    private fun resetPending() {
        refreshPending = false
    }

    /**
     * 设置扣款顺序后的回调，延时重新加载免密支付信息
     */
    private inner class PayInfoRefreshCallback : ResultCallback2<Boolean> {
        override fun onResult(result: Boolean) {
            // The reload runs 100 ms later on the main thread whatever Boolean the order dialog
            // reports, so the rows reflect the server's updated state.
            ThreadUtils.getMainHandler().postDelayed({ loadPasswordFreeInfo() }, 100)
        }
    }

    /**
     * 设置免密限额后的回调，延时重新加载免密支付信息
     */
    private inner class PayFailRefreshCallback : ResultCallback2<Boolean> {
        override fun onResult(result: Boolean) {
            // The limit dialog uses the same delayed reload as the order callback, again ignoring
            // the result value.
            ThreadUtils.getMainHandler().postDelayed({ loadPasswordFreeInfo() }, 100)
        }
    }

    /**
     * The handlers take the helper as an explicit argument and read its fields directly, including
     * the inner callback classes they construct.
     */
    companion object {
        /**
         * 处理扣款顺序点击事件
         */
        private fun onOrderItemClick(view: PasswordFreeSettingHelper, view2: View) {
            val productFactory = view.productFactory
            val mContext = view.mContext
            val mpasswordFreeInfo = view.passwordFreeInfo
            // If no info has been fetched, the id is null and an empty string is passed to
            // EpayPayHelper instead.
            val string = if (mpasswordFreeInfo != null) mpasswordFreeInfo.optString("passwdFreePayId") else null
            EpayPayHelper.checkPasswdFreePaySequence(productFactory, mContext, string ?: "", view.PayInfoRefreshCallback())
        }

        /**
         * 处理免密限额点击事件
         */
        private fun onLimitItemClick(view: PasswordFreeSettingHelper, view2: View) {
            val productFactory = view.productFactory
            val mContext = view.mContext
            val mpasswordFreeInfo = view.passwordFreeInfo
            // Same id lookup as the order handler: a missing info object yields an empty string
            // id.
            val string = if (mpasswordFreeInfo != null) mpasswordFreeInfo.optString("passwdFreePayId") else null
            EpayPayHelper.checkPasswdFreePayLimit(productFactory, mContext, string ?: "", view.PayFailRefreshCallback())
        }

        /**
         * 处理免密支付入口点击事件
         */
        private fun onHelpClick(view: PasswordFreeSettingHelper, view2: View) {
            // Opens the password-free guide H5 page taken from the product config, independent of
            // any fetched info.
            view.productFactory.getProductConfig().h5AppPathConfigGroup
                .passwordFreeGuide.builder()
                .open(view.mContext)
        }
    }
}
