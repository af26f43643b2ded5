/*
 * Reports through the callback whether the CAMERA permission is already granted, as
 * PermissionHelper sees it; it never asks for it.
 */
package com.netease.cbg.react.xrouter

import android.Manifest
import com.netease.cbgbase.utils.PermissionHelper

/**
 * 检查相机权限是否已授予
 */
class CameraPermissionHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        val granted = PermissionHelper.isPermissionGranted(
                dispatchInfo.context, Manifest.permission.CAMERA)
        dispatchInfo.callback?.invoke(granted)
    }
}
