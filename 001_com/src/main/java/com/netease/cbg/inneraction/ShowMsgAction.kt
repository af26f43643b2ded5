/*
 * Opens a message-detail screen from the query parameters of a show_msg URL. For Xyq products the
 * screen opens only when msgid is present and serverid and roleid match the role currently logged
 * in, with roleid passed as an intent extra. Other products open directly with msg_sn and the
 * server id. An empty serverid becomes "0" and an empty msg_type becomes -1 before either path.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.compat.MessageDetailActivityCompat
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.model.LoginRole

object ShowMsgAction : InnerAction("show_msg") {
    //= has_thunder

    private fun isCurrentRole(serverid: String, roleid: String): Boolean {
//= has_thunder

        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            // Without a logged-in role no Xyq message opens.
            return false
        }
        // The current role is parsed from its stored JSON on every check.
        val info = JsonBundleUtils.fromJson<LoginRole>(
            LoginInformation.getInstance().currentRoleJson, LoginRole::class.java
        )
        // serverid is compared as an integer, so "0" from a missing parameter matches only a role
        // on server 0, and a non-numeric value makes toInt throw.
        return info.server.serverid == serverid.toInt()
                && roleid == info.role.roleid
    }

    override fun execute(context: Context, actionEvent: ActionEvent) {
//= has_thunder

        if (actionEvent.checkProductNull()) return
        val uri = Uri.parse(actionEvent.url)
        val msgId: String? = uri.getQueryParameter("msgid")
        val serverId: String? = uri.getQueryParameter("serverid")
        val temp = uri.getQueryParameter("msg_type")
        val serverIdStr = if (TextUtils.isEmpty(serverId)) "0" else serverId!!
        // When given, msg_type must be numeric: msg_type=3 gives 3, and an absent or empty value
        // gives -1.
        val msgType = if (!TextUtils.isEmpty(temp)) temp!!.toInt() else -1
        val factory = actionEvent.productFactory
        if (factory != null) {
            if (factory.isXyq) {
                val roleId: String? = uri.getQueryParameter("roleid")
                if (msgId != null) {
                    // A missing roleid turns into the text null through toString before it is
                    // compared.
                    if (isCurrentRole(serverIdStr, roleId.toString())) {
                        // 登录角色验证
                        val intent = Intent()
                        intent.putExtra("roleid", roleId)
                        MessageDetailActivityCompat.openMessageDetail(
                            context, factory,
                            messageId = msgId,
                            messageType = msgType,
                            extras = intent.extras
                        )
                    }
                }
            } else {
                MessageDetailActivityCompat.openMessageDetail(
                    context, factory,
                    messageId = msgId,
                    messageSn = uri.getQueryParameter("msg_sn"),
                    messageType = msgType,
                    serverId = serverIdStr
                )
            }
        }
    }
}
