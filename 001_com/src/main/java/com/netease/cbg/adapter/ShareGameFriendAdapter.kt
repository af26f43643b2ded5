/*
 * Binds friend JSON objects to share-list rows showing a name, an avatar and a login-state badge.
 * The "login" key selects one of three looks. If the key is absent, the badge is hidden. A value
 * of 0 shows the offline label in gray with a grayscale avatar. Any other value shows the online
 * label in green.
 */
package com.netease.cbg.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.darkmode.DarkModeManager
import com.netease.cbg.R
import com.netease.cbg.viewholder.ShareGameFriendViewHolder
import com.netease.cbgbase.adapter.ViewHolderAdapter
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ResourceUtils
import org.json.JSONObject

class ShareGameFriendAdapter(context: Context) : ViewHolderAdapter<JSONObject, ShareGameFriendViewHolder>(context) {

    override fun createViewHolder(position: Int, parent: ViewGroup): ShareGameFriendViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_share_game_friend, parent, false)
        return ShareGameFriendViewHolder(itemView)
    }

    override fun setUpdateView(holder: ShareGameFriendViewHolder, position: Int) {
        val friend = getItem(position)
        holder.tvName.text = friend.optString("name")
        ImageLoader.getInstance().displayImage(holder.ivAvatar, friend.optString("icon"))

        val matrix = ColorMatrix()
        // A saturation of 0 makes the filter draw the avatar in grayscale.
        matrix.setSaturation(0f)
        // mutate() lets this copy be tinted without changing the shared state of other drawables
        // loaded from the same resource.
        val ivLoginState: Drawable = mContext.resources.getDrawable(R.drawable.icon_round_bg_gray).mutate()
        val filter = ColorMatrixColorFilter(matrix)
        // Every branch sets the badge visibility and avatar filter explicitly, so nothing from an
        // earlier bind of the holder carries over.
        if (!friend.has("login")) {
            holder.layoutLoginState.visibility = View.GONE
            holder.ivAvatar.colorFilter = null
        } else if (friend.optInt("login") == 0) {
            holder.layoutLoginState.visibility = View.VISIBLE
            holder.ivAvatar.colorFilter = filter
            holder.tvLoginState.text = "离线"
            holder.tvLoginState.setTextColor(ResourceUtils.getColor(R.color.textColor3))
            ivLoginState.setColorFilter(
                ResourceUtils.getColor(R.color.textColor3),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            holder.layoutLoginState.visibility = View.VISIBLE
            holder.ivAvatar.colorFilter = null
            holder.tvLoginState.text = "在线"
            holder.tvLoginState.setTextColor(DarkModeManager.getAdaptiveColor(R.color.main_green))
            ivLoginState.setColorFilter(DarkModeManager.getAdaptiveColor(R.color.main_green), PorterDuff.Mode.SRC_ATOP)
        }
        // The badge drawable is assigned in every case, even when its layout is hidden.
        holder.ivLoginState.setImageDrawable(ivLoginState)
    }

}
