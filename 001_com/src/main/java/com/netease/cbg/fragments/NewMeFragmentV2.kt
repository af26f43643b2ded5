/*
 * Builds the me tab's views once, binds its click entries, then leaves one method,
 * updateUserViews, in charge of everything that depends on sign-in: the login button, the account
 * and role texts, the wallet balance, the message red points and the order entries. Sign-in, the
 * login_state_changed event, a user data update and the activity being shown again all end in that
 * method. The binding is set only in onCreateView, so callbacks that can arrive earlier check
 * isViewCreated first.
 */
package com.netease.cbg.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.activities.MessageCategoryActivity
import com.netease.cbg.activities.WalletActivity
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.UserData
import com.netease.cbg.databinding.NewMeFragmentLayoutBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.util.NavigationUtil
import com.netease.cbg.module.me.MeFragmentOrderModuleViewHelper
import listener.ActivityStateListener

/**
 * The me tab that MeContainerFragment holds: the signed-in account (or the sign-in button), the
 * wallet balance, the settings and message entries, and a pull that fetches the user data again.
 */
class NewMeFragmentV2 : BaseHomeFragment(), ActivityStateListener {
    /**
     * lateinit: reading it before onCreateView throws, hence the isViewCreated checks in the
     * callbacks.
     */
    lateinit var mBinding: NewMeFragmentLayoutBinding
    /**
     * Stays null when there is no product factory; the order rows are then never bound.
     */
    private var orderModule: MeFragmentOrderModuleViewHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = NewMeFragmentLayoutBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The block given to the login flow redraws the views when the flow runs it.
        mBinding.loginBtn.setOnClickListener { showLoginThenRun { updateUserViews() } }
        // the game's own settings page, as NavigationUtil picks it (xyq: its page with 商品展示设置)
        val openSetting = View.OnClickListener { mProductFactory?.let { NavigationUtil.openSettingPage(activity, it) } }
        // Both setting buttons share one listener; without a product factory a tap does nothing.
        mBinding.btnSetting.setOnClickListener(openSetting)
        mBinding.btnSetting2.setOnClickListener(openSetting)
        // as the older me page's message entry (MeFragment): signed out, the tap opens login
        val openMessages = View.OnClickListener { if (!checkLoginRequired()) MessageCategoryActivity.openMessageCategoryActivity(context) }
        mBinding.ivMenuMsg.setOnClickListener(openMessages)
        mBinding.ivMenuMsg2.setOnClickListener(openMessages)
        // as the older me page's wallet entry (MeFragment)
        mBinding.myWalletLayout.setOnClickListener { if (!checkLoginRequired()) startActivity(Intent(activity, WalletActivity::class.java)) }
        // the order and trade entries (我的订单, 我的出售, ...): the module builds them for the game
        orderModule = mProductFactory?.let { MeFragmentOrderModuleViewHelper.create(this, it) }
        // The spinner is stopped right away, not when the request for new user data ends; with no
        // activity no request is sent.
        mBinding.swipeLayout.setOnRefreshListener {
            activity?.let { UserData.get().requestUpdate(it) }
            mBinding.swipeLayout.setRefreshing(false)
        }
        // Any login state change redraws the views; the event's string is ignored, and the
        // fragment is passed as the observer's owner.
        BikeHelper.observe("login_state_changed", this) { _: String -> updateUserViews() }
        updateUserViews()
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks UserData to checkUpdate, while the pull uses requestUpdate.
        activity?.let { UserData.get().checkUpdate(it) }
    }

    override fun onUserDataUpdate(userData: UserData) {
        super.onUserDataUpdate(userData)
        if (isViewCreated) updateUserViews()
    }

    override fun onActivityStateChanged(activity: Activity?, isHide: Boolean) {
        // Redraws only when the activity is shown again, not when it is hidden.
        if (!isHide && isViewCreated) updateUserViews()
    }

    private fun updateUserViews() {
        val login = LoginInformation.getInstance()
        val loggedIn = login.isLoggedIn()
        mBinding.loginBtn.visibility = if (loggedIn) View.GONE else View.VISIBLE
        mBinding.loginUserInfoLayout.visibility = if (loggedIn) View.VISIBLE else View.GONE
        mBinding.myWalletLayout.visibility = if (loggedIn) View.VISIBLE else View.GONE
        // Bound before the sign-in check, so the order entries are drawn in both states.
        orderModule?.bindItems(mBinding.tradeLayout.layoutFirstRow, mBinding.tradeLayout.layoutSecondRow,
            mBinding.tradeLayout.tvBuyerSide, mBinding.tradeLayout.tvSellerSide)
        // Signed out, only the red points are cleared; the account texts and balance keep their
        // last values.
        if (!loggedIn) {
            mBinding.menuMsgRedPoint.visibility = View.GONE
            mBinding.menuMsgRedPoint2.visibility = View.GONE
            return
        }
        mBinding.tvUrs.text = login.rawUrs
        // With no current role the role texts keep whatever they showed before.
        login.currentRole?.let {
            mBinding.xyqRoleName.text = it.role.nickname
            mBinding.tvNickName.text = it.role.nickname
            mBinding.xyqRoleServerName.text = it.server.server_name
        }
        val user = UserData.get()
        // The balance is given in fen, the smallest currency unit.
        mBinding.myWalletBalance.setPriceFen(user.walletBalance)
        val hasMessage = user.hasNewMessage()
        mBinding.menuMsgRedPoint.visibility = if (hasMessage) View.VISIBLE else View.GONE
        mBinding.menuMsgRedPoint2.visibility = if (hasMessage) View.VISIBLE else View.GONE
    }
}
