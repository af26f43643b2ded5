/*
 * Groups the five arguments that the handlers' handle methods receive into one value with
 * read-only properties.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import org.json.JSONObject

class RouterRequest(
    val context: Context,
    val url: String,
    val passObj: JSONObject,
    val callback: Callback?,
    val extraCallback: Callback?
)
