/*
 * Requests the permissions named in the passed JSON and reports through the callback whether every
 * one was granted. handle turns the "permission" array into a string array and starts the request
 * with a fixed request code. The helper's result lambda passes the outcome to onPermissionResult,
 * which answers only for that same code.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.facebook.react.bridge.Callback
import com.netease.cbgbase.utils.PermissionHelper
import org.json.JSONObject

class PermissionRouter : RouterDispatcher() {

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        callback1: Callback?
    ) {
        // With no "permission" array, nothing is requested and the callback is never invoked.
        val permission = passObj.optJSONArray("permission")
        if (permission != null) {
            val permissions = Array<String>(permission.length()) { index ->
                permission.optString(index)
            }

            PermissionHelper.requestMultipleWithCallback(
                context as Activity?,
                permissions,
                9990001
            ) { requestCode, permissions, grantResults ->
                onPermissionResult(callback, requestCode, permissions, grantResults)
            }
        }
    }

    private fun onPermissionResult(
        callback: Callback?,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            9990001 -> {
                // all is true on an empty array, so a result with zero entries is reported as
                // granted.
                callback?.invoke(grantResults.all { PackageManager.PERMISSION_GRANTED == it })
            }
        }
    }

    companion object
}
