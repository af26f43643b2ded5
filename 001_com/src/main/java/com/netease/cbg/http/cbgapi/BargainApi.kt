/*
 * Wraps four bargain-related server calls as suspend functions. Each one builds a request on the
 * product's http client with a callback bound to the current activity, marks it to use the main
 * client, executes it, and suspends until the matching nested callback resumes the coroutine. A
 * successful reply yields the JSON body, or true for the SMS call. An error first runs the base
 * class's error handling and then yields null, or false, so callers see a failed request as a
 * return value rather than an exception.
 */
package com.netease.cbg.http.cbgapi

import android.app.Activity
import android.os.Bundle
import account.login.BroadcastSender
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.common.AppContext
import com.netease.xyqcbg.net.BaseHttpCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.util.HashMap

object BargainApi {
    /**
     * Passes the check_bargain_price response to the waiting coroutine. Unlike the other three
     * callbacks, it passes false as the second BaseHttpCallback argument.
     */
    class CheckBargainPriceCallback internal constructor(
        activity: Activity,
        private val continuation: CancellableContinuation<JSONObject?>
    ) : BaseHttpCallback(activity, false) {
        /**
         * The thunder guard is checked first. The base error handling then runs before the
         * coroutine is resumed with null, so the caller gets null for any failed check.
         */
        override fun onErrorWithoutIntercepted(result: JSONObject?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2828)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2828)
                return
            }
            ThunderUtil.canTrace(2828)
            super.onErrorWithoutIntercepted(result)
            continuation.resume(null)
        }

        /**
         * On success the coroutine is resumed with the whole response object, unchanged.
         */
        override fun onSuccess(result: JSONObject) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2827)) {
                ThunderUtil.dropVoid(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2827)
                return
            }
            ThunderUtil.canTrace(2827)
            continuation.resume(result)
        }

        companion object {
            /**
             * Each callback class has its own static thunder, separate from the one on BargainApi.
             * While it is null, the guards in this class always fall through to the normal body.
             */
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Handles get_bargain_info the same way as CheckBargainPriceCallback: the body on success, and
     * null after the base error handling on failure.
     */
    class BargainInfoCallback internal constructor(
        activity: Activity, private val continuation: CancellableContinuation<JSONObject?>
    ) : BaseHttpCallback(activity, true) {
        override fun onErrorWithoutIntercepted(result: JSONObject?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2838)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2838)
                return
            }
            ThunderUtil.canTrace(2838)
            super.onErrorWithoutIntercepted(result)
            continuation.resume(null)
        }

        override fun onSuccess(result: JSONObject) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2837)) {
                ThunderUtil.dropVoid(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2837)
                return
            }
            ThunderUtil.canTrace(2837)
            continuation.resume(result)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Reduces the SMS request outcome to a Boolean. The response body is not passed on; only
     * whether onSuccess or the error path was reached is reported.
     */
    class BargainAcceptSmsCallback internal constructor(
        activity: Activity, private val continuation: CancellableContinuation<Boolean>
    ) : BaseHttpCallback(activity, true) {
        override fun onErrorWithoutIntercepted(result: JSONObject?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2824)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2824)
                return
            }
            ThunderUtil.canTrace(2824)
            super.onErrorWithoutIntercepted(result)
            continuation.resume(false)
        }

        override fun onSuccess(result: JSONObject) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2823)) {
                ThunderUtil.dropVoid(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2823)
                return
            }
            ThunderUtil.canTrace(2823)
            continuation.resume(true)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Sends the bundle as string parameters to check_bargain_price. It returns the parsed JSON, or
     * null when the server reports an error.
     */
    suspend fun checkBargainPrice(productFactory: ProductContext, bundle: Bundle): JSONObject? {
        // When the object-level thunder is set and canDrop accepts these two arguments,
        // ThunderUtil.drop supplies the return value and no request is made. The cast requires
        // that value to be a JSONObject or null.
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(productFactory, bundle), arrayOf<Class<*>>(ProductContext::class.java, Bundle::class.java), this, thunder, false, 2714)) {
            ThunderUtil.drop(arrayOf<Any>(productFactory, bundle), arrayOf<Class<*>>(ProductContext::class.java, Bundle::class.java), this, thunder, false, 2714) as JSONObject?
        } else {
            ThunderUtil.canTrace(2714)
            // The continuation is handed to the callback, and the callback is the only place it is
            // resumed. The activity is read from AppContext at call time and given to the
            // callback.
            suspendCancellableCoroutine { continuation ->
                val context = AppContext.getInstance().currentActivity
                productFactory.http.newApiRequest(
                        "app-api/bargain.py?act=check_bargain_price", UrlUtils.bundleToStringMap(bundle), CheckBargainPriceCallback(context, continuation)
                    ).setUseMainClient(true).execute()
            }
        }
    }

    /**
     * Follows the same flow as checkBargainPrice, but sends to get_bargain_info and uses
     * BargainInfoCallback.
     */
    suspend fun getBargainInfo(productFactory: ProductContext, bundle: Bundle): JSONObject? {
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(productFactory, bundle), arrayOf<Class<*>>(ProductContext::class.java, Bundle::class.java), this, thunder, false, 2713)) {
            ThunderUtil.drop(arrayOf<Any>(productFactory, bundle), arrayOf<Class<*>>(ProductContext::class.java, Bundle::class.java), this, thunder, false, 2713) as JSONObject?
        } else {
            ThunderUtil.canTrace(2713)
            suspendCancellableCoroutine { continuation ->
                val context = AppContext.getInstance().currentActivity
                productFactory.http.newApiRequest(
                        "app-api/bargain.py?act=get_bargain_info", UrlUtils.bundleToStringMap(bundle), BargainInfoCallback(context, continuation)
                    ).setUseMainClient(true).execute()
            }
        }
    }

    /**
     * Asks the server to send the bargain-change acceptance SMS and returns true on success, false
     * on error. Unlike the first two calls, its path has no app-api/ prefix, and in the drop
     * branch the value must cast to Boolean.
     */
    suspend fun sendBargainChangeAcceptSms(productFactory: ProductContext, bundle: Bundle): Boolean {
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(productFactory, bundle), arrayOf<Class<*>>(ProductContext::class.java, Bundle::class.java), this, thunder, false, 2712)) {
            ThunderUtil.drop(arrayOf<Any>(productFactory, bundle), arrayOf<Class<*>>(ProductContext::class.java, Bundle::class.java), this, thunder, false, 2712) as Boolean
        } else {
            ThunderUtil.canTrace(2712)
            suspendCancellableCoroutine { continuation ->
                val currentActivity = AppContext.getInstance().currentActivity
                productFactory.http.newApiRequest(
                        "message.py?act=bargain_change_accept_sms", UrlUtils.bundleToStringMap(bundle), BargainAcceptSmsCallback(currentActivity, continuation)
                    ).setUseMainClient(true).execute()
            }
        }
    }

    /**
     * Takes its parameters as a ready HashMap rather than a Bundle, so they go to bargain_by_eid
     * without conversion.
     */
    suspend fun queryBargainByEid(productFactory: ProductContext, params: HashMap<String, String>): JSONObject? {
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(productFactory, params), arrayOf<Class<*>>(ProductContext::class.java, HashMap::class.java), this, thunder, false, 2711)) {
            ThunderUtil.drop(arrayOf<Any>(productFactory, params), arrayOf<Class<*>>(ProductContext::class.java, HashMap::class.java), this, thunder, false, 2711) as JSONObject?
        } else {
            ThunderUtil.canTrace(2711)
            suspendCancellableCoroutine { continuation ->
                val currentActivity = AppContext.getInstance().currentActivity
                productFactory.http.newApiRequest("message.py?act=bargain_by_eid", params, BargainByEidCallback(currentActivity, continuation))
                    .setUseMainClient(true).execute()
            }
        }
    }

    /**
     * This object-level thunder is shared by the four suspend functions. The nested callbacks
     * never read it, because each callback's own companion field of the same name shadows it.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * Unlike the other callbacks, this one keeps the activity as a field, because a successful
     * response also sends a bargain-changed broadcast from that activity.
     */
    class BargainByEidCallback internal constructor(
        private val activity: Activity, private val continuation: CancellableContinuation<JSONObject?>
    ) : BaseHttpCallback(activity, true) {
        override fun onErrorWithoutIntercepted(result: JSONObject?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2784)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2784)
                return
            }
            ThunderUtil.canTrace(2784)
            super.onErrorWithoutIntercepted(result)
            continuation.resume(null)
        }

        override fun onSuccess(result: JSONObject) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2783)) {
                ThunderUtil.dropVoid(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 2783)
                return
            }
            ThunderUtil.canTrace(2783)
            // The coroutine is resumed before the broadcast is sent. An error response sends no
            // broadcast at all.
            continuation.resume(result)
            BroadcastSender.notifyBargainChanged(activity)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }
}
