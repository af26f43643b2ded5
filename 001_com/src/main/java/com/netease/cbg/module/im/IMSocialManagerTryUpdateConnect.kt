/*
 * Runs one IM connection attempt in a fixed order: it checks the retry limit, counts the attempt,
 * posts reconnectTask to the main thread, fetches a token, then awaits SDK setup and after that
 * login. Each failure notifies a reconnect failure, and a failed setup or login then calls
 * tryUpdateConnect again with true.
 */
package com.netease.cbg.module.im

import android.content.Context
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils

internal suspend fun IMSocialManager.tryUpdateConnect(isRetry: Boolean, context: Context) {
    val factory = ProductContext.getDefaultFactory() ?: return
    // A retry is skipped once the configured reconnect limit has been reached
    if (isRetry && retryCount >= factory.productConfig.imConfig.retryLimit.value!!) return
    traceError("begin_connect", "is_retry=$isRetry", null)
    // The count rises before any network work, so every started attempt counts toward the limit.
    retryCount += 1
    ThreadUtils.getMainHandler().post(reconnectTask)
    // When this check returns true, the attempt ends without a failure notice.
    if (LoginInformation.getInstance()
            .reportSessionTimeoutRisk("request_cxm_im_token", false)
    ) return
    val imToken =
        ImTokenFetcher.fetchImToken(factory, context)
            ?.optString("token")
    if (imToken.isNullOrEmpty()) {
        traceError("getIMToken", "imToken 异常", null)
        notifyReconnectFailure()
        return
    }
    val setupSuccess = awaitSetup(imToken)
    LogHelper.h("IMSocialManager", "setup result $setupSuccess")
    if (!setupSuccess) {
        notifyReconnectFailure()
        tryUpdateConnect(context, true)
        return
    }
    val loginSuccess = awaitLogin()
    LogHelper.h("IMSocialManager", "login result $loginSuccess")
    if (!loginSuccess) {
        notifyReconnectFailure()
        tryUpdateConnect(context, true)
        return
    }
    notifyReconnectSuccess()
}
