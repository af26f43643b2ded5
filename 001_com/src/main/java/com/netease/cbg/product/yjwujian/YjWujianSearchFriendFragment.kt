/*
 * Lets the user pick a role to receive a present, either by typing a short role id and confirming
 * the looked-up result, or by tapping one of the recently chosen roles listed under the search
 * box. onViewCreated wires up the search box and fills the recent list from
 * YjWuJianPresentRoleHistory, and the companion object's handlers do the rest. Both paths end the
 * same way: the role is sent as a "KEY_CHOOSE_RECEIVE_ROLE" event, recorded in the history, and
 * the host activity is finished. The search path runs its query inside the activity's
 * lifeCycleScope and shows the confirm dialog only when the reply carries both a nickname and a
 * channel.
 */
package com.netease.cbg.product.yjwujian

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.DialogYjwujianSearchFriendConfirmBinding
import com.netease.cbg.databinding.ItemYjwujianRecentChosenForPresentBinding
import com.netease.cbg.databinding.YjwujianFragmentSearchFriendBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.module.login.third.ThirdLoginHelper
import com.netease.cbg.module.login.third.ThirdLoginHelper.ThirdAccountLoginChannelConfig as LoginChannelConfig
import com.netease.cbg.network.ApiResult
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils

class YjWujianSearchFriendFragment : CbgBaseFragment() {
    /**
     * Assigned in onCreateView; the companion handlers read it through the fragment instance,
     * which works because they are only reached from listeners attached after inflation.
     */
    private lateinit var binding: YjwujianFragmentSearchFriendBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = YjwujianFragmentSearchFriendBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the search button enabled only while the id field holds at least one character,
        // re-checked after every edit.
        binding.etRoleId.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (binding.etRoleId.text.toString().isEmpty()) {
                    binding.btnSearch.isEnabled = false
                } else {
                    binding.btnSearch.isEnabled = true
                }
            }
        })
        binding.btnSearch.setOnClickListener { onSearchClick(this, it) }
        val roles: List<YjWuJianPresentRoleInfo> =
            YjWuJianPresentRoleHistory.loadPresentRoles()
        // With an empty history the recent-roles section keeps whatever visibility the layout
        // gives it, and no items are added.
        if (roles.isNotEmpty()) {
            binding.llRecentRoles.visibility = View.VISIBLE
            for (roleInfo in roles) {
                addRoleItem(roleInfo)
            }
        }
    }

    private fun addRoleItem(roleInfo: YjWuJianPresentRoleInfo) {
        val inflater = layoutInflater
        // Inflating with attachToParent true appends each item to the recent list, so items appear
        // in the order the history returns them.
        val b = ItemYjwujianRecentChosenForPresentBinding.inflate(inflater, binding.llRecentRoles, true)
        // The "netease" channel uses the bundled logo; any other channel looks up its third-party
        // login config, and the icon is hidden when there is no config or the config has no icon
        // URL.
        if (roleInfo.channel == "netease") {
            ImageLoader.getInstance()
                .displayResource(b.ivChannel, R.drawable.icon_netease_logo)
        } else {
            val config: LoginChannelConfig? =
                ThirdLoginHelper.findLoginChannelConfig(roleInfo.channel)
            val iconUrl: String = if (config != null) {
                config.loginChannelIconUrl ?: ""
            } else {
                ""
            }
            if (iconUrl.isEmpty()) {
                b.ivChannel.visibility = View.GONE
            } else {
                ImageLoader.getInstance().displayWebp(b.ivChannel, iconUrl)
            }
        }
        // For "netease" this yields an empty name, so only the logo identifies the channel.
        b.tvChannel.text = formatChannelName(roleInfo.channel)
        b.tvNickname.text = "${roleInfo.nickname}"
        b.tvRoleId.text = "${roleInfo.roleId}"
        b.root.setOnClickListener{onRoleItemClick(roleInfo,this,it)}
    }
    companion object{

        /**
         * A tapped recent role is used directly, with no confirm dialog and no server lookup.
         */
        private fun onRoleItemClick(roleInfo: YjWuJianPresentRoleInfo,context:YjWujianSearchFriendFragment,view: View){
            BikeHelper.sendEvent("KEY_CHOOSE_RECEIVE_ROLE", roleInfo)
            YjWuJianPresentRoleHistory.recordPresentRole(roleInfo)
            context.activity?.finish()
        }

        private fun onSearchClick(context : YjWujianSearchFriendFragment, view: View){
            val activity = context.activity
            if (activity != null) {
                // The lookup runs in the activity's lifecycle scope, so the result is handled on
                // that activity, and the dialog and toasts target it.
                activity.lifeCycleScope {
                    // The typed text is both the query and the roleId stored in the resulting role
                    // info.
                    val message = context.binding.etRoleId.text.toString()
                    val result = YjWujianEquipApi.queryReceiverByShortId(
                        message, context.nonNullProductFactory, activity
                    )
                    when (result) {
                        is ApiResult.Success -> {
                            val nickName: String = result.result.optString("nickname")
                            val platform: String = result.result.optString("channel")
                            // optInt gives 0 when the reply has no "buyer_serverid".
                            val buyerServerId = result.result.optInt("buyer_serverid")
                            // A reply without a nickname or without a channel stops here with a
                            // toast, and no dialog or role info is created.
                            if (nickName.isEmpty()) {
                                ToastUtils.showToastText(context.context, "")
                                return@lifeCycleScope
                            }
                            if (platform.isEmpty()) {
                                ToastUtils.showToastText(context.context, "")
                                return@lifeCycleScope
                            }

                            val roleInfo = YjWuJianPresentRoleInfo(
                                message,
                                nickName,
                                buyerServerId,
                                platform
                            )
                            // The dialog's click listener is the only route from a search result
                            // to onConfirmRole.
                            showConfirmDialog(activity, roleInfo) { dialog, which ->
                                onConfirmRole(
                                    roleInfo,
                                    activity,
                                    dialog,
                                    which
                                )
                            }
                        }
                        else -> ToastUtils.showToastText(activity, "")
                    }
                }
            }
        }

        private fun onConfirmRole(
            roleInfo: YjWuJianPresentRoleInfo,
            activity: FragmentActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            // Tracks the confirm click, then repeats the same send, record and finish steps as a
            // tapped recent role, so a searched role also shows up in the recent list next time.
            EventTracker.getInstance().track(ClickEvent.SEARCH_FRIEND_CONFIRM)
            BikeHelper.sendEvent("KEY_CHOOSE_RECEIVE_ROLE", roleInfo)
            YjWuJianPresentRoleHistory.recordPresentRole(roleInfo)
            activity.finish()
        }

        // Display name of a login channel; the NetEase channel shows no name
        private fun formatChannelName(channel: String): String {
            // For example "steam" becomes "Steam", while a channel with no case here, such as a
            // third-party id from the login config, is shown as its raw id.
            return when (channel) {
                "epic" -> "Epic"

                "steam" -> "Steam"

                "netease" -> ""
                else -> channel
            }
        }

        /**
         * Builds the dialog body as three lines: nickname, role id, then the formatted channel
         * name, so for "netease" the third line is empty.
         */
        fun showConfirmDialog(
            realActivity: Activity,
            roleInfo: YjWuJianPresentRoleInfo,
            onClickListener: DialogInterface.OnClickListener
        ) {
            val targetRoleId = roleInfo.roleId
            val targetRoleName = roleInfo.nickname
            val platform = formatChannelName(roleInfo.channel)
            val targetRoleStr = buildString {
                append(targetRoleName)
                append("\n")
                append(targetRoleId)
                append("\n")
                append(platform)
            }
            val viewBinding = DialogYjwujianSearchFriendConfirmBinding
                .inflate(LayoutInflater.from(realActivity), null, false)
            viewBinding.tvRoleInfo.text = targetRoleStr
            DialogHelper.showViewTwoButtonDialog(realActivity, viewBinding.root, "", "", onClickListener)
        }


    }
}
