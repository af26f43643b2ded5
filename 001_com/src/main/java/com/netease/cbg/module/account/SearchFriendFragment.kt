/*
 * Lets the user choose a receiving game role, either by searching a role ID (plus a game account
 * when the show type is 1) on a chosen server, or by tapping a recently used role. The server
 * comes from a picker activity started for result; onActivityResult turns its extras into a
 * Server, stores it in selectedServer and shows it in serverInfoView. The confirm button runs
 * onConfirmClick, which validates the inputs and calls searchRole. FindRoleCallback turns the
 * reply into a SelectedRoleInfo and, once the user confirms a dialog, sends it as
 * KEY_CHOOSE_RECEIVE_ROLE, saves it to the recent history and finishes the host activity. Tapping
 * a recent role sends the same event at once, with no request and no dialog.
 */
package com.netease.cbg.module.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.activities.AreaServerSelectActivity
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.models.Server
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.AreaSelectActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import dranera.MainThreadErrorCatcher
import org.json.JSONObject
import tracking.ClickEvent
import java.util.HashMap

//查找好友，输入角色id 和 urs
class SearchFriendFragment : CbgBaseFragment() {

    /**
     * Stays null until a picker result arrives, and only showSelectedServer sets it; while it is
     * null, onConfirmClick refuses to search.
     */
    private var selectedServer: Server? = null
    private var serverInfoView: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etUrs = view.findViewById<EditText>(R.id.et_urs)
        val etRole = view.findViewById<EditText>(R.id.et_search_role)
        serverInfoView = view.findViewById<TextView>(R.id.tv_server_info)
        serverInfoView?.let { CbgBaseActivity.traceView(it, ClickEvent.SEARCH_FRIEND_SERVER_INFO) }

