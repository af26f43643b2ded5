/*
 * Sends a listing (equip) to an in-game friend, optionally with one of up to three preset
 * messages. Callers first fill in the equip, role, sharer and callback through the setters, then
 * call showShareDialog. Its confirm button calls shareToFriend, which reads the chosen message
 * from the tag of the selected view and sends the request. shareMessageToFriend instead POSTs
 * caller-supplied fields. Either request, on success, reports result 0 to the callback and
 * finishes ShareToGameFriendActivity. selectedViewId is shared state between the radio click
 * handlers and shareToFriend.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.ShareToGameFriendActivity
import com.netease.cbg.activities.XyqGameFriendInfo
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Role
import com.netease.cbg.unishare.GameShareProvider
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DialogHelper
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareManager
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class ShareToGameFriendHelper(
    private val activity: Activity,
    private val productFactory: ProductFactory
) {
    private var sharer: GameShareProvider? = null

    /**
     * 用于告诉调用者分享是否成功
     */
    private var shareCallback: ShareManager.ShareListener? = null
    private var equip: Equip? = null
    private var role: Role? = null
    /**
     * Holds the id of the selected message view, or -1 when nothing is selected.
     */
    private var selectedViewId = -1
    private fun closeActivity(activity: Activity) {
        // The callback is cleared after it runs, so it fires at most once for each
        // setShareCallback call.
        shareCallback?.onShareResult(sharer, 0)
        shareCallback = null
        if (activity is ShareToGameFriendActivity) {
            // Turning off the destroy notification before finish() stops the activity from sending
            // its own result on top of this one.
            activity.setNotifyOnDestroy(false)
            activity.finish()
        }
    }

    fun shareToFriend(
        view: LinearLayout? = null,
        info: XyqGameFriendInfo
    ) {
        var msg: String? = null
        // A message is sent only when a selection is recorded and the view's tag holds text; the
        // tag is filled in by showShareDialog.
        if (selectedViewId != -1) {
            val msgView = view?.findViewById<TextView>(selectedViewId)
            if (msgView != null) {
                msg = msgView.tag as String?
            }
        }
        if (msg != null) {
            EventTracker.getInstance().track(ClickEvent.SHARE_TO_FRIEND.clone().putString("text", msg))
        } else {
            EventTracker.getInstance().track(ClickEvent.SHARE_TO_FRIEND.clone().putString("text", "分享给好友"))
        }
        val msgBundle = Bundle()
        if (!TextUtils.isEmpty(msg)) {
            msgBundle.putString("option_msg", msg)
        }
        msgBundle.putString("obj_serverid", equip?.serverid.toString() + "")
        // Only one identifier is sent, picked in this order: eid, then game_ordersn, then equipid.
        // When all three are empty, none is sent.
        if (!TextUtils.isEmpty(equip?.eid)) {
            msgBundle.putString("eid", equip?.eid)
        } else if (!TextUtils.isEmpty(equip?.game_ordersn)) {
            msgBundle.putString("game_ordersn", equip?.game_ordersn)
        } else if (!TextUtils.isEmpty(equip?.equipid)) {
            msgBundle.putString("equipid", equip?.equipid)
        }
        putReceiverParams(msgBundle, info)
        // The endpoint path depends on the product: xyq uses a path without the app-api prefix.
        productFactory.networkClient.getApi(
            if (productFactory.isXyq) "game_op.py?act=share_to_friend" else "app-api/game_op.py?act=share_to_friend",
            UrlUtils.bundleToStringMap(msgBundle),
            object : BaseHttpCallback(
                activity, true
            ) {
                override fun onSuccess(result: JSONObject) {
                    closeActivityOf(this@ShareToGameFriendHelper, getActivity(this@ShareToGameFriendHelper))
                }
            }
        )
    }

    /**
     * 发送自定义的消息
     */
    fun shareMessageToFriend(info: XyqGameFriendInfo, extraParamsBundle: JSONObject) {
        val msgBundle = Bundle()
        putReceiverParams(msgBundle, info)
        val map = UrlUtils.bundleToStringMap(msgBundle)
        // Extra fields are copied in after the receiver fields, so a key that appears in both
        // takes the caller's value; optString turns each value into a string.
        for (key in extraParamsBundle.keys()) {
            map[key] = extraParamsBundle.optString(key)
        }
        productFactory.networkClient.newApiRequest("app-api/game_op.py?act=share_msg_to_friend", null,
                object : BaseHttpCallback(activity, true) {
                    override fun onSuccess(result: JSONObject) {
                        closeActivityOf(this@ShareToGameFriendHelper, getActivity(this@ShareToGameFriendHelper))
                    }
                }
            )
            .apply { putAllParams(map) }
            .setMethod(HttpClient.Method.POST)
            .execute()
    }

    private fun putReceiverParams(msgBundle: Bundle, info: XyqGameFriendInfo) {
        // The xyq product identifies the receiver with roleid alone. Other products send
        // receiver_roleid, plus the sender fields when a role has been set and the hostnum when
        // there is one.
        if (productFactory.isXyq) {
            msgBundle.putString("roleid", info.uid)
        } else {
            if (role != null) {
                msgBundle.putString("sender_serverid", role?.serverid.toString() + "")
                msgBundle.putString("sender_roleid", role?.roleid)
            }
            msgBundle.putString("receiver_roleid", info.uid)
            if (info.hostnum != null) {
                msgBundle.putString("receiver_hostnum", info.hostnum)
            }
        }
    }

    fun showShareDialog(info: XyqGameFriendInfo, content: ShareContent?) {
        // Clears any selection left from an earlier dialog, so a stale id is not read at confirm
        // time.
        selectedViewId = -1
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_share_dialog_message, null, false)
        val messages = productFactory.productConfig.shareMessages.datas
        val radioLayout = dialogView.findViewById<LinearLayout>(R.id.radio_layout)
        dialogView.findViewById<TextView>(R.id.tv_equip_desc).text = content?.title + " " + content?.summary
        // With no preset messages, the whole message area is hidden and no click listeners are
        // attached, so the share goes out without a message.
        if (CollectionUtils.isEmpty(messages)) {
            dialogView.findViewById<View>(R.id.layout_message).visibility = View.GONE
        } else {
            val desc = dialogView.findViewById<TextView>(R.id.tv_share_friend)
            desc.text = Html.fromHtml("给" + HtmlColorUtil.wrapHighlightText(info.name) + "捎句话呗：")
            // There are always three option slots. For example, two configured messages fill slots
            // 0 and 1 and hide slot 2; any messages beyond the third are not shown.
            for (i in 0..2) {
                val menuItem = radioLayout.findViewById<TextView>(
                    ShareToGameFriendActivity.radioButtonIds[i]
                )
                menuItem.setOnClickListener { v: View -> onRadioClick(this, radioLayout, v) }
                if (i < messages.size) {
                    menuItem.text = messages[i]
                    menuItem.tag = messages[i]
                } else {
                    menuItem.visibility = View.GONE
                }
            }
        }
        DialogHelper.builder(activity)
            .setCustomView(dialogView)
            .setPositiveButton(
                "分享"
            ) { dialog, which -> onShareConfirm(this, radioLayout, info, dialog, which) }
            .setNegativeButton("取消", null)
            .create().show()
    }

    fun setSharer(sharer: GameShareProvider?) {
        this.sharer = sharer
    }

    fun setShareCallback(shareCallback: ShareManager.ShareListener?) {
        this.shareCallback = shareCallback
    }

    fun setEquip(equip: Equip?) {
        this.equip = equip
    }

    fun setRole(role: Role?) {
        this.role = role
    }

    private fun updateRadioSelection(
        layout: LinearLayout,
        selectedId: Int,
        isSelected: Boolean
    ) {
        val array = ShareToGameFriendActivity.radioButtonIds
        // Keeps at most one option selected: every other option is cleared. The clicked one is
        // recorded when it is now selected and sets the state back to -1 when it has been
        // deselected.
        for (i in array) {
            if (i == selectedId) {
                selectedViewId = if (isSelected) {
                    // 如果选中的话 记录 ViewId
                    selectedId
                } else {
                    -1
                }
            } else {
                layout.findViewById<View>(i).isSelected = false
            }
        }
    }

    companion object {
        private fun onShareConfirm(
            thiz: ShareToGameFriendHelper,
            radioLayout: LinearLayout,
            info: XyqGameFriendInfo,
            dialog: DialogInterface,
            which: Int
        ) {
            thiz.shareToFriend(radioLayout, info)
        }

        private fun onRadioClick(thiz: ShareToGameFriendHelper, radioLayout: LinearLayout, v: View) {
            // Clicking a selected option toggles it off, so the user can choose to send no
            // message.
            v.isSelected = !v.isSelected
            thiz.updateRadioSelection(radioLayout, v.id, v.isSelected)
        }

        /**
         * This bridge and getActivity let the network callbacks reach the helper's private member
         * and its activity.
         */
        private fun closeActivityOf(
            helper: ShareToGameFriendHelper,
            activity: Activity
        ) {
            helper.closeActivity(activity)
        }

        private fun getActivity(helper: ShareToGameFriendHelper): Activity {
            return helper.activity
        }
    }
}
