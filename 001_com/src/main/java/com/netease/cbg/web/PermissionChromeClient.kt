/*
 * Bridges web page media capture requests to Android runtime permissions for pages from
 * market.example or its subdomains. Requested resources become RECORD_AUDIO or CAMERA,
 * PermissionHelper asks the user, and onPermissionResult later grants or denies the pending
 * request.
 */
package com.netease.cbg.web

import android.content.pm.PackageManager
import android.webkit.PermissionRequest
import com.netease.cbgbase.utils.PermissionHelper
import app.webview3.DefaultWebHandler

class PermissionChromeClient : DefaultWebHandler() {
    override fun onPermissionRequest(request: PermissionRequest) {
        super.onPermissionRequest(request)
        // A null host or any other host fails this check, so this class neither grants nor denies
        // that request after the super call.
        if (request.origin.host?.let { it == "market.example" || it.endsWith(".market.example") } == true) {
            val permissions = mutableListOf<String>()
            request.resources.forEach {
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE == it) {
                    permissions.add(android.Manifest.permission.RECORD_AUDIO)
                } else if (PermissionRequest.RESOURCE_VIDEO_CAPTURE == it) {
                    permissions.add(android.Manifest.permission.CAMERA)
                }
            }
            // Resources other than audio or video capture add nothing, so a request for only those
            // is denied at once.
            if (permissions.isEmpty()) {
                request.deny()
            } else {
                PermissionHelper.requestMultipleWithCallback(activity, permissions.toTypedArray(), 143165576) { requestCode, permissions, grantResults ->
                    onPermissionResult(request, requestCode, permissions, grantResults)
                }
            }
        }
    }

    private fun onPermissionResult(request: PermissionRequest, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            143165576 -> {
                if (PermissionHelper.isGrantResultOk(permissions, grantResults)) {
                    // The page gets its resources only if every permission was granted; one
                    // refusal denies the whole request.
                    if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                        request.grant(request.resources)
                    } else {
                        request.deny()
                    }
                } else {
                    request.deny()
                }
            }
        }
    }

    companion object
}
