/*
 * Shows the third-party game accounts passed in as a JSON argument, grouped by channel, and logs
 * the user in with the account they tap. loadAccounts reads the SMS code, mobile and account list
 * from the arguments and fills accountListByChannel, keeping only channels that ThirdLoginHelper
 * has a config for. showAccountList then inflates one group per channel, with a row per account. A
 * tap requests a token for that account's aid, using the stored mobile and SMS code, and passes it
 * to URSdkHelper. On success the activity gets RESULT_OK and finishes; a missing argument, a parse
 * failure or an empty result shows the empty layout instead.
 */
package com.netease.cbg.module.login.third

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ext.setVisibleIf
import json.JsonKey
import com.netease.cbg.base.SafePageFragment
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.databinding.FragmentSteamEpicThirdLoginAccountListBinding
import com.netease.cbg.databinding.ItemThirdLoginAccountInfoBinding
import com.netease.cbg.databinding.LayoutSteamEpicThirdLoginAccountListBinding
import com.netease.cbg.http.cbgapi.ThirdLoginApi
import com.netease.cbg.network.ApiResult
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.json.CbgKeep

class SteamEpicThirdLoginAccountListFragment : SafePageFragment() {

    private lateinit var binding: FragmentSteamEpicThirdLoginAccountListBinding

    private lateinit var smsCode: String
    private lateinit var mobile: String
    /**
     * Maps a channel to its accounts in JSON order. A key is added only after its channel config
     * was found, so every key has a config. HashMap order is unspecified, so channels after steam
     * appear in no fixed order.
     */
    private val accountListByChannel: HashMap<String, MutableList<AccountModel>> = hashMapOf()

    override fun createPageView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSteamEpicThirdLoginAccountListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPageViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        setTitle("选择角色")
        setDisplayHomeAsUpEnabled(true)
        loadAccounts()
    }

    private fun loadAccounts() {
        // Both lateinit fields are assigned here, before any click reads them; a missing argument
        // becomes an empty string and stops the load below.
        smsCode = arguments?.getString("sms_code") ?: ""
        mobile = arguments?.getString("mobile") ?: ""

        if (smsCode.isEmpty() || mobile.isEmpty()) {
            ToastUtils.showToastText(context, "验证异常，请重新获取验证码")
            showEmptyState()
            return
        }

        val accountListJson = arguments?.getString("account_list") ?: run {
            showEmptyState()
            return
        }
        try {
            // If parseList returns null, the !! throws a NullPointerException, which the catch
            // below turns into the empty state.
            val accounts = JsonBundleUtils.parseList(accountListJson, Array<AccountModel>::class.java)!!
            accounts.forEach { account ->
                if (account.channel.isEmpty()) return@forEach
                // Reuses the stored list for a channel already seen. Otherwise it makes a fresh
                // list that is stored only if the config check passes. For example, two epic
                // accounts: the first creates and stores the list, the second appends to it.
                val existingList = accountListByChannel[account.channel] ?: mutableListOf()
                if (accountListByChannel.containsKey(account.channel).not()) {
                    // accounts of channels without a known login config are skipped
                    ThirdLoginHelper.findLoginChannelConfig(account.channel)
                        ?: return@forEach
                    accountListByChannel[account.channel] = existingList
                }
                existingList.add(account)
            }
            if (accountListByChannel.isEmpty()) {
                showEmptyState()
            } else {
                showAccountList()
            }
        } catch (e: Throwable) {
            showEmptyState()
        }
    }

    private fun showAccountList() {
        binding.layoutEmpty.setVisibleIf(false)
        binding.containerAccountList.setVisibleIf(true)
        // steam accounts are listed first
        addChannel("steam")
        accountListByChannel.keys.forEach { channel ->
            if (channel != "steam") {
                addChannel(channel)
            }
        }
    }

    private fun addChannel(channel: String) {
        // Returns for a channel that has no accounts; the config lookup below repeats the check
        // made while loading.
        val list = accountListByChannel[channel] ?: return
        val channelConfig =
            ThirdLoginHelper.findLoginChannelConfig(channel)
                ?: return
        createAccountListLayout(channelConfig, list)
    }

    private fun createAccountListLayout(
        channelConfig: ThirdLoginHelper.ThirdAccountLoginChannelConfig,
        accountList: List<AccountModel>
    ) {
        // Passing true attaches each group to the container as it is inflated, so the order of
        // addChannel calls is the order on screen.
        val groupBinding =
            LayoutSteamEpicThirdLoginAccountListBinding.inflate(layoutInflater, binding.containerAccountList, true)

        ImageLoader.getInstance()
            .displayWebp(groupBinding.ivChannelLogo, channelConfig.loginChannelIconUrl)
        groupBinding.tvChannelName.text = channelConfig.loginChannelName

        accountList.forEach { accountModel ->
            val accountBinding =
                ItemThirdLoginAccountInfoBinding.inflate(layoutInflater, groupBinding.llAccountInfo, true)
            accountBinding.tvDisplayName.text = "角色名称：${accountModel.displayName}"
            accountBinding.root.setOnClickListener {
                onAccountClick(this, accountModel, it)
            }
        }
    }

    private fun onAccountClick(
        accountListFragment: SteamEpicThirdLoginAccountListFragment,
        account: AccountModel,
        view: View
    ) {
        val context = accountListFragment.context ?: return
        // Reads mobile and smsCode from the fragment, so loadAccounts must have passed its
        // argument checks first.
        lifeCycleScope(context) {
            val result = ThirdLoginApi.requestThirdLoginTokenByAccount(
                context = context,
                productContext = accountListFragment.nonNullProductFactory,
                mobile = accountListFragment.mobile,
                smsCode = accountListFragment.smsCode,
                aid = account.aid
            )
            // Any non-success result is dropped without a message, and the list stays open.
            if (result is ApiResult.Success) {
                // optString gives an empty string when there is no token, and that value is still
                // passed to the login call.
                val token = result.result.optString("token")
                URSdkHelper.loginWithThirdParty(
                    token,
                    "random",
                    accountListFragment.activity
                ) { success ->
                    accountListFragment.onLoginFinished(success)
                }
            }
        }
    }

    private fun onLoginFinished(success: Boolean) {
        // A failed login leaves the page as it is, with no message.
        if (!success) return
        val intent = Intent().apply {
            putExtra("KEY_FINISH_LOGIN_PAGE", true)
        }

        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
        ToastUtils.showToastText(context, "登录成功")
    }

    /**
     * 显示非列表时的话术
     */
    private fun showEmptyState() {
        binding.layoutEmpty.setVisibleIf(true)
        binding.containerAccountList.setVisibleIf(false)
    }

    /**
     * username and display_name are mapped through JsonKey, while aid and channel match by field
     * name. Each field defaults to an empty string, so an account whose JSON has no channel is
     * skipped during loading.
     */
    @CbgKeep
    class AccountModel {
        @JsonKey("username")
        val userName: String = ""
        val aid: String = ""

        @JsonKey("display_name")
        val displayName: String = ""
        val channel: String = ""
    }
}
