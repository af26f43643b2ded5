/*
 * Registers three child routes that sign or decrypt strings for the React Native side through
 * SecurityCrypto. Both signing routes build an MD5 of input plus timestamp plus a fresh UUID salt,
 * encrypt that digest, and return sign, timestamp and salt together so the receiver can rebuild
 * the digest. The first route estimates the current time from server and uptime values. The second
 * takes the timestamp from the caller as is. Every route answers the callback with an empty string
 * on failure or on a caught exception, and returns a map on success.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.os.SystemClock
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.SecurityCrypto
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.Md5Utils
import org.json.JSONObject
import java.util.UUID
import kotlin.math.abs

/**
 * 包含安全相关的路由分发器
 */
class SecurityRouterDispatcher : RouterDispatcher() {

    /**
     * Runs after the superclass constructor, so the routes join the inherited node list in this
     * order.
     */
    init {
        // 通过 input + timestamp + salt 生成md5, 加密后返回
        addCreatorNode("common/encrpyt_string") {
            object : RouterHandler() {
                override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
                    try {
                        val timeConfig = passObj.optJSONObject("timeConfig")
                        val input = passObj.optString("input")
                        var timestampStr = ""
                        // A missing timeConfig or a missing field yields 0, which the check below
                        // treats as not usable.
                        val timeStartTimestamp = timeConfig?.optLong("current_timestamp") ?: 0L
                        val timeEndTimestamp = timeConfig?.optLong("current_timestamp_after") ?: 0L
                        val serverTimestamp = timeConfig?.optLong("server_timestamp") ?: 0L
                        // system_uptime is multiplied by 1000 to bring it to milliseconds,
                        // matching elapsedRealtime.
                        val uptimeStamp = (timeConfig?.optDouble("system_uptime") ?: 0.0) * 1000
                        val nowRunTime = SystemClock.elapsedRealtime().toDouble()
                        // When current_timestamp_after is absent, the local wall clock stands in
                        // as the end time.
                        val comeEndTime = if ((timeEndTimestamp == 0L)) System.currentTimeMillis() else timeEndTimestamp
                        // 根据服务器时间和设备运行时长推算当前时间
                        if ((uptimeStamp == 0.0) || (timeStartTimestamp == 0L) || (serverTimestamp == 0L)) {
                            timestampStr = comeEndTime.toString()
                        } else {
                            // comenowDiff is the wall-clock time elapsed between the caller's two
                            // readings, and runningDiff is the device uptime elapsed since the
                            // caller's reading.
                            val comenowDiff = (comeEndTime - timeStartTimestamp)
                            val runningDiff = nowRunTime - uptimeStamp

                            //中间时间差超过了一分钟,使用本地时间
                            timestampStr = if ((abs(runningDiff - comenowDiff) > 60 * 1000)) {
                                comeEndTime.toString()
                            } else {
                                // 使用服务器时间加上运行时长差
                                (serverTimestamp + runningDiff.toLong()).toString()
                            }
                        }

                        // A new salt on every call makes repeated signatures of the same input
                        // differ, so callers must keep the returned salt.
                        val salt = UUID.randomUUID().toString()
                        val md5Str = Md5Utils.md5String(input + timestampStr + salt)

                        //MD5后加密
                        val sign = SecurityCrypto.encryptToServer(context, md5Str)
                        // A null or empty result from encryptToServer counts as failure and is
                        // reported as an empty string.
                        if (sign != null && sign.isNotEmpty()) {
                            if (callback != null) {
                                val resMap = Arguments.createMap()
                                resMap.putString("sign", sign)
                                resMap.putString("timestamp", timestampStr)
                                resMap.putString("salt", salt)
                                callback.invoke(resMap)
                            }
                        } else {
                            if (callback != null) {
                                callback.invoke("")
                            }
                        }
                    } catch (e: Exception) {
                        LogHelper.k("ENCRYPT_STRING", e.message)
                        if (callback != null) {
                            callback.invoke("")
                        }
                    }
                }
            }
        }
        // 通过 input + timestamp + salt 生成md5, 加密后返回
        addCreatorNode("common/encrpyt_string_with_timestamp") {
            object : RouterHandler() {
                override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
                    try {
                        //时间戳直接由调用方传入
                        val timestampStr = passObj.optString("timeConfig")
                        val input = passObj.optString("input")
                        val salt = UUID.randomUUID().toString()
                        val md5Str = Md5Utils.md5String(input + timestampStr + salt)

                        //MD5后加密
                        val sign = SecurityCrypto.encryptToServer(context, md5Str)
                        if (sign != null && sign.isNotEmpty()) {
                            if (callback != null) {
                                val resMap = Arguments.createMap()
                                resMap.putString("sign", sign)
                                resMap.putString("timestamp", timestampStr)
                                resMap.putString("salt", salt)
                                callback.invoke(resMap)
                            }
                        } else {
                            if (callback != null) {
                                callback.invoke("")
                            }
                        }
                    } catch (e: Exception) {
                        LogHelper.h("ENCRYPT_STRING_WITH_TIMESTAMP", e.message)
                        if (callback != null) {
                            callback.invoke("")
                        }
                    }
                }
            }
        }
        // 解密数据接口
        addCreatorNode("common/decrypt_string") {
            object : RouterHandler() {
                override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
                    try {
                        val input = passObj.optString("input")
                        // Empty input skips decryption and falls through to the empty-string reply
                        // below.
                        if (input.isNotEmpty()) {
                            val resultStr = SecurityCrypto.decryptFromServer(context, input)
                            if (resultStr != null && resultStr.isNotEmpty()) {
                                if (callback != null) {
                                    val resMap = Arguments.createMap()
                                    resMap.putString("resultStr", resultStr)
                                    callback.invoke(resMap)
                                }
                                // The return is needed so that a successful call does not also run
                                // the empty-string callback that follows.
                                return
                            }
                        }
                        if (callback != null) {
                            callback.invoke("")
                        }
                    } catch (e: Exception) {
                        LogHelper.h("DECRYPT_STRING", e.message)
                        if (callback != null) {
                            callback.invoke("")
                        }
                    }
                }
            }
        }
    }
}
