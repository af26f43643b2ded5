/*
 * Lets the user pick a receiver for a present, either by tapping a stored recent receiver or by
 * looking up a typed nid on the server. The view binding is created in onCreateView and read by
 * every later step, so nothing that touches it may run before that. A search click goes through
 * the companion's onConfirmClicked, which calls queryReceiverByNid and then showConfirmDialog. On
 * confirmation it takes the same path as a recent-item tap: send the KEY_CHOOSE_RECEIVE_ROLE
 * event, save the receiver to RecentReceiverStore, and finish the activity.
 */
package com.netease.cbg.product.party

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogYjwujianSearchFriendConfirmBinding
import com.netease.cbg.databinding.ItemPartyRecentChosenForPresentBinding
import com.netease.cbg.databinding.PartyFragmentSearchFriendBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.network.ApiResult
import com.netease.cbg.network.suspendGetResult
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import params.paramMap

class PartySearchFriendFragment : CbgBaseFragment() {
    private lateinit var binding: PartyFragmentSearchFriendBinding

    /**
     * Inflates one row and attaches it directly to layoutRecent, so rows appear in the order this
     * is called; a tap reports the receiver, moves it to the front of the stored recent list and
     * closes the activity.
     */
    private fun addRecentItem(inventoryInfo: PartyInventoryInfo) {
        val itemBinding = ItemPartyRecentChosenForPresentBinding.inflate(layoutInflater, binding.layoutRecent, true)
        ImageLoader.getInstance().displayWebp(itemBinding.ivIcon, inventoryInfo.icon)
        itemBinding.tvNickname.text = inventoryInfo.nickname
        itemBinding.tvNid.text = inventoryInfo.nid
        itemBinding.root.setOnClickListener {
            BikeHelper.instance.sendEvent("KEY_CHOOSE_RECEIVE_ROLE", inventoryInfo)
            RecentReceiverStore.saveRecentReceiver(inventoryInfo)
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PartyFragmentSearchFriendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etNid.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // The search button is enabled only while the nid field holds at least one
                // character, so an empty nid is never sent from here.
                if(binding.etNid.text.toString().isEmpty()){
                    binding.btnSearch.isEnabled = false
                }else{
                    binding.btnSearch.isEnabled = true
                }
            }
        })
        binding.btnSearch.setOnClickListener {
            onConfirmClicked(this, it)
        }
        // Entries come back newest first because saveRecentReceiver inserts at index 0; with an
        // empty list the recent section keeps whatever visibility the layout gives it.
        val recentReceiverInfos = RecentReceiverStore.getRecentReceivers()
        if (recentReceiverInfos.isNotEmpty()) {
            binding.layoutRecent.visibility = View.VISIBLE
            recentReceiverInfos.forEach { friend ->
                addRecentItem(friend)
            }
        }
    }

    /**
     * Runs the role lookup for one nid on the given server and returns the raw ApiResult; the
     * caller parses the result array itself.
     */
    suspend fun queryReceiverByNid(nid: String, serverId:Int?,context: Context): ApiResult {
        return ProductFactory.getDefaultFactory().http.suspendGetResult(
            context,
            "user_info.py?act=get_roles_for_buy",
            paramMap {
                put("", nid)
                put("serverid",serverId.toString())
            }, "",
        )
    }

    companion object SearchFriendCompanion {

        /**
         * The server id stored under server_id is read back in onConfirmClicked and sent with the
         * lookup.
         */
        fun newInstance(serverId: Int): PartySearchFriendFragment {
            val args = Bundle()
            args.putInt("server_id", serverId)
            val fragment = PartySearchFriendFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Shows the nid and nickname on two lines inside a two-button dialog, and passes the
         * caller's listener straight to DialogHelper.
         */
        fun showConfirmDialog(realActivity: Activity, inventoryInfo:PartyInventoryInfo,onClickListener: DialogInterface.OnClickListener) {
            val nid = inventoryInfo.nid
            val roleName = inventoryInfo.nickname
            val channel = inventoryInfo.channel;
            val describe =
                "" + nid + "\n" + "" + roleName
            val confirmDialogBinding = DialogYjwujianSearchFriendConfirmBinding.inflate(
                LayoutInflater.from(realActivity), null, false
            )
            confirmDialogBinding.tvTitle.text = "确定赠送给以下好友？"
            confirmDialogBinding.tvContent.text = describe
            DialogHelper.showViewTwoButtonDialog(
                realActivity,
                confirmDialogBinding.root,
                "",
                "",
                onClickListener
            )
        }

        private fun onConfirmClicked(fragment: PartySearchFriendFragment, view: View) {
            val activity = fragment.activity
            activity?.let { realActivity ->
                realActivity.lifeCycleScope {
                    // The nid is read when the coroutine runs, so it matches the field's text at
                    // the time of the click.
                    val nid = fragment.binding.etNid.text.toString()
                    val serverId = fragment.arguments?.getInt("server_id")
                    val result = fragment.queryReceiverByNid(nid,serverId, realActivity)
                    if(result is ApiResult.Success){
                        val resultArray = result.result.optJSONArray("result")
                        // A missing or empty result array means no role matched; only the first
                        // role is used when several are returned.
                        if(resultArray == null || resultArray.length() <= 0){
                            ToastUtils.showToastText(fragment.context, "")
                            return@lifeCycleScope
                        }
                        val receiver = resultArray.getJSONObject(0)
                        if(receiver == null){
                            ToastUtils.showToastText(fragment.context, "")
                            return@lifeCycleScope
                        }
                        val roleName = receiver.optString("nickname")
                        val channel = receiver.optString("game_channel")
                        val icon = receiver.optString("icon")
                        val roleId = receiver.optString("roleid")
                        // Only nickname and channel are required. For a missing key, optString
                        // from org.json gives an empty string rather than null, so icon and roleId
                        // can pass as empty strings and the not-null assertions below hold.
                        if(roleName.isNullOrEmpty() || channel.isNullOrEmpty() ){
                            ToastUtils.showToastText(fragment.context, "")
                            return@lifeCycleScope
                        }
                        val partyInventoryInfo = PartyInventoryInfo(
                            nid,
                            roleName!!,
                            channel!!,
                            icon!!,
                            roleId!!
                        )
                        // Confirming repeats the recent-item tap: report the role, store it as
                        // most recent, and finish the activity.
                        showConfirmDialog(realActivity,partyInventoryInfo,{_,_ ->
                            BikeHelper.instance.sendEvent("KEY_CHOOSE_RECEIVE_ROLE", partyInventoryInfo)
                            RecentReceiverStore.saveRecentReceiver(partyInventoryInfo)
                            realActivity.finish()
                        })
                    }else{
                        // Any result other than ApiResult.Success ends with a toast and no dialog.
                        ToastUtils.showToastText(realActivity, "")
                    }
                }
            }
        }
    }
}
