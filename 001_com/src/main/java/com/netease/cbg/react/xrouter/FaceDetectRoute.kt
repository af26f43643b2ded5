/*
 * Starts a face detection session from a route call and reports its outcome through resolve.
 * handle reads a token from passObj.data and stops at once if it is empty. Otherwise it
 * initialises GLFaceDetectSDK, builds FaceDetectData and posts startFaceDetect to the main thread.
 * The SDK later calls the lambda, which goes through onFaceResult, where buildResult shapes the
 * reply. Each method first checks the companion thunder, and if ThunderUtil.canDrop accepts the
 * arguments, ThunderUtil handles the call and the body is skipped.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Callback
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.glfacedetect.GLFaceDetectSDK
import com.netease.glfacedetect.bean.FaceDetectData
import com.netease.glfacedetect.utils.FaceDetectResultCallBack
import org.json.JSONObject

class FaceDetectRoute : RouterDispatcher() {
    override fun handle(context: Context, url: String, passObj: JSONObject, resolve: Callback?, reject: Callback?) {
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 7005)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 7005)
                return
            }
        }
        ThunderUtil.canTrace(7005)
        // Without a data object the token is null, and it becomes an empty string next, so a
        // missing data object and a missing token both end at the check below.
        val data = passObj.optJSONObject("data")
        var token = if (data != null) data.optString("token") else null
        if (token == null) {
            token = ""
        }
        if (token.isEmpty()) {
            // resolve receives false plus a JSONObject whose only key is resultType, here 1500.
            // reject is not called and no detection is started.
            if (resolve != null) {
                resolve.invoke(false, buildResult(1500))
            }
            return
        }

        // 需要使用全局Application Context来进行初始化
        GLFaceDetectSDK.init(context.getApplicationContext())
        // The global config's test-server flag sets the SDK debug mode.
        val devMode = GlobalManualCenterConfig.getInstance().isTestServer.value()
        val faceDetectData = FaceDetectData().setToken(token).setDebug(devMode)
        // The lambda carries resolve and this route into the static onFaceResult, so the reply is
        // built by this instance's buildResult.
        val faceCallback = FaceDetectResultCallBack { resultType, pass, ext -> onFaceResult(resolve, this@FaceDetectRoute, resultType, pass, ext) }
        // Starting detection is posted to the main looper, so handle returns before the SDK
        // starts, whatever thread handle ran on.
        val handler = Handler(Looper.getMainLooper())
        handler.post { startFaceDetect(context, faceDetectData, faceCallback) }
    }

    private fun buildResult(resultType: Int): JSONObject {
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resultType), parameterTypes, this, thunder, false, 7006)) {
                return ThunderUtil.drop(arrayOf<Any?>(resultType), parameterTypes, this, thunder, false, 7006) as JSONObject
            }
        }
        ThunderUtil.canTrace(7006)
        // A new object is made on each call, so callers can add keys to it.
        val data = JSONObject()
        data.put("resultType", resultType)
        return data
    }

    companion object {
        @kotlin.jvm.JvmField
        var thunder: Thunder? = null

        private fun onFaceResult(resolve: Callback?, route: FaceDetectRoute, resultType: Int, pass: Boolean, ext: String?) {
            if (thunder != null) {
                val parameterTypes = arrayOf<Class<*>>(Callback::class.java, FaceDetectRoute::class.java, Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(resolve, route, resultType, pass, ext), parameterTypes, null, thunder, true, 7007)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(resolve, route, resultType, pass, ext), parameterTypes, null, thunder, true, 7007)
                    return
                }
            }
            ThunderUtil.canTrace(7007)
            // Only resultType 1 counts as success. For example, resultType 1500 resolves with
            // false, while the JSON still carries resultType, pass and ext.
            val success = resultType == 1
            if (resolve != null) {
                val json = route.buildResult(resultType)
                json.put("pass", pass)
                json.put("ext", ext)
                resolve.invoke(success, json)
            }
        }

        private fun startFaceDetect(context: Context, faceDetectData: FaceDetectData, faceCallback: FaceDetectResultCallBack) {
            if (thunder != null) {
                val parameterTypes = arrayOf<Class<*>>(Context::class.java, FaceDetectData::class.java, FaceDetectResultCallBack::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(context, faceDetectData, faceCallback), parameterTypes, null, thunder, true, 7008)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context, faceDetectData, faceCallback), parameterTypes, null, thunder, true, 7008)
                    return
                }
            }
            ThunderUtil.canTrace(7008)
            GLFaceDetectSDK.start(context, faceDetectData, faceCallback, 0)
        }
    }
}
