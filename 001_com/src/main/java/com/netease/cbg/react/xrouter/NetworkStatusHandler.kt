/*
 * Answers a route call with the device's current connection state, read from the active network
 * that ConnectivityManager reports.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.net.ConnectivityManager
import com.facebook.react.bridge.Callback
import org.json.JSONObject

/** common/request_network_status: answers {is_connected, network_type: wifi, mobile, other or none}. */
class NetworkStatusHandler : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
        // A missing service or one that is not a ConnectivityManager leaves info null, which reads
        // as not connected with type none.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        val connected = info?.isConnected == true
        val type = when {
            // This is checked first, so a known but disconnected network still reports none.
            !connected -> "none"
            info?.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            info?.type == ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> "other"
        }
        callback?.invoke(JSONObject().put("is_connected", connected).put("network_type", type))
    }
}
