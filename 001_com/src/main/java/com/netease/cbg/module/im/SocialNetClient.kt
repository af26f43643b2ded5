/*
 * Every callback logs or traces through IMSocialManager, and only OnReconnect changes state. A
 * failed reconnect sends the failure notice. Then, while IMSocialManager.failCount is below
 * maxReconnectCountAfterFailedConfig, it increments the count and calls tryUpdateConnect with the
 * stored context. A successful reconnect only sends the success notice.
 */
package com.netease.cbg.module.im

import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.unisdk.socialmatrix.SocialMatrixNet.state.ISocialMatrixNetClient
import com.netease.unisdk.socialmatrix.SocialMatrixNet.state.ReconnectStatus
import java.util.HashMap

/**
 * Receives connection state from the ElmeRel net layer and retries login after a failed
 * reconnect, bounded by the product's reconnectLimit.
 */
class SocialNetClient internal constructor(private val context: Context) : ISocialMatrixNetClient {
    /**
     * 网络重连
     */
    override fun OnReconnect(status: ReconnectStatus?) {
        // When the hook is set and canDrop accepts the status, dropVoid handles it, and neither
        // the logging nor the retry below runs.
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(1)
            classes[0] = ReconnectStatus::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(status), classes, this, thunder, false, 9123)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(status), classes, this, thunder, false, 9123)
                return
            }
        }

        ThunderUtil.canTrace(9123)
        LogHelper.h("IMSocialManager", "OnReconnect,ReconnectStatus的值是：" + status?.value)
        // Every status, success included, is reported through traceError with a null code, so each
        // reconnect transition is traced, not only failures.
        IMSocialManager.traceError("OnReconnect", "status=" + status?.value, null)
        if (status == ReconnectStatus.ReconnectFailed) {
            // 重连失败
            IMSocialManager.notifyReconnectFailure()
            run limitCount@{
                // Without a default product factory the retry step is skipped, but the failure
                // notice above has already been sent.
                val factory = ProductFactory.getDefaultFactory() ?: return@limitCount
                val limitCount = factory.productConfig.aiAssistConfig.maxReconnectCountAfterFailedConfig.value()!!
                // Example: with a limit of 3 and failCount already 3, no retry is made; at
                // failCount 2 the count becomes 3 and one more reconnect is tried. A limit of 0 or
                // less never retries.
                if (limitCount <= IMSocialManager.failCount) {
                    // 超过重新登录次数限制
                    return@limitCount
                }
                IMSocialManager.failCount++
                IMSocialManager.tryUpdateConnect(context)
            }
        } else if (status == ReconnectStatus.ReconnectSuccess) {
            // 重连成功
            IMSocialManager.notifyReconnectSuccess()
        }
    }

    /**
     * 服务器连接错误
     */
    override fun OnServerError(errorCode: Int, errorMsg: String?) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(2)
            classes[0] = Int::class.java
            classes[1] = String::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(errorCode, errorMsg), classes, this, thunder, false, 9122)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(errorCode, errorMsg), classes, this, thunder, false, 9122)
                return
            }
        }

        ThunderUtil.canTrace(9122)
        LogHelper.h("IMSocialManager", "OnServerError,errorCode:$errorCode;errorMsg:$errorMsg")
        // A zero errorCode is only logged, not traced.
        if (errorCode != 0) {
            IMSocialManager.traceError("OnServerError", errorMsg, errorCode)
        }
    }

    /**
     * 未知处理
     */
    override fun OnUnhandleServerPush(cmd: Int, dataCmd: Int, errorCode: Int, errorMsg: String?, data: HashMap<String, Any>?) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(5)
            val intClass = Int::class.java
            classes[0] = intClass
            classes[1] = intClass
            classes[2] = intClass
            classes[3] = String::class.java
            classes[4] = HashMap::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(cmd, dataCmd, errorCode, errorMsg, data), classes, this, thunder, false, 9124)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(cmd, dataCmd, errorCode, errorMsg, data), classes, this, thunder, false, 9124)
                return
            }
        }

        ThunderUtil.canTrace(9124)
        // Unhandled pushes with a zero code do nothing; cmd, dataCmd and data are used only in the
        // hook check.
        if (errorCode != 0) {
            IMSocialManager.traceError("OnUnhandleServerPush", errorMsg, errorCode)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
