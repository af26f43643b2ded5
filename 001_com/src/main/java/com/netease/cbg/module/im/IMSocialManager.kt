package com.netease.cbg.module.im

import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils

suspend fun IMSocialManager.tryUpdateConnectWithToken(
    imToken: String,
    callback: (Map<String, Any?>) -> Unit
) {
    ThreadUtils.getMainHandler().post(reconnectTask)
    val connect = awaitConnectMap(imToken)
    LogHelper.h("IMSocialManager", "setup result $connect")
    // Anything but a boolean true under "success", including a missing key, counts as failure, and
    // the callback gets the raw connect map.
    if (connect["success"] != true) {
        notifyReconnectFailure(IMSocialManager)
        callback(connect)
        return
    }

    val login = awaitLoginMap()
    LogHelper.h("IMSocialManager", "login result $login")
    if (login["success"] != true) {
        notifyReconnectFailure(IMSocialManager)
        callback(login)
    }
    notifyReconnectSuccess(IMSocialManager)
}