        // This is null when the fragment has no arguments and 0 when the key is missing; in both
        // cases it is not 1, so the area-select branch is taken.
        val type = arguments?.getInt(KEY_SHOW_TYPE, 0)
        val layoutUrsInput = view.findViewById<View>(R.id.layout_urs_input)
        // Type 1 shows the account input and opens the server picker with product and white list
        // (REQ_SERVER_LIST_V2); any other value hides the input and opens AreaSelectActivity
        // (REQ_SERVER_LIST).
        if (type == 1) {
            layoutUrsInput.visibility = View.VISIBLE
            serverInfoView?.setOnClickListener {
                openServerSelect(this, it)
            }
            // The chosen suggestion replaces the account text and the cursor moves to its end, so
            // picking a 12-character string leaves the cursor at 12.
            val popup = UrsInputTipsPopup(requireContext()) {
                etUrs.setText(it)
                etUrs.setSelection(it.length)
            }
            popup.bindEditText(etUrs!!)
        } else {
            layoutUrsInput.visibility = View.GONE
            serverInfoView?.setOnClickListener {
                openAreaSelect(this, it)
            }
        }

        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // The possibly null type is passed unchanged, so onConfirmClick decides whether an
            // account is required.
            onConfirmClick(etRole, this, type, etUrs, it)
        }

        val recentlyRoles = RecentRoleHistory.getRecentRoles()
        // The recent section is made visible only when the history has entries; otherwise it keeps
        // the visibility set in the layout.
        if (recentlyRoles.isNotEmpty()) {
            findViewById<View>(R.id.layout_recently).visibility = View.VISIBLE
            val recyclerView = findViewById(R.id.recentlyRecyclerView) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // A recent entry already holds the role and server data, so it builds the Server from
            // the stored ID, name and area name and skips both the lookup and the confirm dialog.
            recyclerView.adapter = RecentlyListAdapter(recentlyRoles) { bean ->
                val selectedRoleInfo = SelectedRoleInfo(
                    bean.roleId,
                    bean.name,
                    bean.avatarUrl,
                    bean.urs,
                    Server(bean.serverId, bean.serverName).also { it.area_name = bean.areaName }
                )
                BikeHelper.sendEvent("KEY_CHOOSE_RECEIVE_ROLE", selectedRoleInfo)
                activity?.finish()
            }
        }
    }

    //点击搜索
    private fun searchRole(
        urs: String?,
        serverId: Int,
        roleId: String
    ) {
        val params = HashMap<String, String>()
        // Without an account, receiver_urs is left out of the request entirely, so only the role
        // ID and server ID are sent.
        if (urs != null) {
            params["receiver_urs"] = urs
        }
        params["receiver_roleid"] = roleId
        params["receiver_serverid"] = serverId.toString()

        // The reply is handled asynchronously by FindRoleCallback, and nothing else in this method
        // depends on it.
        nonNullProductFactory.http
            .getApi("app-api/user_info.py?act=find_game_role", params, FindRoleCallback(
                urs, this,
                requireContext()
            ))
    }

    /**
     * Keeps the fragment so it can finish the fragment's activity after the user confirms the
     * result.
     */
    class FindRoleCallback(
        private val urs: String?,
        private val fragment: SearchFriendFragment,
        context: Context
    ) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            // The whole reply object is mapped onto RoleBean, so its fields must match the
            // response keys.
            val roleBean = JsonBundleUtils.fromJson(result.toString(), RoleBean::class.java)

            val selectedRoleInfo = SelectedRoleInfo(
                roleBean.roleId,
                roleBean.name,
                roleBean.avatarUrl,
                roleBean.urs,
                Server(roleBean.serverId, roleBean.serverName).also { it.area_name = roleBean.areaName }
            )
            // The dialog gets the account the user typed, not the one in the reply, and only its
            // confirm action does anything further.
            showConfirmRoleDialog(
                context,
                "查找结果",
                "确认角色",
                selectedRoleInfo,
                urs
            ) { _, _ ->
                BikeHelper.sendEvent("KEY_CHOOSE_RECEIVE_ROLE", selectedRoleInfo)
                // The role is saved to history only after confirmation, so a search the user
                // cancels does not appear in the recent list.
                RecentRoleHistory.saveRecentRole(roleBean!!)
                // If the fragment is no longer attached, activity is null and nothing is finished.
                fragment.activity?.finish()
            }
        }
    }

    private fun showSelectedServer(server: Server) {
        selectedServer = server
        serverInfoView?.let {
            // Shows area and server joined by a dash, so area "A" and server "B" give "A-B".
            it.text = String.format("%s-%s", server.area_name, server.server_name)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, are ignored, and the previously chosen
        // server stays.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQ_SERVER_LIST -> {
                    // The area picker returns the server as a JSON string; a parse failure or a
                    // null result is caught and reported, and selectedServer is left unchanged.
                    try {
                        val server =
                            JsonBundleUtils.fromJson(
                                data.getStringExtra("selected_servers"),
                                Server::class.java
                            )
                        showSelectedServer(server!!)
                    } catch (e: Exception) {
                        MainThreadErrorCatcher.reportException(e)
                    }
                }
                REQ_SERVER_LIST_V2 -> {
                    // A missing extra defaults to 0, so both a missing ID and a non-positive ID
                    // are rejected with a toast and the selection stays unchanged.
                    val serverId = data.getIntExtra("server_id", 0)
                    if (serverId <= 0) {
                        ToastUtils.showToastText(context, "请选择正确的服务器")
                        return
                    }
                    val server = Server()
                    server.area_name = data.getStringExtra("area_name")
                    server.server_name = data.getStringExtra("server_name")
                    // A missing area ID defaults to 0; only the server ID is checked.
                    server.areaid = data.getIntExtra("area_id", 0)
                    server.serverid = serverId
                    showSelectedServer(server)
                }
            }
        }
    }

    companion object {
        private const val REQ_SERVER_LIST = 0
        private const val REQ_SERVER_LIST_V2 = 1

        private const val KEY_SHOW_TYPE = "key_show_type"

        /**
         * The product and the white list are stored only so that openServerSelect can forward them
         * to the picker.
         */
        fun newInstance(showType: Int, product: String?, serverWhiteListString: String?): SearchFriendFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_SHOW_TYPE, showType)
            bundle.putString("product", product)
            bundle.putString("key_cross_buy_server_list", serverWhiteListString)
            val fragment = SearchFriendFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        private fun openServerSelect(fragment: SearchFriendFragment, view: View) {
            val intent = Intent(fragment.context, AreaServerSelectActivity::class.java)
            intent.putExtra("product", fragment.arguments?.getString("product"))
            intent.putExtra(
                "white_list",
                fragment.arguments?.getString("key_cross_buy_server_list", "")
            )
            intent.putExtra("key_hide_no_limit", true)
            fragment.startActivityForResult(intent, REQ_SERVER_LIST_V2)
        }

        @JvmStatic
        private fun openAreaSelect(fragment: SearchFriendFragment, view: View) {
            val intent = Intent(fragment.context, AreaSelectActivity::class.java)
            fragment.startActivityForResult(intent, REQ_SERVER_LIST)
        }

        @JvmStatic
        private fun onConfirmClick(
            etRole: EditText,
            fragment: SearchFriendFragment,
            type: Int?,
            etUrs: EditText,
            view: View
        ) {
            // Tracked before validation, so each tap is counted, including rejected ones.
            EventTracker.getInstance().trackEvent(view, ClickEvent.SEARCH_FRIEND_CONFIRM)
            val roleId = etRole.text.toString()
            val server = fragment.selectedServer
            // the game account is only asked for when the urs input is shown
            val urs = if (type == 1) {
                etUrs.text.toString().also {
                    if (it.isEmpty()) {
                        ToastUtils.showToastText(view.context.applicationContext, "请填写游戏账号")
                        // Because also is inline, this return exits onConfirmClick itself, not
                        // just the lambda.
                        return
                    }
                }
            } else {
                null
            }
            if (server == null) {
                ToastUtils.showToastText(view.context.applicationContext, "请选择服务器")
                return
            }
            if (roleId.isEmpty()) {
                ToastUtils.showToastText(view.context.applicationContext, "请输入角色ID")
                return
            }
            // The role ID is sent exactly as typed, without trimming.
            fragment.searchRole(urs, server.serverid, roleId)
        }
    }

    class RecentlyListAdapter(
        private val list: List<RoleBean>,
        private val onItemClick: (RoleBean) -> Unit
    ) : RecyclerView.Adapter<RecentlyListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_friend_game, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Only the final row gets last = true; with 3 items, position 2 hides its divider.
            holder.bind(list[position], position == list.size - 1, onItemClick)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
            private val nameView = itemView.findViewById<TextView>(R.id.tv_name)
            private val statusView = itemView.findViewById<TextView>(R.id.tv_status)
            private val divider = itemView.findViewById<View>(R.id.v_divider)

            fun bind(roleBean: RoleBean, last: Boolean, onItemClick: (RoleBean) -> Unit) {
                ImageLoader.getInstance().load2(
                    ImageLoader.ImageRequest(avatarView, roleBean.avatarUrl).setCenterCrop(true)
                )
                nameView.text = roleBean.name
                statusView.text =
                    String.format("ID:%s %s-%s", roleBean.roleId, roleBean.areaName, roleBean.serverName)
                statusView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.textColor3
                    )
                )
                // Set on every bind because holders are reused, and a recycled holder would
                // otherwise keep an old row's divider state.
                divider.setVisibility(if (last) View.GONE else View.VISIBLE)
                // Replaced on every bind so that a click reports the bean of the row currently
                // shown.
                itemView.setOnClickListener { onItemClick(roleBean) }
            }
        }
    }
}
