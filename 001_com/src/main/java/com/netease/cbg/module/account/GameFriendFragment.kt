/*
 * Shows the player's in-game friends in a pull-to-refresh list. When one is tapped, the chosen
 * role is sent out as an event and the host activity closes. onViewCreated wires the parts in
 * order: a FlowListHelper drives paging, and a FriendListLoader fetches game_op.py?act=get_friends
 * for the logged-in role and server. The loader fills a list it shares with FriendListAdapter, and
 * pull-to-refresh calls back into the helper. Each row shows the avatar, the name and an online or
 * offline label, and the avatar is greyed out when the friend is offline.
 */
package com.netease.cbg.module.account

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.darkmode.DarkModeManager
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.models.Server
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import com.netease.xyqcbg.net.CbgRequestBuilder
import listpaging.FlowListHelper
import pulltorefresh.OnRefreshListener

class GameFriendFragment : CbgBaseFragment() {

    private lateinit var flowRecyclerView: FlowRecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built in code with no layout file, and onViewCreated depends on this root
        // being a FlowRecyclerView when it casts it.
        return FlowRecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        flowRecyclerView = view as FlowRecyclerView
        // This placeholder appears when the loader returns no friends.
        EquipViewUtils.setEmptyViewInternal(flowRecyclerView, "暂无游戏好友", R.drawable.icon_placeholder_not_result, false)
        // 游戏好友列表
        val helper = FlowListHelper<RoleBean>(context, flowRecyclerView)
        // friendList is the single backing list: the loader writes to it and the adapter reads it,
        // so both must be given this same instance.
        val friendList = ArrayList<RoleBean>()
        // A tap posts KEY_CHOOSE_RECEIVE_ROLE with the role's id, name, avatar, urs and a Server
        // built from the role's server id, server name and area name.
        val adapter = FriendListAdapter(friendList) { role ->
            BikeHelper.sendEvent(
                "KEY_CHOOSE_RECEIVE_ROLE",
                SelectedRoleInfo(
                    role.roleId, role.name, role.avatarUrl, role.urs, Server(role.serverId, role.serverName).apply {
                        area_name = role.areaName
                    }
                )
            )
            // If the fragment is no longer attached, activity is null and nothing is finished.
            activity?.let {
                it.finish()
            }
        }
        val loader = FriendListLoader(adapter, friendList, requireContext())
        loader.setRequest(CbgRequestBuilder.newRequestFromBundle(
            product, "game_op.py?act=get_friends",
            Bundle().apply {
                // Both request parameters come from the role that is logged in for this product.
                putString("roleid", LoginInformation.getInstance().getRoleOf(product).role.roleid)
                putInt("serverid", LoginInformation.getInstance().getRoleOf(product).server.serverid)
            }
        ))
        helper.setLoader(loader)
        flowRecyclerView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                helper.refresh()
            }
        })
        helper.setFinishText("")
        // The first page is requested only after the loader and the refresh listener are attached.
        helper.loadNextPage()
    }

    /**
     * Keeps a reference to the list rather than a copy, so rows change only after FriendListLoader
     * updates that list and calls notifyDataSetChanged.
     */
    class FriendListAdapter(
        private val friends: List<RoleBean>,
        private val itemClickListener: (RoleBean) -> Unit
    ) : RecyclerView.Adapter<FriendListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_friend_game, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(friends[position], itemClickListener)
        }

        override fun getItemCount(): Int = friends.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
            private val nameView: TextView = itemView.findViewById(R.id.tv_name)
            private val statusView: TextView = itemView.findViewById(R.id.tv_status)
            private val divider: View = itemView.findViewById(R.id.v_divider)

            /**
             * Every visual property is set in both branches because ViewHolders are recycled, so
             * nothing from an earlier friend may carry over.
             */
            fun bind(friend: RoleBean, onItemClick: (RoleBean) -> Unit) {
                ImageLoader.getInstance().displayImage(avatarView, friend.avatarUrl)
                nameView.text = friend.name
                // 状态标签
                if (friend.isOnline != 1) {
                    // Any isOnline value other than 1 counts as offline, including 0.
                    statusView.text = "• 离线"
                    statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColor3))
                    // 头像灰化
                    avatarView.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                        // A saturation of 0 turns every pixel grey while keeping its brightness.
                        setSaturation(0f)
                    })
                } else {
                    statusView.text = "• 在线"
                    statusView.setTextColor(DarkModeManager.getAdaptiveColor(R.color.main_green))
                    // Clearing the filter undoes any greying left by an earlier offline binding of
                    // this holder.
                    avatarView.colorFilter = null
                }
                // 分割线
                divider.visibility = View.VISIBLE
                // The listener is set again on each bind, so a recycled row reports the friend it
                // now shows.
                itemView.setOnClickListener { onItemClick(friend) }
            }
        }
    }
}
