/*
 * Extends BaseCgiHandler to send a CGI request's auth check through mobile verification.
 * startAuthCheck builds the send and callback bundles and asks MobileBindManager for bind info.
 * That callback goes to startMobileVerify, which opens VerifyMobileActivity with request code 26
 * when a mobile number is present. onVerifyResult reads the callback bundle back from a result
 * Intent. The key in that bundle links the result to its parked request.
 */
package app.verify

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.VerifyMobileActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.MobileBindManager
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.BaseHttpCallback as CgiRequest
import org.json.JSONObject
import java.util.UUID

/**
 * Runs mobile verification for a CGI request. A request with a non-empty auth_info is parked in
 * pendingRequests under a random key and is run again after a successful verify. Any other outcome
 * goes to onVerifySuccess or onVerifyFailed.
 */
class MobileVerifyHandler(activity: CbgBaseActivity) : BaseCgiHandler(activity) {
    /**
     * Keyed by the UUID put into INDIVIDUAL_VERIFY_KEY. An entry leaves only when a result with
     * that key reaches onVerifyResult, whether verification passed or failed.
     */
    private val pendingRequests: HashMap<String, CgiRequest>
    override fun startAuthCheck(cgiRequest: CgiRequest, json: JSONObject?) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(cgiRequest, json), arrayOf(
                CgiRequest::class.java, JSONObject::class.java
            ), this, thunderRef, false, 10713)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(cgiRequest, json), arrayOf(
                CgiRequest::class.java, JSONObject::class.java
            ), this, thunderRef, false, 10713)
        } else {
            ThunderUtil.canTrace(10713)
            super.startAuthCheck(cgiRequest, json)
            var authInfo: JSONObject? = null
            if (json != null) {
                authInfo = json.optJSONObject("auth_info")
            }
            val callbackParams = Bundle()
            val sendParams = Bundle()
            callbackParams.putAll(sendParams)
            // A JSONObject with no keys counts as absent. Example: a response with "auth_info": {}
            // takes the general_check path, and nothing is parked.
            if (authInfo != null && authInfo.keys().hasNext()) {
                val key = UUID.randomUUID().toString()
                callbackParams.putString("INDIVIDUAL_VERIFY_KEY", key)
                pendingRequests[key] = cgiRequest
                // The request moves out of requests and is kept in pendingRequests under the new
                // key.
                requests.remove(cgiRequest)
                sendParams.putAll(JsonBundleUtils.jsonToBundle(
                    authInfo))
            } else {
                // Without auth_info the check is a general one. Its result is reported through
                // onVerifySuccess or onVerifyFailed.
                sendParams.putString("op_type", "general_check")
            }
            val bindMobileHelper = MobileBindManager(activity)
            bindMobileHelper.setSource(10)
            // The Int and Bundle that requestBindInfo gives back are passed on as requestCode and
            // input, together with the two bundles built above.
            bindMobileHelper.requestBindInfo({ input1: Int, input2: Bundle ->
                startMobileVerify(
                    this,
                    sendParams,
                    callbackParams,
                    input1,
                    input2
                )
            })
        }
    }

    /**
     * When the callback bundle holds a verify key, the matching request is taken out of
     * pendingRequests and run again only if result is true. A failed result drops that request
     * without calling onVerifyFailed. A null Intent or a bundle without the key goes to
     * onVerifySuccess or onVerifyFailed instead.
     */
    fun onVerifyResult(result: Boolean, data: Intent?) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(result, data), arrayOf(
                Boolean::class.javaPrimitiveType, Intent::class.java
            ), this, thunderRef, false, 10714)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(result, data), arrayOf(
                Boolean::class.javaPrimitiveType, Intent::class.java
            ), this, thunderRef, false, 10714)
        } else {
            ThunderUtil.canTrace(10714)
            var callbackPramas: Bundle? = null
            if (data != null) {
                callbackPramas = data.getParcelableExtra("key_CALL_BACK_PARAMS")
            }
            // An unknown or already used key makes remove return null, so nothing runs again.
            if (callbackPramas != null && callbackPramas.containsKey("INDIVIDUAL_VERIFY_KEY")) {
                val request = pendingRequests.remove(callbackPramas.getString("INDIVIDUAL_VERIFY_KEY"))
                if (request != null && result) {
                    request.runAgain()
                }
            } else {
                if (result) {
                    onVerifySuccess()
                } else {
                    onVerifyFailed()
                }
            }
        }
    }

    companion object {
        @JvmField
        var thunderRef: Thunder? = null

        /**
         * When key_urs_mobile is null or empty, no verification screen is started here, and any
         * request parked for this check stays in pendingRequests.
         */
        private fun startMobileVerify(
            handler: MobileVerifyHandler,
            sendParams: Bundle, callbackParams: Bundle, requestCode: Int, input: Bundle
        ) {
            if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(
                    handler,
                    sendParams,
                    callbackParams,
                    requestCode,
                    input
                ), arrayOf(
                    MobileVerifyHandler::class.java, Bundle::class.java, Bundle::class.java, Int::class.javaPrimitiveType, Bundle::class.java
                ), null, thunderRef, true, 10715)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(
                    handler,
                    sendParams,
                    callbackParams,
                    requestCode,
                    input
                ), arrayOf(
                    MobileVerifyHandler::class.java, Bundle::class.java, Bundle::class.java, Int::class.javaPrimitiveType, Bundle::class.java
                ), null, thunderRef, true, 10715)
            } else {
                ThunderUtil.canTrace(10715)
                val mobile = input.getString("key_urs_mobile")
                if (!TextUtils.isEmpty(mobile)) {
                    VerifyMobileActivity.startCommonVerifyForResult(
                        handler.activity,
                        mobile,
                        sendParams,
                        callbackParams,
                        26
                    )
                }
            }
        }
    }

    /**
     * Runs when the handler is built, so pendingRequests is set before any method can use it.
     */
    init {
        pendingRequests = HashMap()
    }
}
