package com.netease.cbg.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * One game friend to share with: avatar, name and whether the friend is online.
 */
class ShareGameFriendViewHolder(view: View) : AbsViewHolder(view) {
    val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
    val tvName: TextView = view.findViewById(R.id.tv_name)
    val layoutLoginState: View = view.findViewById(R.id.layout_login_state)
    val ivLoginState: ImageView = view.findViewById(R.id.iv_login_state)
    val tvLoginState: TextView = view.findViewById(R.id.tv_login_state)
}
