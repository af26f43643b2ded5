/*
 * Maps route paths to handler factories and defines two of those handlers: one exchanges a
 * cross-app ticket for a login, the other reports the URS login id and device id. Each handled
 * call first offers itself to an optional static Thunder hook. If the hook claims the call, it
 * takes over and the handler returns early. Otherwise the handler reads its inputs and answers
 * through the JS callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.react.login.UrsLoginBridge
import org.json.JSONObject

class AuthDispatcher: RouterDispatcher() {

    /**
     * Each path is paired with a lambda that builds its handler. Three of the five handler classes
     * are defined elsewhere.
     */
    init {
        this.apply {
            addCreatorNode("common/gain_ticket_with_token") { UrsTicketHandler() }
            addCreatorNode("common/ticket_auto_login") { UrsRedirectHandler() }
            addCreatorNode("common/urs_exchange_with_url") { RecommendUrlHandler() }
            addCreatorNode("common/auto_login_with_ticket") { AutoLoginWithTicketDispatcher() }
            addCreatorNode("common/get_urs_info") { UrsInfoDispatcher() }
        }
    }

    /**
     * return descn: 自动登录，通过ticket兑换
     */
    class AutoLoginWithTicketDispatcher : RouterHandler() {
        /**
         * This field is null unless set from outside, and while it is null the hook branch is
         * skipped.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun handle(context: Context, url: String, passObj: JSONObject,
                              callback:Callback?, errorCallback: Callback?) {
            thunder?.let {
                // The argument values and their declared types go in the same order as handle's
                // parameters, tagged with id 7018. If canDrop returns true, dropVoid handles the
                // call and no ticket is exchanged.
                if (ThunderUtil.canDrop(arrayOf(context, url, passObj, callback, errorCallback), arrayOf( Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java), this, it, false,
                        7018)) {
                    return ThunderUtil.dropVoid(arrayOf(context, url, passObj, callback, errorCallback), arrayOf( Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java), this, thunder, false, 7018)
                }
            }
            // Reached only when the hook is absent or declines the call.
            ThunderUtil.canTrace(7018)

            // Missing keys are not checked here, so whatever optString yields goes straight to the
            // exchange.
            val product = passObj.optString("product")
            val ticket = passObj.optString("ticket")
            // The result is delivered through callback by the exchange call, not by this handler.
            UrsLoginBridge.exchangeCrossAppTicket(product, ticket, callback)
        }
    }

    /**
     * return descn: 获取 URS appid 与设备唯一标识
     */
    class UrsInfoDispatcher : RouterHandler() {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun handle(context: Context, url: String, passObj: JSONObject,
                              callback:Callback?, errorCallback: Callback?) {
            // Same hook protocol as the ticket handler, keyed by 6882.
            thunder?.let {
                if (ThunderUtil.canDrop(arrayOf(context, url, passObj, callback, errorCallback), arrayOf( Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java), this, it, false,
                        6882)) {
                    return ThunderUtil.dropVoid(arrayOf(context, url, passObj, callback, errorCallback), arrayOf( Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java), this, thunder, false, 6882)
                }
            }
            ThunderUtil.canTrace(6882)

            val params = Arguments.createMap().apply {
                putString("appid", URSdkHelper.getInstance().loginId)
                putString("uniqueId", EquipUtil.getDeviceId())
            }

            // With a null callback the map is built and then discarded.
            callback?.invoke(params)
        }
    }
}
