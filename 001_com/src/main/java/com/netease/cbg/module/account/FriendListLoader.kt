/*
 * Adapts a paged list loader to the game-friend screen. Each response is parsed from its
 * friends_list field into RoleBean items. Those items are then mirrored into a list that the
 * caller shares with the adapter, and the adapter is refreshed as a whole.
 */
package com.netease.cbg.module.account

import android.content.Context
import collect.GuideListener
import com.netease.cbgbase.utils.JsonBundleUtils
import org.json.JSONObject

class FriendListLoader(
    private val adapter: GameFriendFragment.FriendListAdapter,
    private val list: ArrayList<RoleBean>,
    context: Context
) : GuideListener<RoleBean>(context, adapter) {

    override fun parseList(response: JSONObject?): MutableList<RoleBean> {
        if (response == null) {
            return ArrayList()
        }
        // Any exception while parsing yields an empty list instead of propagating.
        return try {
            JsonBundleUtils.parseList(response.optString("friends_list"), Array<RoleBean>::class.java)
        } catch (e: Exception) {
            ArrayList()
        }
    }

    override fun hasData(): Boolean {
        return itemCount() > 0
    }

    override fun appendData(items: MutableList<RoleBean>?) {
        super.appendData(items)
        items?.let {
            // Adds the next page after what is already shown.
            list.addAll(it)
        }
        adapter.notifyDataSetChanged()
    }

    override fun setData(item: MutableList<RoleBean>?) {
        super.setData(item)
        item?.let {
            // A refresh replaces the shared contents. A null list leaves them unchanged, but the
            // adapter is still notified.
            list.clear()
            list.addAll(it)
        }
        adapter.notifyDataSetChanged()
    }
}
